/*
 * Turns view-change events into repaints of a ButtonStrip plus ChangeEvents fired through the
 * scroll bar models of each axis the event marks as changed.
 */
package com.selrenix.ui.events;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ComponentRangeModel;
import com.selrenix.d.e.event.SelectionEvent;
import com.selrenix.d.e.event.ViewChangeListener;

import javax.swing.event.ChangeEvent;

public class RepaintingChangeListener implements ViewChangeListener {
    private ButtonStrip strip;

    public RepaintingChangeListener(ButtonStrip strip) {
        this.strip = strip;
    }

    @Override
    public void viewChanged(SelectionEvent viewEvent) {
        // Repaints on every view change, even when neither flag is set.
        strip.repaint();
        // One ChangeEvent, keeping the original event's source, serves both axes.
        ChangeEvent event = new ChangeEvent(viewEvent.getSource());
        // Assumes the scroll bar model is a ComponentRangeModel; any other model throws
        // ClassCastException.
        if (viewEvent.horizontalChanged) {
            ((ComponentRangeModel) strip.getHorizontalScrollBar()
                    .getModel())
                    .fireStateChanged(event);
        }
        // Checked independently, so both models fire when both flags are set.
        if (viewEvent.verticalChanged) {
            ((ComponentRangeModel) strip.getVerticalScrollBar()
                    .getModel())
                    .fireStateChanged(event);
        }
    }
}
