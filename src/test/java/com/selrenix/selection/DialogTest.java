/*
 * Exercises MousePositionDialog: the info text written on hover and by its button, the
 * SelectionPanel controls that reconfigure the strip, span wishes that merge cells for
 * BoardMoveFinder and painting, and cells that cannot lead. A fresh dialog is opened before every
 * test, and its strip and panel are taken from the content pane; it is disposed afterwards. Every
 * body runs inside edt, which also waits for one more empty pass of the event thread, so work
 * queued by the job has finished before control returns. Events go straight to the strip, so no
 * real pointer or focus is involved.
 */
package com.selrenix.selection;

import static org.junit.Assert.*;

import com.selrenix.board.GridMetrics;
import com.selrenix.editor.tools.Decorator;
import com.selrenix.events.Listener;
import com.selrenix.grid.BoardMoveFinder;
import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ButtonStrip.Orientation;
import com.selrenix.selection2.IndexSelectionModel.Dimension2;
import com.selrenix.selection2.IndexSelectionModel.Mode;
import com.selrenix.tools.Cell;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.*;

import org.junit.*;

/** The grid test dialog: hover info, the control panel, span wishes, cells that cannot lead. */
public class DialogTest {

	private MousePositionDialog d;
	private ButtonStrip strip;
	private SelectionPanel panel;
	/**
	 * Counts gridChanged calls from the listener added in
	 * everyControlShowsItsSettingAndChangesTheGridAtOnce; refreshed compares it before and after
	 * each change.
	 */
	private int refreshes;

	@Before
	public void open() throws Throwable {
		edt(() -> {
			d = new MousePositionDialog();
			d.setVisible(true);
			strip = d.strip;
			for (Component c : d.getContentPane().getComponents()) {
				if (c instanceof SelectionPanel) panel = (SelectionPanel) c;
			}
		});
	}

	@After
	public void close() throws Throwable {
		edt(() -> d.dispose());
	}

	@Test public void hoverAndButtonWriteTheInfoAndADoubleClickSelects() throws Throwable {
		edt(() -> {
			// Mouse (310, 300) plus scroll (30, 40) gives table point (340, 340), which lies in
			// row 15, column 4.
			assertTrue(strip.setOffset(new Point(30, 40)));
			mouse(MouseEvent.MOUSE_MOVED, new Point(310, 300), 0);
			String info = d.infoArea.getText();
			for (String part : new String[] {"Mouse X:310 Y:300", "CellAtMouse Row:15   Col:4", "Table-Coord. X:340 Y:340",
					"Scroll X:30 Y:40", "LastPointOfFixedArea X:84 Y:46", "Zelle (0, 0) liegt an Pos: X:2 Y:2"}) {
				assertTrue(info, info.contains(part));
			}
			assertTrue(info, info.endsWith("SelectionModel: " + strip.getSelectionModel().toDebugString()));

			d.rowField.setText("3");
			d.columnField.setText("4");
			// The button writes the position of the cell typed into the row and column fields.
			button("x/y-Pos berechnen").doClick();
			info = d.infoArea.getText();
			assertTrue(info, info.contains("Zelle (3, 4) liegt an Pos: X:330 Y:68"));

			Cell before = lead();
			// A single click keeps the lead; a double click at the same point makes (15, 4) the
			// lead.
			mouse(MouseEvent.MOUSE_CLICKED, new Point(310, 300), 1);
			assertEquals(before, lead());
			mouse(MouseEvent.MOUSE_CLICKED, new Point(310, 300), 2);
			assertEquals(new Cell(15, 4), lead());
		});
	}

