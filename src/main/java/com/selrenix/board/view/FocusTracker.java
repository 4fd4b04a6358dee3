/*
 * Keeps a ButtonStrip's painting in step with keyboard focus. On both focus gain and focus loss it
 * marks every line holding a selected index as dirty in the strip's cell grid, then repaints. If
 * focus arrives with nothing selected, it also selects the first index the model reports as
 * selectable, as a cell in column 0 or row 0 depending on the selection model's dimension.
 */
package com.selrenix.board.view;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.tools.Cell;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class FocusTracker implements FocusListener {

    private ButtonStrip strip = null;

    public FocusTracker(ButtonStrip strip) {
        this.strip = strip;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // The dirty marks are set before the repaint request, so that repaint covers the selected
        // lines.
        syncSelection();

        strip.repaint();

        // Only an empty selection triggers the automatic pick, so an existing selection is never
        // replaced.
        if (strip.getSelectionModel().isSelectionEmpty()) {

            // Move the cursor to the first selected row or column
            if (strip.getModel().getRowCount() > 0) {

                if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {

                    for (int i = 0; i < strip.getModel().getRowCount(); i++) {
                        if (strip.getModel().isSelectable(i)) {

                            strip.select(new Cell(i, 0));
                            // Returning after the first hit selects exactly one cell; if no index
                            // is selectable, the selection stays empty.
                            return;
                        }
                    }
                } else {
                    for (int i = 0; i < strip.getModel().getColumnCount(); i++) {
                        if (strip.getModel().isSelectable(i)) {
                            strip.select(new Cell(0, i));
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        syncSelection();
        strip.repaint();
    }

    // Copies the selected indices into the row or column selection, depending on the orientation
    private void syncSelection() {
        for (int index : strip.getSelectionModel().getSelectedIndices()) {
            if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                strip.getCellGrid().markRowDirty(index);
            } else {
                strip.getCellGrid().markColumnDirty(index);
            }
        }
    }
}
