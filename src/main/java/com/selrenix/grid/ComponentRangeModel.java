/*
 * Adapts a ButtonStrip's scroll offset to BoundedRangeModel so a JScrollBar can drive one axis of
 * it. Value reads and writes the x or y of strip.getOffset(), extent is the strip's current size
 * on that axis, and the maximum is its preferred size, enlarged during a drag. The extent, minimum
 * and maximum setters do nothing, so all bounds come from the strip. Listeners are notified only
 * when fireStateChanged is called from outside.
 */
package com.selrenix.grid;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ComponentRangeModel implements BoundedRangeModel
{
    private boolean valueIsAdjusting = false;

    private final ButtonStrip strip;
    private final int orientation;
    private final ArrayList<ChangeListener> listeners = 
            new ArrayList<ChangeListener> ();

    private int index = -1;

    public ComponentRangeModel (final ButtonStrip strip, int orientation)
    {
        this.strip = strip;
        this.orientation = orientation;
    }
    
    @Override
    public void addChangeListener (ChangeListener listener)
    {
        // Duplicates are ignored, so each listener is called once per event.
        if (!listeners.contains ( listener ))
        {
            listeners.add ( listener );
        }
    }

    @Override
    public int getExtent ()
    {
        // The extent is the strip's full size on the axis, independent of the offset.
        if (orientation == JScrollBar.HORIZONTAL)
        {
            return strip.getWidth ();
        }
        else
        {
            return strip.getHeight ();
        }  
    }
    
    @Override
    public int getMaximum ()
    {
        // When scrollable, the maximum grows by the last button's size. That size follows
        // strip.getDragMode(), while the rest follows this model's own orientation.
        int lastLineSize = 0;
        
        // The last index is a view index and is mapped to a model index before its size is looked
        // up; for example, a preferred width of 800 while dragging a 50-wide column gives a
        // maximum of 850.
        if (strip.isDragging () && strip.getLastIndex () >= 0)
        {
            // add the size of the button at that index
            if (strip.getDragMode () == 0)
            {
                lastLineSize = strip.getModel ().getColumnWidth (
                        strip.columns.toModelIndex ( strip.getLastIndex () ) );
            }
            else
            {
                lastLineSize = strip.getModel ().getRowHeight (
                        strip.rows.toModelIndex ( strip.getLastIndex () ) );
            }
        }

        if (orientation == JScrollBar.HORIZONTAL)
        {
            if (index >= 0)
            {
                return index + lastLineSize;
            }
            
            return strip.getPreferredWidth () + lastLineSize;
        }
        else
        {
            return strip.getPreferredHeight () + lastLineSize;
        }
    }
    
    @Override
    public int getMinimum ()
    {
        // The minimum is fixed at 0, matching an offset measured from the strip's origin.
        return 0;
    }

    @Override
    public int getValue ()
    {
        if (orientation == JScrollBar.HORIZONTAL)
        {
            return strip.getOffset ().x;
        }
        else
        {
            return strip.getOffset ().y;
        }
    }
    
    @Override
    public boolean getValueIsAdjusting ()
    {
        return valueIsAdjusting;
    }

    @Override
    public void removeChangeListener (ChangeListener listener)
    {
        listeners.remove ( listener );
    }
    
    @Override
    public void setExtent (int n)
    {
    }
    
    @Override
    public void setMaximum (int n)
    {
    }
    
    @Override
    public void setMinimum (int n)
    {
    }

    @Override
    public void setRangeProperties (int value, int extent, int min, int max, boolean adjusting)
    {
        // Extent, minimum and maximum are ignored; the value is applied before the adjusting flag.
        setValue ( value );
        setValueIsAdjusting ( adjusting );
    }
    
    @Override
    public void setValue (int value)
    {
        // Works on a copy so the other axis is preserved and the strip's own point is not changed
        // before setOffset.
        Point offset = new Point ( strip.getOffset () );
        
        if (orientation == JScrollBar.HORIZONTAL)
        {
            offset.x = value;
        }
        else
        {
            offset.y = value;
        }
        
        // The result of setOffset is ignored, and no change event is fired here.
        strip.setOffset ( offset );
    }
    
    public void fireStateChanged (ChangeEvent event)
    {
        // The loop walks the live list, so a listener must not add or remove listeners from
        // stateChanged.
        for (ChangeListener l : listeners)
        {
            l.stateChanged ( event );
        }
    } 
    
    @Override
    public void setValueIsAdjusting (boolean b)
    {
        valueIsAdjusting = b;
    }
}// ComponentRangeModel