	@Test public void everyControlShowsItsSettingAndChangesTheGridAtOnce() throws Throwable {
		edt(() -> {
			assertTrue(panel.colsRadio.isSelected() && !panel.rowsRadio.isSelected());
			assertEquals(Mode.MULTIPLE_INTERVAL_SELECTION, panel.modeCombo.getSelectedItem());
			// Defaults: fixed rows 2, fixed columns 1, line width 2, line height 2.
			assertEquals(Arrays.asList(2, 1, 2, 2), Arrays.asList(panel.fixedRowsCount.getValue(),
					panel.fixedColsCount.getValue(), panel.gridWidth.getValue(), panel.gridHeight.getValue()));
			assertTrue(panel.verticalRadio.isSelected() && !panel.horizontalRadio.isSelected());

			d.grid.addListener(new Listener() {
				public void cellSelected(int r, int c) {} public void cellEdited(int r, int c) {}
				public void cellInserted(int r, int c) {} public void cellUpdated(int r, int c) {}
				public void cellDeleted(int r, int c) {} public void gridChanged() { refreshes++; }
			});
			refreshed(() -> panel.rowsRadio.doClick());
			assertEquals(Dimension2.ROWS, strip.getSelectionModel().getDimension());
			refreshed(() -> panel.modeCombo.setSelectedItem(Mode.SINGLE_SELECTION));
			refreshed(() -> panel.colsRadio.doClick());
			assertEquals(Dimension2.COLS, strip.getSelectionModel().getDimension());
			assertEquals(Mode.SINGLE_SELECTION, strip.getSelectionModel().getMode());

			refreshed(() -> panel.fixedRowsCount.setValue(3));
			refreshed(() -> panel.fixedColsCount.setValue(2));
			// With 80 px columns, 20 px rows and 2 px lines: 2 + 80 + 2 + 80 + 2 = 166 and 2 + 20
			// + 2 + 20 + 2 + 20 + 2 = 68.
			assertEquals(new Point(166, 68), strip.getFixedAreaEnd());
			refreshed(() -> panel.gridWidth.setValue(5));
			refreshed(() -> panel.gridHeight.setValue(4));
			assertEquals(5 + 80 + 5, strip.getCellX(1));
			assertEquals(4 + 20 + 4, strip.getCellY(1));

			refreshed(() -> panel.liveDraggingHorizontal.doClick());
			refreshed(() -> panel.liveDraggingVertical.doClick());
			assertTrue(strip.isLiveDraggingHorizontal() && strip.isLiveDraggingVertical());
			refreshed(() -> panel.horizontalRadio.doClick());
			assertEquals(Orientation.HORIZONTAL, strip.getOrientation());

			refreshed(() -> panel.dragNotAllowedRows.setText("3, 12"));
			refreshed(() -> panel.dropNotAllowedCols.setText("4"));
			Decorator policy = strip.getDragPolicy();
			// canDrag refuses index 12 when its second argument is 1 but not when it is 0; with
			// drag mode 0, ending at 4 is refused.
			assertFalse(policy.canDrag(strip, 1, 12, null));
			assertTrue(policy.canDrag(strip, 0, 12, null));
			strip.setDragMode(0);
			assertFalse(policy.canEnd(strip, 4, null));
		});
	}

	@Test public void aSpanWishMergesPaintsAndIsMovedOverAsOneCell() throws Throwable {
		edt(() -> {
			// Column 2 starts at 166 and is 80 px wide, and row 2 starts at 2 + 20 + 2 + 20 + 2 =
			// 46, so this point is on the line between columns 2 and 3: line colour before the
			// merge, fill colour after it.
			Point gap = new Point(166 + 80, 46 + 10); // between cells (2,2) and (2,3)
			assertEquals(d.cellStyle.getBackground().getRGB(), paint().getRGB(gap.x, gap.y));
			panel.spanWishes.setText("(2, 3 > 2, 2)");
			assertEquals(new Cell(2, 2), mf().findCell(2, 3, 2, 3, null));
			// The merged cell spans both columns and the 2 px line between them.
			assertEquals(new Dimension(80 + 2 + 80, 20), mf().sizeOf(2, 2, null));
			assertEquals(Color.black.getRGB(), paint().getRGB(gap.x, gap.y));

			strip.select(new Cell(2, 1));
			// Right from (2, 1) lands on the origin (2, 2), and the next Right skips (2, 3) to (2,
			// 4).
			key(KeyEvent.VK_RIGHT);
			assertEquals(new Cell(2, 2), lead());
			key(KeyEvent.VK_RIGHT);
			assertEquals(new Cell(2, 4), lead());
		});
	}

	@Test public void aMergedCellIsPaintedFromItsSpansCornerNotItsOrigins() throws Throwable {
		edt(() -> {
			int fill = Color.black.getRGB(), line = d.cellStyle.getBackground().getRGB();
			// (5, 1) joins origin (5, 2), so the fill must start at column 1's corner, cover the
			// line between them, and stop before column 3.
			panel.spanWishes.setText("(5, 1 > 5, 2)"); // the origin has a column on its left
			Rectangle c1 = strip.getCellBounds(5, 1), c3 = strip.getCellBounds(5, 3);
			BufferedImage img = paint();
			assertEquals(fill, img.getRGB(c1.x + 2, c1.y + 2));
			assertEquals(fill, img.getRGB(c1.x + c1.width, c1.y + 2)); // the line between columns 1 and 2
			assertEquals(line, img.getRGB(c3.x - 1, c3.y + 2)); // no spill beyond column 2
			// With a row above the origin, the horizontal line between rows 4 and 5 must be filled
			// too.
			panel.spanWishes.setText("(4, 2 > 5, 2)"); // a row above it
			Rectangle r4 = strip.getCellBounds(4, 2);
			assertEquals(fill, paint().getRGB(r4.x + 2, r4.y + r4.height));
		});
	}

	@Test public void aNotFocusableCellNeverLeads() throws Throwable {
		edt(() -> {
			panel.notFocusableCells.setText("(5, 5)");
			mouse(MouseEvent.MOUSE_PRESSED, centre(5, 5), 1);
		});
		// Each press runs in its own edt call so the handling it queued finishes before the lead
		// is checked.
		edt(() -> assertNotEquals(new Cell(5, 5), lead()));
		edt(() -> mouse(MouseEvent.MOUSE_PRESSED, centre(5, 4), 1));
		edt(() -> mouse(MouseEvent.MOUSE_PRESSED, centre(5, 5), 1));
		edt(() -> {
			assertEquals(new Cell(5, 4), lead());
			key(KeyEvent.VK_RIGHT);
			// Right from (5, 4) skips the non-focusable (5, 5).
			assertEquals(new Cell(5, 6), lead());
		});
	}

