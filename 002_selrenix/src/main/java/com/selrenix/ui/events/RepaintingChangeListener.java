package com.selrenix.ui.events;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ComponentRangeModel;

import javax.swing.event.ChangeEvent;

public class RepaintingChangeListener implements DragListener {
    private ButtonStrip buttonStrip;

    public RepaintingChangeListener(ButtonStrip buttonStrip) {
        this.buttonStrip = buttonStrip;
    }

    @Override
    public void onDrag(DragEvent dragEvent) {
        // Repaints on every drag, even when neither flag is set.
        buttonStrip.repaint();
        ChangeEvent event = new ChangeEvent(dragEvent.getSource());
        // The casts throw ClassCastException unless the range components' models are
        // ComponentRangeModel instances; both fires share one event.
        if (dragEvent.hasModelChange) {
            ((ComponentRangeModel) buttonStrip.getRangeComponent()
                    .getModel())
                    .fireStateChanged(event);
        }
        if (dragEvent.hasRangeChange) {
            ((ComponentRangeModel) buttonStrip.getSecondRangeComponent()
                    .getModel())
                    .fireStateChanged(event);
        }
    }
}
