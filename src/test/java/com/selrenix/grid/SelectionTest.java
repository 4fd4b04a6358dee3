/*
 * Checks how a ButtonStrip's IndexSelectionModel reacts to mouse presses and clicks, key presses,
 * typed characters and focus changes, as well as the model's own rules and NoDuplicatesList. open
 * builds a window on the event thread and stores the first ButtonStrip found anywhere in it, and
 * that strip's selection model, in strip and sel for the helpers. press, key and type send events
 * straight to strip. Each then compares a string with the selected indices and then either the
 * lead cell or whether the event was consumed. state first lets the event thread finish work the
 * handlers queued. custom builds a 6 × 6 strip outside any window, where indices 0 and 4 cannot be
 * selected.
 */
package com.selrenix.grid;

import static java.awt.event.KeyEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.selrenix.board.view.FocusTracker;
import com.selrenix.d.e.index.IndexList;
import com.selrenix.events.BasicGrid;
import com.selrenix.input.typeahead.TypeAheadListener;
import com.selrenix.selection.MousePositionDialog;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.selection2.IndexSelectionModel.*;
import com.selrenix.sheet.SheetFrame;
import com.selrenix.tools.*;
import com.selrenix.tools.collections.NoDuplicatesList;
import com.selrenix.ui.renderer.CellStyle;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.*;
import org.junit.After;
import org.junit.Test;

/** Selection by mouse, keys, type-ahead and focus, and its rules. */
public class SelectionTest {

	/**
	 * Meta where PlatformKeys reports a command-key platform, Ctrl elsewhere, so the toggle
	 * presses use the platform's own modifier.
	 */
	static final int CTRL = PlatformKeys.isCommandKeyMask() ? META_DOWN_MASK : CTRL_DOWN_MASK, SHIFT = SHIFT_DOWN_MASK;
	Window window;
	ButtonStrip strip;
	/**
	 * Replaced, together with strip, by the custom strip in
	 * selectionModelRefusesUnselectableSortsFiresOnChange.
	 */
	IndexSelectionModel sel;

	@After
	public void close() throws Throwable {
		edt(() -> { if (window != null) window.dispose(); });
	}

	@Test
	public void pressSelectsTogglesExtendsClearsAndPaints() throws Throwable {
		open(SheetFrame::new);
		edt(() -> { window.setSize(800, 900); window.validate(); });
		// A plain press selects index 3 with lead (3, 1); Ctrl adds 5; Ctrl on index 3 removes it
		// but keeps lead (5, 2); Shift to 8 gives 5 to 8, and Shift to 2 widens that to 2 to 8.
		press("[3](3, 1)", 3, 1, 0);
		press("[3, 5](5, 2)", 5, 2, CTRL);
		press("[5](5, 2)", 3, 0, CTRL);
		press("[5, 6, 7, 8](8, 1)", 8, 1, SHIFT);
		press("[2, 3, 4, 5, 6, 7, 8](2, 1)", 2, 1, SHIFT);
		edt(() -> {
			CellStyle style = (CellStyle) strip.getRenderer();
			BufferedImage img = new BufferedImage(strip.getWidth(), strip.getHeight(), BufferedImage.TYPE_INT_RGB);
			strip.paint(img.createGraphics());
			// Row 0 is unselected and stays white; row 5 uses the selection background; the lead
			// row 2 uses the focus background only when the window really has focus, which the
			// window system decides.
			assertEquals(Color.white.getRGB(), px(img, 0));
			assertEquals(style.getListSelectionBackground().getRGB(), px(img, 5));
			Color lead = window.isFocused() ? style.getListFocusBackground() : style.getListSelectionBackground();
			assertEquals(lead.getRGB(), px(img, 2));
		});
		// press aims 30 px below the last row's top, and that press clears both the selection and
		// the lead.
		press("[]null", 30, 0, 0); // below the last row
		// In single-interval mode a Ctrl press does not add but leaves just [9], and in single
		// mode a Shift press leaves just [6].
		edt(() -> sel.setDimensionAndMode(Dimension2.ROWS, Mode.SINGLE_INTERVAL_SELECTION));
		press("[9](9, 1)", 9, 1, CTRL);
		edt(() -> sel.setDimensionAndMode(Dimension2.ROWS, Mode.SINGLE_SELECTION));
		press("[6](6, 1)", 6, 1, SHIFT);
	}

