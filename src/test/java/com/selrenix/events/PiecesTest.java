/*
 * Drives the grid pieces directly, mostly on the event thread. It covers BasicGrid structure edits
 * and the listener events they send, the merged-cell map, the index mappers, the table and cell
 * painters, CellStyle's fills, and the CellGrid of VolatileBackBuffers that tracks which cells
 * need repainting. Helpers build a grid and a ButtonStrip over it, record listener calls as
 * strings, and paint into a BufferedImage over a known background. They also reduce images to
 * horizontal ink extents, so most assertions compare plain numbers or strings.
 */
package com.selrenix.events;

import static org.junit.Assert.*;

import com.selrenix.board.CellGrid;
import com.selrenix.board.VolatileBackBuffer;
import com.selrenix.d.e.index.*;
import com.selrenix.grid.ButtonStrip;
import com.selrenix.table.render.CellPainter;
import com.selrenix.tools.Cell;
import com.selrenix.tools.graphics.icons.CellIcon;
import com.selrenix.ui.layout.*;
import com.selrenix.ui.renderer.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.*;
import java.util.List;
import java.util.function.*;
import javax.swing.*;
import org.junit.After;
import org.junit.Test;

/** BasicGrid, the index maps, the painters and the back buffers, called directly. */
public class PiecesTest {
	/**
	 * The size in pixels of every cell that the painter tests draw.
	 */
	static final int W = 100, H = 20;
	static final String LONG = "A long text that does not fit in the cell";
	JFrame frame;

	@After
	public void close() throws Exception {
		// Only the focus test creates a frame, so for the others it stays null.
		if (frame != null) SwingUtilities.invokeAndWait(frame::dispose);
	}

	static void edt(Runnable r) throws Throwable {
		// invokeAndWait wraps whatever the task throws, so the cause is rethrown to fail the test
		// with the assertion's own message.
		try { SwingUtilities.invokeAndWait(r); } catch (InvocationTargetException e) { throw e.getCause(); }
	}

	static BasicGrid grid(int rows, int cols) {
		BasicGrid g = new BasicGrid();
		g.setRowCount(rows);
		g.setColumnCount(cols);
		return g;
	}

	static ButtonStrip strip(BasicGrid g) {
		ButtonStrip s = new ButtonStrip();
		s.init(g, new CellStyle());
		return s;
	}

	static Listener recorder(List<String> log) {
		// Each callback appends one line such as "inserted 1,1", so a test compares the whole
		// event sequence as a list of strings.
		return new Listener() {
			public void cellSelected(int r, int c) { log.add("selected " + r + "," + c); }
			public void cellEdited(int r, int c) { log.add("edited " + r + "," + c); }
			public void cellInserted(int r, int c) { log.add("inserted " + r + "," + c); }
			public void cellUpdated(int r, int c) { log.add("updated " + r + "," + c); }
			public void cellDeleted(int r, int c) { log.add("deleted " + r + "," + c); }
			public void gridChanged() { log.add("changed"); }
		};
	}

