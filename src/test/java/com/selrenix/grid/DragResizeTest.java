/*
 * Opens the real sheet window or the mouse-position dialog and sends synthetic mouse events
 * straight to its ButtonStrip on the event thread. The tests then check cursors, sizes, row orders
 * and drop positions. Before opening the sheet, every row of the static SheetLauncher.grid is
 * copied, and close puts the copies back. No test therefore sees another's changes to that shared
 * grid.
 */
package com.selrenix.grid;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import com.selrenix.selection.MousePositionDialog;
import com.selrenix.selection.SelectionPanel;
import com.selrenix.sheet.SheetFrame;
import com.selrenix.sheet.SheetLauncher;

import java.awt.*;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.*;
import java.util.List;

import javax.swing.*;

import org.junit.After;
import org.junit.Test;

/** Resizing rows and columns, dragging and dropping them, and the drag policies. */
public class DragResizeTest {

    /**
     * Like Runnable, but allowed to throw, so code run through edt can call methods with checked
     * exceptions.
     */
    interface Job { void run() throws Exception; }

    private final List<Window> windows = new ArrayList<>();
    /**
     * Copies of each row's cells, restored by row index in close.
     */
    private final List<String[]> saved = new ArrayList<>();
    /**
     * The strip of the window most recently opened by sheet or dialog.
     */
    private ButtonStrip strip;

    @After
    public void close() throws Throwable {
        edt(() -> windows.forEach(Window::dispose));
        for (int r = 0; r < saved.size(); r++) SheetLauncher.grid.rows.get(r).cells = saved.get(r);
    }

    @Test
    public void borderShowsResizeCursorAndDragSizesColumnWithinModelBounds() throws Throwable {
        sheet(500);
        // x is the last pixel of column 0, one left of where column 1 starts; y lies 12 px into
        // row 2.
        int x = get(() -> strip.getCellX(1) - 1), y = get(() -> strip.getCellY(2) + 12);
        // Each event is sent in its own task, and the following task checks the cursor it left.
        edt(() -> mouse(MOUSE_MOVED, x, y));
        edt(() -> {
            assertEquals(Cursor.W_RESIZE_CURSOR, strip.getCursor().getType());
            mouse(MOUSE_MOVED, x - 50, y);
        });
        edt(() -> {
            assertEquals(Cursor.DEFAULT_CURSOR, strip.getCursor().getType());
            // One pixel above row 3 is row 2's bottom border.
            mouse(MOUSE_MOVED, x - 50, strip.getCellY(3) - 1);
        });
        edt(() -> {
            assertEquals(Cursor.N_RESIZE_CURSOR, strip.getCursor().getType());
            mouse(MOUSE_PRESSED, x, y);
        });
        edt(() -> {
            // The width is worked out from the press point and the starting width, not from the
            // last clamped value. So after hitting 400 and 20, +40 px from the default 110 still
            // gives 150.
            mouse(MOUSE_DRAGGED, x + 1000, y);
            assertEquals(400, strip.getModel().getColumnWidth(0)); // the model's maximum
            mouse(MOUSE_DRAGGED, x - 500, y);
            assertEquals(20, strip.getModel().getColumnWidth(0)); // the model's minimum
            mouse(MOUSE_DRAGGED, x + 40, y);
            assertEquals(150, strip.getModel().getColumnWidth(0));
            assertEquals(x + 40, strip.getCellX(1) - 1); // the border is under the pointer
            assertEquals(150, strip.getCellBounds(0, 0).width);
            mouse(MOUSE_RELEASED, x + 40, y);
        });
    }

    @Test
    public void rowDraggedDownIsDroppedInTheRowOrderNotInTheData() throws Throwable {
        sheet(500);
        Point p = get(() -> center(3, 1));
        // p is the centre of row 3, column 1; sepY is the top of row 7; line is the renderer's
        // foreground colour.
        int sepY = get(() -> strip.getCellY(7)), line = get(() -> strip.getRenderer().getForeground().getRGB());
        edt(() -> mouse(MOUSE_PRESSED, p.x, p.y));
        edt(() -> {
            // Before the drag, the pixel at x 600 on that line is not in the foreground colour.
            assertNotEquals(line, paint().getRGB(600, sepY));
            int end = center(6, 1).y + 6; // the lower half of row 6
            for (int y = p.y + 12; y < end; y += 12) mouse(MOUSE_DRAGGED, p.x, y); // down: rows
            // Ending in the lower half of row 6 targets the boundary after it, index 7.
            mouse(MOUSE_DRAGGED, p.x, end);
            assertTrue(strip.isDragging());
            assertEquals(1, strip.getDragMode());
            assertEquals(3, strip.getDragStart());
            assertEquals(7, strip.getDragTarget());
            assertEquals(3, strip.rows.toModelIndex(3)); // not live: the order waits for the drop
            assertEquals(line, paint().getRGB(600, sepY)); // the separator marks the drop index
            mouse(MOUSE_RELEASED, p.x, end);
            assertFalse(strip.isDragging());
            // On release, row 3 leaves place 3 and goes before old index 7, ending at view 6.
            assertEquals(Arrays.asList(0, 1, 2, 4, 5, 6, 3, 7), order(strip.rows).subList(0, 8));
            assertEquals("row:3 col:1", strip.getModel().getCellValue(strip.rows.toModelIndex(6), 1));
            // Only the view order changed: model row 3 still holds its text in the shared grid.
            assertEquals("row:3 col:1", SheetLauncher.grid.rows.get(3).cells[1]);
        });
    }

