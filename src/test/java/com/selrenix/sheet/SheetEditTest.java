/*
 * Exercises cell editing in the sheet window by dispatching synthetic mouse, key and action events
 * to frame.view on the Swing event thread. Before each test the first 30 rows of the shared
 * SheetLauncher.grid are snapshotted and a fresh SheetFrame is shown. After each test the frame is
 * disposed and the snapshot is copied back, so edits don't leak between tests. The helpers click
 * and field drive and locate the editor, and Counter tallies listener callbacks.
 */
package com.selrenix.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrenix.celleditor.TextCellEditor;
import com.selrenix.tools.Cell;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Editing a cell of the sheet window stores the typed text in SheetLauncher.grid; Esc keeps the old one. */
public class SheetEditTest {

    private SheetFrame frame;
    /**
     * One copy per row for rows 0 to 29; close writes them back into the grid's existing arrays
     * rather than replacing them.
     */
    private final String[][] saved = new String[30][];

    @Before
    public void show() throws Exception {
        for (int r = 0; r < 30; r++) {
            // clone gives a separate array, so edits made during the test don't alter the
            // snapshot.
            saved[r] = SheetLauncher.grid.rows.get(r).cells.clone();
        }
        // invokeAndWait returns only after the frame exists and is visible, so the tests never see
        // a null frame.
        SwingUtilities.invokeAndWait(() -> {
            frame = new SheetFrame();
            frame.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        for (int r = 0; r < 30; r++) {
            System.arraycopy(saved[r], 0, SheetLauncher.grid.rows.get(r).cells, 0, saved[r].length);
        }
    }

    @Test
    public void doubleClickOrEnterEditsTheCellEnterStoresEscKeeps() throws Exception {
        // A left double-click on cell (1,2) is the first way to start an edit.
        SwingUtilities.invokeAndWait(() -> click(frame.view.getCellBounds(1, 2), 0, MouseEvent.BUTTON1, 2));
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = field();
            assertEquals(new Cell(1, 2), frame.view.getEditingCell());
            // The editor opens with the cell's current text already selected.
            assertEquals("row:1 col:2", field.getSelectedText());
            field.setText("typed");
            // postActionEvent stands for pressing Enter in the field; the commit must reach both
            // the grid and the model.
            field.postActionEvent();
            assertFalse(frame.view.isEditing());
            assertEquals("typed", SheetLauncher.grid.rows.get(1).cells[2]);
            assertEquals("typed", frame.model.getCellValue(1, 2));

            frame.view.select(new Cell(3, 4));
            // Pressing Enter on a selected cell is the second way to start an edit, with no mouse
            // involved.
            frame.view.dispatchEvent(new KeyEvent(frame.view, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
            assertEquals(new Cell(3, 4), frame.view.getEditingCell());
            field = field();
            field.setText("dropped");
            // Runs the "cancel_edit" action directly; the typed text is dropped and the old value
            // stays.
            field.getActionMap().get("cancel_edit").actionPerformed(new ActionEvent(field, 0, null));
            assertFalse(frame.view.isEditing());
            assertEquals("row:3 col:4", SheetLauncher.grid.rows.get(3).cells[4]);
        });
    }

    @Test
    public void onlyALeftDoubleClickOnACellStartsEditing() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.setSize(1200, 1100);
            frame.validate();
            Rectangle last = frame.view.getCellBounds(29, 0);
            Rectangle below = new Rectangle(last);
            // Moves the rectangle just past the last row (index 29), so the click lands on empty
            // view area.
            below.translate(0, last.height + 2);
            // Guards that the click point is still inside the view; otherwise the test would prove
            // nothing.
            assertTrue(below.y + below.height / 2 < frame.view.getHeight());
            click(below, 0, MouseEvent.BUTTON1, 2);
            Rectangle cell = frame.view.getCellBounds(0, 0);
            click(cell, 0, MouseEvent.BUTTON1, 1);
            click(cell, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, 2);
        });
        // A separate invokeAndWait lets any work queued by the clicks run before the checks.
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(frame.view.isEditing());
            assertNull(frame.view.getEditingCell());
        });
    }

    @Test
    public void textEditorRefusesNonStringsAndNotifiesEachListenerOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TextCellEditor editor = new TextCellEditor();
            // Both a non-String and null must be rejected with IllegalArgumentException.
            for (Object bad : new Object[] {Integer.valueOf(5), null}) {
                try {
                    editor.getCellEditorComponent(frame.view, bad, true, 0, 0);
                    fail("accepted " + bad);
                } catch (IllegalArgumentException expected) {
                }
            }
            Counter a = new Counter();
            Counter b = new Counter();
            editor.addCellEditorListener(a);
            // a is added twice, yet the later "1/1" shows it is notified only once per event.
            editor.addCellEditorListener(a);
            editor.addCellEditorListener(b);
            Component field = editor.getCellEditorComponent(frame.view, "x", true, 0, 0);
            assertTrue(editor.stopCellEditing());
            editor.cancelCellEditing();
            assertEquals("1/1", a.toString());
            assertEquals("1/1", b.toString());
            // Once the field is hidden, stopCellEditing still returns true but notifies no
            // listener.
            field.setVisible(false);
            assertTrue(editor.stopCellEditing());
            assertEquals("1/1", a.toString());
        });
    }

    private void click(Rectangle r, int mods, int button, int count) {
        // Clicks the centre of r; for example, x=0 and width=75 gives x=37 through integer
        // division.
        frame.view.dispatchEvent(new MouseEvent(frame.view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                mods, r.x + r.width / 2, r.y + r.height / 2, count, false, button));
    }

    private JTextField field() {
        // Hidden text fields are skipped, so only the editor currently shown is returned.
        for (Component c : frame.view.getComponents()) {
            if (c instanceof JTextField && c.isVisible()) {
                return (JTextField) c;
            }
        }
        throw new AssertionError("no editor shown");
    }

    private static class Counter implements CellEditorListener {
        int stopped;
        int canceled;

        public void editingStopped(ChangeEvent e) {
            stopped++;
        }

        public void editingCanceled(ChangeEvent e) {
            canceled++;
        }

        @Override
        public String toString() {
            // Formats as "stopped/canceled", for example "1/1" after one stop and one cancel.
            return stopped + "/" + canceled;
        }
    }
}