	@Test
	public void plainClickNarrowsLaterUnlessDoubleOrCtrlClick() throws Throwable {
		open(MousePositionDialog::new);
		press("[3](5, 3)", 5, 3, 0);
		press("[3, 5](5, 5)", 5, 5, CTRL);
		// A plain click does not narrow at once: the selection stays [3, 5] until the 400 ms wait,
		// then shrinks to the clicked column 3.
		edt(() -> click(0, 1));
		assertEquals("[3, 5](5, 5)", state());
		Thread.sleep(400);
		assertEquals("[3](5, 3)", state());
		press("[3, 5](5, 5)", 5, 5, CTRL);
		// A second click of count 2 cancels the narrowing, so [3, 5] is kept.
		edt(() -> { click(0, 1); click(0, 2); }); // the dialog leads (5, 3)
		Thread.sleep(400);
		assertEquals("[3, 5](5, 3)", state());
		// A Ctrl click never narrows.
		edt(() -> click(CTRL, 1));
		Thread.sleep(400);
		assertEquals("[3, 5](5, 3)", state());
		press("[3](5, 3)", 7, 5, CTRL); // a removal keeps the lead
	}

	@Test
	public void keysMoveLeadPastDisabledAndMergedCellsInSight() throws Throwable {
		open(MousePositionDialog::new);
		List<JTextArea> areas = all(window, JTextArea.class, new ArrayList<>());
		edt(() -> {
			// Lead starts at (5, 2) with nothing selected. Right goes to 3, then skips the
			// non-focusable (5, 4) to 5, then skips (5, 6), which is merged into (5, 5), to 7;
			// Left from 7 lands on the merged cell's origin 5.
			areas.get(0).setText("(5,6>5,5)"); // span wish: (5,6) is part of (5,5)
			areas.get(1).setText("(5,4)"); // not focusable
			sel.clearSelection();
			sel.setLeadCell(new Cell(5, 2));
		});
		key("[3](5, 3)", VK_RIGHT, 0);
		key("[5](5, 5)", VK_RIGHT, 0);
		key("[7](5, 7)", VK_RIGHT, 0);
		key("[5](5, 5)", VK_LEFT, 0);
		key("[7](5, 7)", VK_RIGHT, 0);
		// A plain Down keeps the extra columns 2 and 3, while Shift+Down leaves only column 7.
		edt(() -> sel.addSelectionInterval(2, 3));
		key("[2, 3, 7](6, 7)", VK_DOWN, 0);
		key("[7](7, 7)", VK_DOWN, SHIFT);
		key("[7](6, 7)", VK_UP, 0);
		key("[6](6, 6)", VK_LEFT, SHIFT);
		// End goes to the last column, 49; Right and End there change nothing. Tab wraps to column
		// 0 of the next row and Shift+Tab wraps back. Ctrl+End and Ctrl+Home reach row 199 and (0,
		// 0).
		key("[49](6, 49)", VK_END, 0);
		key("[49](6, 49)", VK_RIGHT, 0);
		key("[49](6, 49)", VK_END, 0);
		key("[0](7, 0)", VK_TAB, 0);
		key("[49](6, 49)", VK_TAB, SHIFT);
		key("[0](6, 0)", VK_HOME, 0);
		key("[0](6, 0)", VK_HOME, 0);
		// Uses CTRL_DOWN_MASK itself, not CTRL, on every platform.
		key("[0](199, 0)", VK_END, CTRL_DOWN_MASK);
		key("[0](0, 0)", VK_HOME, CTRL_DOWN_MASK);
	}