	static BufferedImage paint(int w, int h, Color bg, Consumer<Graphics2D> p) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setBackground(bg);
		// clearRect fills with the background colour, so every pixel starts as bg before the
		// painter runs.
		g.clearRect(0, 0, w, h);
		p.accept(g);
		return img;
	}

	/** First and last x of pixels not bg (-1 if none), and 1 if colour c occurs. */
	static int[] ink(BufferedImage img, Color bg, Color c) {
		// r[0] and r[1] are the first and last columns holding any non-bg pixel, scanning left to
		// right; r[2] becomes 1 if colour c appears anywhere. Ink from x 40 to 59 in a 100 px
		// image, containing c, gives {40, 59, 1}.
		int[] r = {-1, -1, 0};
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int rgb = img.getRGB(x, y);
				if (rgb != bg.getRGB()) { if (r[0] < 0) r[0] = x; r[1] = x; }
				if (rgb == c.getRGB()) r[2] = 1;
			}
		return r;
	}

	static int grey(int v) { return new Color(v, v, v).getRGB(); }

	static String marks(CellGrid cg) {
		String s = "";
		for (List<VolatileBackBuffer> row : cg.cells) {
			// One digit per back buffer, 1 when modified, and "/" after each row. For example,
			// "00/11/00/" is a 3 × 2 grid with row 1 marked.
			for (VolatileBackBuffer b : row) s += b.isModified() ? 1 : 0;
			s += "/";
		}
		return s;
	}

	@Test
	public void structureChangesReachListenersAndStrip() throws Throwable {
		edt(() -> {
			BasicGrid g = grid(2, 3);
			ButtonStrip s = strip(g);
			List<String> a = new ArrayList<>(), b = new ArrayList<>();
			Listener lb = recorder(b);
			g.addListener(recorder(a));
			g.addListener(lb);
			// A two-value row inserted into a three-column grid is padded with ButtonStrip.EMPTY
			// in the missing cell.
			g.insertRow(1, new Object[] {"a", "b"});
			assertSame(ButtonStrip.EMPTY, g.getCellValue(1, 2));
			g.addRow(new Object[] {null});
			g.insertColumn(0, new Object[] {"x"});
			// After column 0 is inserted, the old column 0 becomes column 1, so "a" moves from (1,
			// 0) to (1, 1). The new column gets "x" in row 0 and EMPTY where the values ran out,
			// including row 3.
			assertEquals(Arrays.asList("x", "a", ButtonStrip.EMPTY),
					Arrays.asList(g.getCellValue(0, 0), g.getCellValue(1, 1), g.getCellValue(3, 0)));
			g.removeColumn(0);
			g.removeRow(0);
			// Removing column 0 and then row 0 shifts "b", inserted at (1, 1), to (0, 1).
			assertEquals("b", g.getCellValue(0, 1));
			// The strip's CellGrid follows the structure: 2 + 1 + 1 − 1 = 3 rows.
			assertEquals(3, s.getCellGrid().cells.size());
			// A buffer starts clean; setting the cell's value marks it modified.
			assertFalse(s.getCellGrid().getCell(1, 2).isModified());
			g.setCellValue("v", 1, 2);
			assertTrue(s.getCellGrid().getCell(1, 2).isModified());
			g.setColumnWidth(1, 33);
			g.setRowHeight(0, 12);
			// Each column is preceded by a 1 px line: line, column 0 at the default 80, line,
			// column 1 now 33, line gives 116. Likewise 1 + 12 + 1 = 14 for row 1.
			assertEquals(1 + 80 + 1 + 33 + 1, s.getCellX(2));
			assertEquals(1 + 12 + 1, s.getCellY(1));
			g.setRowCount(2);
			g.setColumnCount(1);
			// One entry per change, in call order, as the grid reports it: five structure edits,
			// one cell edit, then four "changed" entries from the size and count setters.
			assertEquals(Arrays.asList("inserted 1,1", "inserted 3,3", "updated 0,0", "selected 0,0", "deleted 0,0",
					"edited 1,2", "changed", "changed", "changed", "changed"), a);
			assertEquals(a, b);
			g.removeListener(lb);
			g.refresh();
			// The removed listener misses the refresh, so a gets one more entry than b.
			assertEquals(b.size() + 1, a.size());
			g.setRowCount(0); // the last row goes, the columns stay
			// With no rows left, the added row's length becomes the column count, 2 instead of 1.
			// The next test shows that a too-long row is refused while rows exist.
			g.addRow(new Object[] {"n", "m"});
			assertEquals(Arrays.asList(1, 2), Arrays.asList(g.getRowCount(), g.getColumnCount()));
		});
	}

	@Test
	public void refusedChangesChangeNothing() {
		BasicGrid g = grid(2, 3);
		List<String> log = new ArrayList<>();
		g.addListener(recorder(log));
		// Four values for three columns, or three for a column of two rows, are refused with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> g.insertRow(0, new Object[4]));
		assertThrows(IllegalArgumentException.class, () -> g.insertColumn(0, new Object[3]));
		assertThrows(IndexOutOfBoundsException.class, () -> g.removeRow(3));
		// Row 2 of a two-row grid is past the end just as row 3 is; column 4 of three columns
		// likewise.
		assertThrows(IndexOutOfBoundsException.class, () -> g.removeRow(2));
		assertThrows(IndexOutOfBoundsException.class, () -> g.removeColumn(4));
		// Each refusal leaves the grid at 2 × 3 and sends no event.
		assertEquals(Arrays.asList(2, 3), Arrays.asList(g.getRowCount(), g.getColumnCount()));
		assertTrue(log.isEmpty());
		BasicGrid empty = new BasicGrid();
		// A grid with no rows takes its column count from the first row added.
		empty.addRow(new Object[] {"a", "b"});
		assertEquals(2, empty.getColumnCount());
	}

	@Test
	public void mergedCellMappingsAreKeyedByPosition() {
		BasicGrid g = grid(2, 2);
		// (1, 1) and (0, 1) both map to (0, 0). Unmapping (0, 1) removes only its own entry, and
		// an unmapped position gives null.
		g.mapCell(1, 1, new Cell(0, 0));
		g.mapCell(0, 1, new Cell(0, 0));
		g.unmapCell(0, 1);
		// Comparing against fresh Cell instances works because Cell equality compares positions.
		assertEquals(Arrays.asList(new Cell(0, 0), null, null), Arrays.asList(g.cellAt(1, 1), g.cellAt(1, 0), g.cellAt(0, 1)));
		assertTrue(g.hasCellMappings());
		g.clearMap();
		assertFalse(g.hasCellMappings());
	}

	@Test
	public void indexMapsTranslateAndCountTheirSource() {
		BasicGrid g = grid(3, 2);
		// The empty row and column make the grid 4 rows by 3 columns. The first two maps then
		// count 4 and the other two count 3.
		g.addRow(new Object[0]);
		g.addColumn(new Object[0]);
		IndexMapper[] maps = {new IdentityIndexMapper(g), new IdentitySizer(g), new WrappedIndexMapper(g),
				new DelegatingSizer(g)};
		for (int i = 0; i < maps.length; i++) {
			assertEquals(i < 2 ? 4 : 3, maps[i].getCount());
			// All four maps are identity at index 2.
			assertEquals(2, maps[i].toModelIndex(2));
			assertEquals(2, maps[i].toViewIndex(2));
		}
		IndexList l = new IndexList();
		// The items list model indices in view order: view 0 holds model 2, model 2 is at view 0,
		// model 1 is at view 2, and the count is 3.
		l.setItems(Arrays.asList(2, 0, 1));
		assertEquals(Arrays.asList(2, 0, 2, 3), Arrays.asList(l.toModelIndex(0), l.toViewIndex(2), l.toViewIndex(1), l.getCount()));
	}

	@Test
	public void indexListRefusesDuplicatesAndUnknownIndices() {
		IndexList l = new IndexList();
		// An empty list answers −1 rather than throwing.
		assertEquals(-1, l.toModelIndex(0));
		l.setItems(Arrays.asList(1, 0));
		// Out-of-range lookups in either direction also give −1.
		assertEquals(Arrays.asList(-1, -1), Arrays.asList(l.toModelIndex(-1), l.toViewIndex(5)));
		// A repeated model index throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> l.setItems(Arrays.asList(0, 1, 0)));
	}

	@Test
	public void paintersCentreClipAndSkipLastSeparator() throws Throwable {
		edt(() -> {
			ButtonStrip s = strip(grid(1, 3));
			TableCellPainter tp = new TableCellPainter();
			CellPainter cp = new CellPainter();
			// The same checks run against TableCellPainter and CellPainter, whose text and border
			// calls take matching arguments.
			for (boolean table : new boolean[] {true, false}) {
				BiConsumer<Graphics2D, Object> text = table ? (g, v) -> tp.paint(s, g, v, 0, 0, W, H)
						: (g, v) -> cp.drawText(s, g, v, 0, 0, W, H);
				BiConsumer<Graphics2D, Integer> frame = table ? (g, c) -> tp.paintBorder(s, g, null, 0, c, W, H)
						: (g, c) -> cp.drawFrame(s, g, null, 0, c, W, H);
				int[] hi = ink(paint(W, H, Color.white, g -> text.accept(g, "Hi")), Color.white, Color.black);
				// hi[0] is the left margin and W − 1 − hi[1] the right one; they may differ by up
				// to 3 px, and black must appear.
				assertTrue(Math.abs(hi[0] - (W - 1 - hi[1])) <= 3 && hi[2] == 1); // as much room left as right
				int[] lng = ink(paint(W, H, Color.white, g -> text.accept(g, LONG)), Color.white, Color.black);
				assertTrue(lng[0] >= 2 && lng[1] < W - 2); // within the padding
				for (int col = 0; col < 3; col++) {
					int c = col;
					// The right edge at mid-height is grey 190 for columns 0 and 1, and grey 230
					// for the last column, 2.
					assertEquals(grey(c == 2 ? 230 : 190), paint(W, H, Color.white, g -> frame.accept(g, c)).getRGB(W - 1, H / 2));
				}
			}
		});
	}

	@Test
	public void cellStyleFillsBySelectionAndFocus() throws Throwable {
		ButtonStrip[] s = new ButtonStrip[1];
		edt(() -> s[0] = strip(grid(2, 2)));
		CellStyle st = (CellStyle) s[0].getRenderer();
		st.setStriped(true);
		Color sel = st.getListSelectionBackground(), focus = st.getListFocusBackground();
		int[][] cases = {{0, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {0, 1, 1}}; // row, selected, focus
		Runnable check = () -> {
			// Until the strip sits in a focused frame, a focused cell is filled with the selection
			// colour; afterwards it gets the focus colour.
			Color f = frame != null ? focus : sel;
			// Expected centre colours, in case order: striped row 0 white, row 1 the default
			// background, selected alone the selection colour, and any focused cell f.
			Color[] want = {Color.white, CellStyle.DEFAULT_BACKGROUND, sel, f, f};
			for (int i = 0; i < cases.length; i++) {
				int[] c = cases[i];
				BufferedImage img = paint(W, H, Color.black,
						g -> st.paintCell(s[0], (Graphics) g, ButtonStrip.EMPTY, c[0], 0, W, H, c[1] == 1, c[2] == 1));
				assertEquals("case " + i, want[i].getRGB(), img.getRGB(W / 2, H / 2));
			}
		};
		edt(check);
		edt(() -> {
			frame = new JFrame();
			frame.add(s[0]);
			frame.setSize(300, 150);
			frame.setVisible(true);
		});
		// Polls for up to 250 × 20 ms, five seconds, until the frame receives focus.
		for (int i = 0; i < 250 && !frame.isFocused(); i++) Thread.sleep(20);
		assertTrue(frame.isFocused());
		// Runs the same cases again, now expecting the focus colour for focused cells.
		edt(check);
	}

	@Test
	public void cellStyleTextIconStripesTooltip() throws Throwable {
		edt(() -> {
			ButtonStrip s = strip(grid(2, 3));
			CellStyle st = (CellStyle) s.getRenderer();
			st.setForeground(Color.red);
			BiFunction<Object, Boolean, BufferedImage> cell = (v, selected) -> paint(W, H, Color.black,
					g -> st.paintCell(s, (Graphics) g, v, 0, 0, W, H, selected, false));
			int[] plain = ink(cell.apply("Hi", false), Color.white, Color.red);
			// Unselected text is drawn in the red foreground and starts within 6 px of the left
			// edge, on a white fill.
			assertTrue(plain[0] < 6 && plain[2] == 1);
			Color selBg = st.getListSelectionBackground();
			// A selected cell switches its text to the selection foreground, so no red remains.
			assertEquals(1, ink(cell.apply("Hi", true), selBg, st.getListSelectionForeground())[2]);
			assertEquals(0, ink(cell.apply("Hi", true), selBg, Color.red)[2]);
			int[] at = new int[2];
			CellIcon icon = new CellIcon() {
				// The icon only records where it is asked to paint.
				public void paintIcon(Component c, Graphics g, int x, int y) { at[0] = x; at[1] = y; }
				public int getIconWidth() { return 10; }
				public int getIconHeight() { return 6; }
			};
			// An icon value draws no text, so the whole cell stays white.
			assertEquals(-1, ink(cell.apply(icon, false), Color.white, Color.red)[0]);
			// Centred: x = (100 − 10) / 2 = 45, y = (20 − 6) / 2 = 7.
			assertArrayEquals(new int[] {45, 7}, at);

			// Rows end at y 42; stripes for rows 2 and 3 follow, 1 px apart.
			s.setSize(250, 120);
			// Without striping, paintStripes leaves the blue background untouched.
			assertEquals(-1, ink(paint(250, 120, Color.blue, g -> st.paintStripes(s, g)), Color.blue, Color.red)[0]);
			st.setStriped(true);
			BufferedImage st2 = paint(250, 120, Color.blue, g -> st.paintStripes(s, g));
			Color[] want = {Color.blue, Color.white, Color.blue, CellStyle.DEFAULT_BACKGROUND};
			// Samples at y 30, 50, 63 and 70: blue inside the real rows, white for stripe row 2,
			// blue in the 1 px gap, then the default background for stripe row 3.
			for (int i = 0; i < 4; i++) assertEquals(want[i].getRGB(), st2.getRGB(10, new int[] {30, 50, 63, 70}[i]));

			Point p = new Point(50, 40);
			BufferedImage tip = paint(200, 100, Color.black, g -> st.paintTooltip(s, g, 0, p, "Tip"));
			// At p itself the black background remains, while white appears elsewhere in the
			// image.
			assertEquals(Color.black.getRGB(), tip.getRGB(p.x, p.y));
			assertEquals(1, ink(tip, Color.black, Color.white)[2]);
		});
	}

	@Test
	public void cellGridMarksWhenDirtyRebuildsOnResize() throws Throwable {
		edt(() -> {
			BasicGrid g = grid(3, 2);
			CellGrid cg = new CellGrid(strip(g), g);
			// The first sync builds one clean buffer per cell.
			cg.syncCells();
			cg.markRowDirty(1);
			cg.markColumnDirty(0);
			// While the grid is not dirty, the mark calls change nothing.
			assertEquals("00/00/00/", marks(cg));
			cg.setDirty(true);
			cg.markRowDirty(1);
			cg.markRowDirty(3);
			// Once dirty, marking row 1 sets both of its cells. Row 3 lies outside the three rows
			// and is ignored, unlike column 2 below, which throws.
			assertEquals("00/11/00/", marks(cg));
			cg.markColumnDirty(0);
			cg.markCellDirty(2, 1);
			// Column 0 marks each row's first cell and (2, 1) one more, giving 10/11/11/.
			assertEquals("10/11/11/", marks(cg));
			assertThrows(IndexOutOfBoundsException.class, () -> cg.markColumnDirty(2));
			VolatileBackBuffer kept = cg.getCell(0, 1);
			cg.syncCells();
			// A sync without a size change keeps the same buffers and marks every one modified.
			assertEquals("11/11/11/", marks(cg));
			assertSame(kept, cg.getCell(0, 1));
			g.addRow(new Object[0]);
			cg.syncCells();
			// The added row changes the size, so sync replaces every buffer with a fresh, clean
			// one: four rows of 00.
			assertEquals("00/00/00/00/", marks(cg));
			assertNotSame(kept, cg.getCell(0, 1));
		});
	}

	@Test
	public void backBuffersTakeCellSizeOnPaint() throws Throwable {
		edt(() -> {
			BasicGrid g = grid(2, 2);
			ButtonStrip s = strip(g);
			s.setSize(200, 60);
			VolatileBackBuffer b = s.getCellGrid().getCell(0, 0);
			// A buffer has no image before the first paint.
			assertNull(b.getValidImage());
			paint(200, 60, Color.white, s::paint);
			// The first paint sizes the buffer to its cell, the default 80 × 20, and clears its
			// modified flag.
			assertEquals(new Dimension(80, 20), new Dimension(b.getValidImage().getWidth(), b.getValidImage().getHeight()));
			assertFalse(b.isModified());
			g.setColumnWidth(0, 50);
			// A new column width marks the buffer, and the next paint rebuilds its image 50 px
			// wide.
			assertTrue(b.isModified());
			paint(200, 60, Color.white, s::paint);
			assertEquals(50, b.getValidImage().getWidth());
		});
	}
}