    @Test
    public void dialogRefusesListedDragsAndDropsAndDoesNotResize() throws Throwable {
        SelectionPanel panel = dialog();
        List<JTextField> f = fields(panel); // drag rows, drop rows, drag cols, drop cols
        // Row 2 is listed as not draggable, and row 6 as not a drop target.
        edt(() -> { f.get(0).setText("2"); f.get(1).setText("6"); });
        Point r2 = get(() -> center(2, 0)); // in the fixed column: no column drag either
        edt(() -> mouse(MOUSE_PRESSED, r2.x, r2.y));
        edt(() -> {
            mouse(MOUSE_DRAGGED, r2.x, r2.y + 9);
            // A 9 px drag from row 2 starts nothing.
            assertFalse(strip.isDragging());
            mouse(MOUSE_RELEASED, r2.x, r2.y + 9);
        });
        Point r4 = get(() -> center(4, 0));
        List<Integer> before = get(() -> order(strip.rows));
        edt(() -> mouse(MOUSE_PRESSED, r4.x, r4.y));
        edt(() -> {
            mouse(MOUSE_DRAGGED, r4.x, r4.y + 9);
            // Row 4 is not listed, so the same 9 px drag starts a row drag.
            assertTrue(strip.isDragging());
            assertEquals(1, strip.getDragMode());
            mouse(MOUSE_DRAGGED, r4.x, strip.getCellY(6) + 2);
            assertEquals(6, strip.getDragTarget());
            mouse(MOUSE_RELEASED, r4.x, strip.getCellY(6) + 2); // the drop on 6 is refused
            assertFalse(strip.isDragging());
            // A refused drop leaves the row order exactly as before.
            assertEquals(before, order(strip.rows));
        });
        int x = get(() -> strip.getCellX(2) - 1), y = get(() -> center(0, 1).y); // a header's border
        edt(() -> mouse(MOUSE_MOVED, x, y));
        // The dialog does not resize, so even over a border the cursor stays default.
        edt(() -> assertEquals(Cursor.DEFAULT_CURSOR, strip.getCursor().getType()));
    }

    @Test
    public void liveDraggingMovesTheRowWhileDragging() throws Throwable {
        SelectionPanel panel = dialog();
        edt(() -> {
            for (Component c : panel.getComponents())
                if (c instanceof JCheckBox && ((JCheckBox) c).getText().endsWith("Vertical")) ((JCheckBox) c).doClick();
        });
        Point p = get(() -> center(4, 0));
        List<Integer> centers = get(() -> Arrays.asList(center(5, 0).y, center(6, 0).y, center(7, 0).y));
        edt(() -> mouse(MOUSE_PRESSED, p.x, p.y));
        edt(() -> {
            int y = p.y;
            for (int c : centers) { // several pixels a step, as a hand moves
                while (y + 4 < c) mouse(MOUSE_DRAGGED, p.x, y += 4);
                mouse(MOUSE_DRAGGED, p.x, y = c);
                assertEquals(4, strip.rows.toModelIndex(strip.getRowAt(new Point(p.x, y)))); // the dragged row is where the pointer is
            }
            List<Integer> live = order(strip.rows);
            // While dragging, row 4 has already moved past rows 5, 6 and 7 to view 7.
            assertEquals(Arrays.asList(0, 1, 2, 3, 5, 6, 7, 4, 8), live.subList(0, 9));
            mouse(MOUSE_RELEASED, p.x, centers.get(2));
            assertFalse(strip.isDragging());
            // The release keeps the order the live drag built.
            assertEquals(live, order(strip.rows));
        });
    }