	@Test
	public void typingSelectsEqualElseStartingElseContaining() throws Throwable {
		open(MousePositionDialog::new);
		// Column values are searched by the typed text: equal first, then starting with it, then
		// containing it.
		edt(() -> { strip.getModel().setCellValue("23", 40, 3); strip.getModel().setCellValue("xyzabc", 45, 4); });
		// Keystrokes 800 ms apart join one word ("15"). '-' makes "15-", which matches nothing:
		// the selection stays and the key is not consumed. The 1000 ms gap before '7' starts a new
		// word.
		type("[10]true", '1', 10_000); // rows 0, 1 are fixed
		type("[15]true", '5', 10_800); // 800 ms: the same word
		type("[15]false", '-', 10_900);
		type("[7]true", '7', 11_800); // afresh, else "157"
		type("[2]true", '2', 20_000);
		// "23" matches the value put in index 40, and "abc" is found only as part of "xyzabc" in
		// 45; the unmatched 'a' and 'b' are not consumed.
		type("[40]true", '3', 20_100);
		type("[40]false", 'a', 30_000);
		type("[40]false", 'b', 30_100);
		type("[45]true", 'c', 30_200);
		edt(() -> { // the other type-ahead listener searches the rows past the column count too
			sel.setDimensionAndMode(Dimension2.ROWS, Mode.MULTIPLE_INTERVAL_SELECTION);
			TypeAheadListener other = new TypeAheadListener(strip);
			other.keyTyped(new KeyEvent(strip, KEY_TYPED, 40_000, 0, VK_UNDEFINED, '7'));
			other.keyTyped(new KeyEvent(strip, KEY_TYPED, 40_100, 0, VK_UNDEFINED, '5'));
			assertEquals(asList(75), sel.getSelectedIndices());
		});
	}

	@Test
	public void typingSelectsAndShowsTheMatchWhereItsRowWasMoved() throws Throwable {
		open(MousePositionDialog::new);
		edt(() -> {
			// The view order is built from the model indices; moving the entry at position 7 to
			// position 150 shifts everything between them up by one.
			sel.setDimensionAndMode(Dimension2.ROWS, Mode.MULTIPLE_INTERVAL_SELECTION);
			List<Integer> order = new ArrayList<>();
			for (int r = 0; r < strip.rows.getCount(); r++) order.add(strip.rows.toModelIndex(r));
			order.add(150, order.remove(7)); // the row that shows "7-0" is the 151st
			((IndexList) strip.rows).setItems(order);
		});
		type("[150]true", '7', 10_000);
		// The match must be scrolled so that its cell lies fully inside the strip.
		edt(() -> assertTrue(new Rectangle(strip.getSize()).contains(strip.getCellBounds(150, 0))));
	}

