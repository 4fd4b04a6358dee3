package com.selrenix.d.e.event;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ComponentRangeModel;

import javax.swing.event.ChangeEvent;

public class ViewChangeHandler implements ViewChangeListener {
    private ButtonStrip panel;

    public ViewChangeHandler(ButtonStrip panel) {
        this.panel = panel;
    }

    @Override
    public void viewChanged(SelectionEvent change) {
        // Repaints on every event, whatever the flags say.
        panel.repaint();

        // One event, keeping the original source, is shared by both notifications.
        ChangeEvent event = new ChangeEvent(change.getSource());
        if (change.horizontalChanged) {
            // The cast throws if the model is not a ComponentRangeModel. When both flags are set, the
            // horizontal bar fires before the vertical one.
            ((ComponentRangeModel) panel.getHorizontalScrollBar().getModel()).fireStateChanged(event);
        }
        if (change.verticalChanged) {
            ((ComponentRangeModel) panel.getVerticalScrollBar().getModel()).fireStateChanged(event);
        }
    }
}