    @Test
    public void cellLocatorMidpointNearestBoundaryAndClamping() throws Throwable {
        sheet(1000); // taller than the table's 30 rows
        edt(() -> {
            // Drag mode 1, as in the row drags above, makes the locator return row boundaries.
            strip.setDragMode(1);
            int top = strip.getCellY(4), h = strip.getModel().getRowHeight(4);
            assertEquals(4, locate(50, top + h / 2)); // up to the middle: before the row
            assertEquals(5, locate(50, top + h / 2 + 1)); // past it: after the row
            assertEquals(0, locate(50, -5));
            // Above the grid clamps to 0, and below the last row to 30, the row count.
            assertEquals(30, locate(50, 900));
            strip.setLiveDraggingVertical(true);
            strip.getModel().setRowHeight(4, 60); // nearest boundary of a row taller than the window
            assertEquals(4, locate(50, top + 19));
            // In the 60 px row, 19 px down is nearer its top boundary and 44 px down nearer its
            // bottom.
            assertEquals(5, locate(50, top + 44));
            assertEquals(30, locate(50, 900));
        });
        dialog(); // 2 fixed rows, 1 fixed column: never a drop among them
        edt(() -> {
            strip.setDragMode(1);
            // Column 3's centre in row 0 lies among the fixed rows, so the row drop moves to 2,
            // the first boundary after them.
            assertEquals(2, locate(center(0, 3).x, center(0, 3).y));
            strip.setDragMode(0);
            // Mode 0 locates columns: row 3, column 0 is in the fixed column, so the drop is 1.
            assertEquals(1, locate(center(3, 0).x, center(3, 0).y));
        });
    }

    private void sheet(int height) throws Throwable {
        // clone copies the array, so later writes to the live cells leave the copy unchanged.
        for (com.selrenix.sheet.Row r : SheetLauncher.grid.rows) saved.add(r.cells.clone());
        edt(() -> {
            SheetFrame frame = new SheetFrame();
            windows.add(frame);
            frame.setSize(800, height);
            frame.setVisible(true);
            for (Component c : frame.getContentPane().getComponents())
                if (c instanceof ButtonStrip) strip = (ButtonStrip) c;
        });
        // Lets the tasks queued while the frame was shown run before the test continues.
        edt(() -> {});
    }

    private SelectionPanel dialog() throws Throwable {
        SelectionPanel[] panel = new SelectionPanel[1];
        edt(() -> {
            // The dialog is built here but not made visible.
            MousePositionDialog d = new MousePositionDialog();
            windows.add(d);
            for (Component c : d.getContentPane().getComponents()) {
                if (c instanceof ButtonStrip) strip = (ButtonStrip) c;
                if (c instanceof SelectionPanel) panel[0] = (SelectionPanel) c;
            }
        });
        return panel[0];
    }

    private static List<JTextField> fields(SelectionPanel panel) {
        List<JTextField> f = new ArrayList<>();
        for (Component c : panel.getComponents()) if (c instanceof JTextField) f.add((JTextField) c);
        return f;
    }

    private Point center(int row, int col) {
        Rectangle r = strip.getCellBounds(row, col);
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    private void mouse(int id, int x, int y) {
        // Pressed and dragged events carry the button-1 down mask. Pressed and released name
        // BUTTON1, while moved and dragged name no button, as for a left-button drag.
        int mods = id == MOUSE_DRAGGED || id == MOUSE_PRESSED ? BUTTON1_DOWN_MASK : 0;
        int button = id == MOUSE_MOVED || id == MOUSE_DRAGGED ? NOBUTTON : BUTTON1;
        // Dispatching straight to the strip means x and y are in the strip's own coordinates.
        strip.dispatchEvent(new MouseEvent(strip, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
    }

    private int locate(int x, int y) {
        return strip.getDropLocator().locate(strip, new Point(x, y));
    }

    private BufferedImage paint() {
        BufferedImage img = new BufferedImage(strip.getWidth(), strip.getHeight(), BufferedImage.TYPE_INT_RGB);
        strip.paint(img.getGraphics());
        return img;
    }

    private static List<Integer> order(com.selrenix.d.e.index.IndexMapper m) {
        List<Integer> o = new ArrayList<>();
        // The view order as model indices, view 0 first.
        for (int i = 0; i < m.getCount(); i++) o.add(m.toModelIndex(i));
        return o;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(java.util.concurrent.Callable<T> c) throws Throwable {
        Object[] r = new Object[1];
        // Runs the callable on the event thread and hands its result back to the test thread.
        edt(() -> r[0] = c.call());
        return (T) r[0];
    }

    private static void edt(Job job) throws Throwable {
        Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            // Catching inside the task and rethrowing afterwards delivers an assertion error to
            // JUnit on the test thread unwrapped.
            try { job.run(); } catch (Throwable t) { error[0] = t; }
        });
        if (error[0] != null) throw error[0];
    }
}