	@Test
	public void focusMarksSelectedLinesAndStartsEmptySelection() throws Throwable {
		open(SheetFrame::new);
		edt(() -> {
			RepaintManager rm = RepaintManager.currentManager(strip);
			for (boolean gained : new boolean[] {true, false}) {
				sel.setSelectedIndices(asList(2, 4));
				// Painting and then marking the strip clean makes sure the dirty region checked
				// below comes only from the focus change.
				strip.paint(new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB).createGraphics());
				rm.markCompletelyClean(strip);
				focus(strip, gained);
				// Only the cells of the selected rows 2 and 4 are marked modified, not row 3, and
				// neither a focus gain nor a loss changes the selection.
				for (int r = 2; r <= 4; r++) assertEquals(r != 3, strip.getCellGrid().getCell(r, 1).isModified());
				assertFalse(rm.getDirtyRegion(strip).isEmpty());
				assertEquals("[2, 4]", sel.getSelectedIndices().toString());
			}
			sel.clearSelection();
			// Focus on an empty selection places the lead at (0, 0).
			focus(strip, true);
			assertEquals(new Cell(0, 0), sel.getLeadCell());
			ButtonStrip s = custom();
			// In the custom strip index 0 cannot be selected, so focus leads at (1, 0), or at (0,
			// 1) once the dimension is columns.
			focus(s, true);
			assertEquals(new Cell(1, 0), s.getSelectionModel().getLeadCell());
			s.getSelectionModel().clearSelection();
			s.getSelectionModel().setDimensionAndMode(Dimension2.COLS, Mode.SINGLE_SELECTION);
			focus(s, true);
			assertEquals(new Cell(0, 1), s.getSelectionModel().getLeadCell());
		});
	}

	@Test
	public void selectionModelRefusesUnselectableSortsFiresOnChange() throws Throwable {
		edt(() -> {
			IndexSelectionModel m = custom().getSelectionModel();
			int[] n = {0};
			m.addListSelectionListener(e -> n[0]++);
			// Every call here includes index 4 or 0 and is refused as a whole, with no event
			// fired, so the result is "[]0".
			m.addSelectionInterval(5, 3);
			m.setSelectionInterval(1, 5);
			m.setSelectedIndices(asList(1, 4));
			m.setSelectedIndex(4);
			assertEquals("[]0", m.getSelectedIndices() + "" + n[0]);
			m.setSelectedIndices(asList(5, 1, 3));
			m.addSelectionInterval(3, 2);
			// Indices come back sorted: [1, 2, 3, 5], first 1, last 5.
			assertEquals("[1, 2, 3, 5]15", m.getSelectedIndices() + "" + m.getFirstSelectedIndex() + m.getLastSelectedIndex());
			m.setSelectionInterval(1, 3);
			m.setLeadCell(new Cell(2, 1));
			int before = n[0];
			m.setSelectedIndices(asList(1, 2, 3)); // two of these change something
			m.setLeadCell(new Cell(2, 1));
			m.setSelectedIndex(2);
			m.setSelectedIndex(2);
			m.clearSelection();
			m.clearSelection();
			m.setLeadCell(null);
			// Of the seven calls only two fire, so repeated or unchanged calls notify no one.
			assertEquals(before + 2, n[0]);
			m.setSelectedIndices(asList(5, 1, 3));
			// Click-selected indices keep the order they were given, unlike getSelectedIndices.
			assertEquals(asList(5, 1, 3), m.getClickSelectedIndices());
			m.removeSelectionInterval(1, 2); // 2 is not selected
			assertEquals(asList(3, 5), m.getSelectedIndices());
			// Column 6 is past the custom strip's columns 0 to 5, so the update leaves both the
			// lead and its origin null.
			m.updateSelection(2, 6); // a lead one past the last column
			assertNull(m.getLeadCellOrigin());
			assertNull(m.getLeadCell());
			sel = (strip = custom()).getSelectionModel();
		});
		press("[2](2, 1)", 2, 1, 0);
		// The Shift press from 2 to 5 skips the unselectable 4.
		press("[2, 3, 5](5, 1)", 5, 1, SHIFT); // not 4
	}

	@Test
	public void noDuplicatesListRefusesElementsItHolds() {
		NoDuplicatesList<Integer> list = new NoDuplicatesList<>();
		assertTrue(list.add(1));
		assertFalse(list.add(1));
		// addAll returns true when at least one element was added, also drops duplicates within
		// its argument, and keeps the first-seen order.
		assertTrue(list.addAll(asList(2, 1, 2, 3)));
		assertFalse(list.addAll(asList(3, 1)));
		assertEquals(asList(1, 2, 3), list);
	}

	/**
	 * Runs the job on the event thread and rethrows what it threw, so assertion errors reach JUnit
	 * unwrapped.
	 */
	static void edt(Runnable job) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(job);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	void open(Supplier<Window> make) throws Throwable {
		edt(() -> {
			window = make.get();
			window.setVisible(true);
			strip = all(window, ButtonStrip.class, new ArrayList<>()).get(0);
			sel = strip.getSelectionModel();
		});
	}

	/**
	 * Depth-first, so components nested in any container are collected, in tree order.
	 */
	static <T> List<T> all(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) all((Container) child, type, out);
		}
		return out;
	}

	/**
	 * Each row holds the single letters a to f.
	 */
	static ButtonStrip custom() { // 6 x 6 cells; 0 and 4 are not selectable
		BasicGrid g = new BasicGrid() {
			@Override
			public boolean isSelectable(int i) { return i != 0 && i != 4; }
		};
		for (int r = 0; r < 6; r++) g.addRow("abcdef".split(""));
		ButtonStrip s = new ButtonStrip();
		s.init(g, new CellStyle());
		return s;
	}

	String state() throws Throwable { // after the queued work
		String[] s = {null};
		edt(() -> {});
		// Runs after the empty pass above, so the handlers' queued work has already changed the
		// model.
		edt(() -> s[0] = sel.getSelectedIndices() + "" + sel.getLeadCell());
		return s[0];
	}

	void press(String state, int row, int col, int mods) throws Throwable {
		edt(() -> {
			// A row past the last one is clamped to the last row, and the press goes 30 px below
			// its top instead of 12 px.
			Rectangle b = strip.getCellBounds(Math.min(row, strip.rows.getCount() - 1), col);
			mouse(MouseEvent.MOUSE_PRESSED, b.x + b.width / 2, b.y + (row < strip.rows.getCount() ? 12 : 30), mods, 1);
		});
		assertEquals(state, state());
	}

	void click(int mods, int count) { // on column 3
		// Row 5, column 3, 10 px below the cell's top.
		Rectangle b = strip.getCellBounds(5, 3);
		mouse(MouseEvent.MOUSE_CLICKED, b.x + b.width / 2, b.y + 10, mods, count);
	}

	void mouse(int id, int x, int y, int mods, int count) {
		// Always adds the button-1 down mask to the given modifiers.
		strip.dispatchEvent(new MouseEvent(strip, id, 0, mods | BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1));
	}

	void key(String state, int code, int mods) throws Throwable {
		edt(() -> strip.dispatchEvent(new KeyEvent(strip, KEY_PRESSED, 0, mods, code, CHAR_UNDEFINED)));
		assertEquals(state, state());
		// After every key the lead cell must be fully visible inside the strip.
		edt(() -> {
			Cell lead = sel.getLeadCell();
			assertTrue(new Rectangle(strip.getSize()).contains(strip.getCellBounds(lead.row, lead.column)));
		});
	}

	void type(String expected, char ch, long when) throws Throwable {
		edt(() -> {
			// The given time stamp lets the caller set the gaps between keystrokes that decide
			// word boundaries.
			KeyEvent e = new KeyEvent(strip, KEY_TYPED, when, 0, VK_UNDEFINED, ch);
			strip.dispatchEvent(e);
			assertEquals(expected, sel.getSelectedIndices() + "" + e.isConsumed());
		});
	}

	/**
	 * Calls only the FocusTracker listeners directly, so no real focus change is needed.
	 */
	static void focus(ButtonStrip s, boolean gained) {
		FocusEvent e = new FocusEvent(s, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		for (FocusListener l : s.getFocusListeners()) {
			if (l instanceof FocusTracker && gained) l.focusGained(e);
			if (l instanceof FocusTracker && !gained) l.focusLost(e);
		}
	}

	int px(BufferedImage img, int row) { // beside the text
		Rectangle b = strip.getCellBounds(row, 1);
		// 4 px left of the cell's right edge and 2 px below its top, away from the text.
		return img.getRGB(b.x + b.width - 4, b.y + 2);
	}
}