	@Test public void moveFinderSpanInsetsSizesAndCellsOutsideASpan() throws Throwable {
		edt(() -> {
			// an L at (2,2), a square at (5,6) over the 140 px column 7, a stray cell, a fixed column
			panel.spanWishes.setText("(2,3>2,2)\n(3,2>2,2)\n(5,7>5,6)\n(6,6>5,6)\n(6,7>5,6)\n"
					+ "(2,5>2,2)\n(8,1>8,0)");
			// The L's insets depend on the orientation; the square's stay (0, 0, 1, 1) in both.
			assertEquals(new Insets(0, 0, 1, 0), mf().insetsAt(2, 2));
			panel.horizontalRadio.doClick();
			assertEquals(new Insets(0, 0, 0, 1), mf().insetsAt(2, 2));
			assertEquals(new Insets(0, 0, 1, 1), mf().insetsAt(5, 6));
			panel.verticalRadio.doClick();
			assertEquals(new Insets(0, 0, 1, 1), mf().insetsAt(5, 6));

			panel.gridWidth.setValue(3);
			panel.gridHeight.setValue(5);
			// With line width 3 and height 5, the square spans 80 + 3 + 140 by 20 + 5 + 20.
			assertEquals(new Dimension(80 + 3 + 140, 20 + 5 + 20), mf().sizeOf(5, 6, null));
			assertEquals(new Cell(5, 6), mf().findCell(6, 7, 6, 7, null));
			// The metrics are built before the drag; while column 6 is dragged the span's width
			// drops to 80, and the cached insets stay after the drag ends.
			GridMetrics cache = mf().createMetrics(0, 0, 9, 9);
			strip.setDragMode(0);
			strip.setDragStart(6);
			strip.setDragging(true); // column 6 collapses while it moves
			assertEquals(new Dimension(80, 20 + 5 + 20), mf().sizeOf(5, 6, cache));
			strip.setDragging(false);
			assertEquals(new Insets(0, 0, 1, 1), cache.insets[5][6]);

			// (2, 5) does not touch the L, (8, 1 > 8, 0) points into the fixed column, and (4, 4)
			// has no wish, so none of them belongs to a span.
			assertNull(mf().findCell(2, 5, 2, 5, null));
			assertNull(mf().findCell(8, 1, 8, 1, null));
			assertNull(mf().findCell(4, 4, 4, 4, null));
		});
	}

	@Test public void spanWishParsing() throws Throwable {
		edt(() -> {
			// Spaces around numbers and separators are allowed; a cell without a wish parses to
			// null.
			panel.spanWishes.setText("( 12 , 3 > 10 , 2 )\n(4, 5 > 4, 4)");
			assertEquals(new Cell(10, 2), panel.parseSpanWish(12, 3));
			assertEquals(new Cell(4, 4), panel.parseSpanWish(4, 5));
			assertNull(panel.parseSpanWish(2, 3));
			assertEquals(Color.black, panel.spanWishes.getForeground());
			// One unreadable wish turns the text red and makes findCell ignore the other wishes
			// too; a missing closing parenthesis does the same.
			panel.spanWishes.setText("(2, 3 > x, 2)");
			assertNull(mf().findCell(2, 3, 2, 3, null));
			assertEquals(Color.red, panel.spanWishes.getForeground());
			panel.spanWishes.setText("(2, 3 > 2, 2");
			assertNull(panel.parseSpanWish(2, 3));
			assertEquals(Color.red, panel.spanWishes.getForeground());
		});
	}

	private Cell lead() {
		return strip.getSelectionModel().getLeadCell();
	}

	private BoardMoveFinder mf() {
		return strip.getMoveFinder();
	}

	private void refreshed(Runnable change) {
		int before = refreshes;
		change.run();
		// Fails unless the change fired gridChanged at least once.
		assertTrue("no refresh", refreshes > before);
	}

	private BufferedImage paint() {
		BufferedImage image = new BufferedImage(strip.getWidth(), strip.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Paints through getGraphics into an image of the strip's size, independent of the screen.
		strip.paint(image.getGraphics());
		return image;
	}

	private Point centre(int row, int col) {
		Rectangle r = strip.getCellBounds(row, col);
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	private void mouse(int id, Point p, int clicks) {
		// Moves carry no button and no modifiers; every other id uses button 1 with its down mask.
		boolean move = id == MouseEvent.MOUSE_MOVED;
		strip.dispatchEvent(new MouseEvent(strip, id, System.currentTimeMillis(), move ? 0 : InputEvent.BUTTON1_DOWN_MASK,
				p.x, p.y, clicks, false, move ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
	}

	private void key(int code) {
		strip.dispatchEvent(new KeyEvent(strip, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private JButton button(String text) {
		// Searches only the content pane's direct children.
		for (Component c : d.getContentPane().getComponents()) {
			if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
		}
		throw new AssertionError("no button " + text);
	}

	private static void edt(Runnable r) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(r);
			// The empty second pass runs whatever the job queued.
			SwingUtilities.invokeAndWait(() -> {});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
