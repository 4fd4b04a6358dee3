package com.selrenix.d.e.event;

import com.selrenix.board.BoardPanel;
import com.selrenix.board.DataView;

import javax.swing.event.ChangeEvent;

public class ViewChangeHandler implements ViewChangeListener {
    private BoardPanel panel;

    public ViewChangeHandler(BoardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void selectionChanged(SelectionEvent selection) {
        // Repaints on every event, whatever the flags say.
        panel.repaint();

        // One event, keeping the original source, is shared by both notifications.
        ChangeEvent event = new ChangeEvent(selection.getSource());
        if (selection.added) {
            // The cast throws if the model is not a DataView. When both flags are set, the header
            // fires before the footer.
            DataView view = (DataView) panel.getHeader().getModel();
            view.fireStateChanged(event);
        }
        if (selection.removed) {
            DataView view = (DataView) panel.getFooter().getModel();
            view.fireStateChanged(event);
        }
    }
}
