/*
 * Reacts to board resizes on a ButtonStrip: while a resize is in progress it marks the affected
 * row or column dirty and repaints, and when the resize ends it reapplies the strip's current
 * state.
 */
package com.selrenix.board.view.event;

import com.selrenix.grid.Axis;
import com.selrenix.grid.ButtonStrip;

public class BoardEventHandler implements BoardListener {

    ButtonStrip strip;

    public BoardEventHandler (ButtonStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onResize(BoardEvent e) {
        if (e.axis == Axis.ROWS) {
            // The grid is marked using the converted model index, not the event's view index.
            strip.getCellGrid().markRowDirty(strip.rows.toModelIndex(e.index));
        } else {
            strip.getCellGrid().markColumnDirty(strip.columns.toModelIndex(e.index));
        }

        strip.repaint();
    }

    @Override
    public void onResizeEnd(BoardEvent e) {
        strip.setState(strip.getState());
    }
}
