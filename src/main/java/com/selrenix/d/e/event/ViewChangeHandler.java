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
    public void selectionChanged(SelectionEvent selection) {
        // Repaints on every event, whatever the flags say.
        panel.repaint();

        // One event, keeping the original source, is shared by both notifications.
        ChangeEvent event = new ChangeEvent(selection.getSource());
        if (selection.added) {
            // The cast throws if the model is not a ComponentRangeModel. When both flags are set, the header
            // fires before the footer.
            ComponentRangeModel view = (ComponentRangeModel) panel.getHorizontalScrollBar().getModel();
            view.fireStateChanged(event);
        }
        if (selection.removed) {
            ComponentRangeModel view = (ComponentRangeModel) panel.getVerticalScrollBar().getModel();
            view.fireStateChanged(event);
        }
    }
}
