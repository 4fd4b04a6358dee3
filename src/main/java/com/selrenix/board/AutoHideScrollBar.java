package com.selrenix.board;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.grid.ComponentRangeModel;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A custom scrollbar which hides itself when the model can show all its information.
 */
public class AutoHideScrollBar extends JScrollBar implements ChangeListener, ComponentListener {

    /**  If general visibility should be forced on. */
    private boolean forceVisible = false;
    
    /**  If general visibility should be forced off. */
    private boolean forceHidden = false;
    
    /**  the model this scrollbar belongs to */
    private ComponentRangeModel model;

    /**
     * Construct a new scroll bar with a given strip and orientation.
     * The scroll bar will auto-hide itself and is setup to listen to resize events of the
     * strip.
     * @param strip The strip to determine visibility around.
     * @param orientation The orientation of the scroll bar.
     */
    public AutoHideScrollBar(ButtonStrip strip, int orientation)
    {
        super(orientation);
        
        // The model is built from the strip; listening to both model changes and strip
        // resizes keeps visibility current.
        model = new ComponentRangeModel(strip, orientation);
        setModel(model);
        model.addChangeListener(this);
        strip.addComponentListener(this);

    }

    /**
     * Sets the force visibility flag of the scrollbar.
     * When set to true, the scroll bar will be made visible even if it is not
     * entirely needed.
     * @param visible True to force the scroll bar to be visible, false otherwise.
     */
    public void setForceVisible(boolean visible)
    {
        // Takes effect only on the next model change or strip resize; visibility is not updated
        // here.
        forceVisible = visible;
    }

    /**
     * Returns the forced hidden state of the scroll bar.
     * When set to true, the scroll bar will be kept hidden at all times.
     * @return True if the scroll bar is being forced to be hidden, false otherwise.
     */
    public boolean isForceHidden()
    {
        return forceHidden;
    }

    /**
     * Sets the force hidden flag of the scroll bar.
     * When set to true, the scroll bar will kept hidden at all times.
     * @param hidden True to force the scroll bar to be hidden, false otherwise.
     */
    public void setForceHidden(boolean hidden)
    {
        // Like the visible flag, this waits for the next model change or resize to apply.
        forceHidden = hidden;
    }

    /**
     * Returns the current model of the scroll bar as a data view.
     * @return The data view model.
     */
    public ComponentRangeModel getDataView()
    {
        // Assumes the model is still a ComponentRangeModel; setting another model type makes this cast throw.
        return (ComponentRangeModel) super.getModel();
    }

    /** {@inheritDoc} */
    public void stateChanged(ChangeEvent ce)
    {
        updateVisibility();
        repaint();
    }

    /**
     * Updates the visible state of the scrollbar as necessary.
     */
    private void updateVisibility()
    {
        // Checked first, so forced visibility wins when both force flags are set.
        if (forceVisible) {
            if (!isVisible()) {
                setVisible(true);
            }
            return;
        }
        if (forceHidden) {
            if (isVisible()) {
                setVisible(false);
            }
            return;
        }

        // Hides only when extent exceeds maximum and shows only when it falls below; at equality,
        // e.g. 100 and 100, the current state is kept.
        if (isVisible()) {
            if ((getModel().getExtent() - getModel().getMaximum()) > 0) {
                setVisible(false);
            }
        } else {
            if ((getModel().getExtent() - getModel().getMaximum()) < 0) {
                setVisible(true);
            }
        }
    }

    // Listening to the strip for size changes
    /** {@inheritDoc} */
    public void componentHidden(ComponentEvent componentEvent) {}
    /** {@inheritDoc} */
    public void componentShown(ComponentEvent componentEvent) {}
    /** {@inheritDoc} */
    public void componentMoved(ComponentEvent componentEvent) {}
    /** {@inheritDoc} */
    public void componentResized(ComponentEvent componentEvent) {
        updateVisibility();
    }

}
