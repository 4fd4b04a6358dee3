/*
 * Drives edge auto-scrolling of a ButtonStrip as the listener of the strip's auto-scroll timer.
 * Each tick reads the pointer position and skips the tick if the deepest component under the
 * pointer has an active drop target. Otherwise it measures how far the pointer lies outside an
 * inset inner zone along the axis chosen by getDragMode() and shifts the strip offset by that
 * distance. The timer is stopped when the strip is hidden, when the pointer leaves the strip
 * across the scroll axis, or when setOffset returns false.
 */
package com.selrenix.grid;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class AutoScroller implements ActionListener
{
    ButtonStrip strip;
    
    public AutoScroller (ButtonStrip strip)
    {
        this.strip = strip;
    }
    
	@Override
	public void actionPerformed(ActionEvent e) 
	{
	    // A strip that is not showing stops the timer and ends this tick here.
	    if (!strip.isShowing())
	    {
	        // Stop scrolling once the strip is no longer visible

	        strip.getAutoScrollTimer().stop();
	        return;
	    }
        
	    // Inner zone inset 30 px per side, in the strip's own coordinates. With width 400 it spans x 30..370, so a
	    // pointer at x=10 scrolls by -20 and at x=390 by +20.
	    Rectangle scrollableZone = new Rectangle ( 
	            30, 
	            30,
	            strip.getWidth ()  - 60,
                strip.getHeight () - 60 );
	    
        Point scrollDelta = new Point ();
        // The pointer is read twice: this copy is converted to strip coordinates for the scroll
        // test, and the next is converted to window coordinates for the hit test.
        Point stripPoint = MouseInfo.getPointerInfo ().getLocation ();
        SwingUtilities.convertPointFromScreen ( stripPoint, strip );

        Point windowPoint = MouseInfo.getPointerInfo ().getLocation ();
        Window ancestor = SwingUtilities.getWindowAncestor ( strip );
        SwingUtilities.convertPointFromScreen ( windowPoint, ancestor );
        
        // Finds the innermost component under the pointer in the whole window, which may be
        // outside the strip.
        Component c = SwingUtilities.getDeepestComponentAt ( 
                ancestor, windowPoint.x, windowPoint.y );
        
        if ( c != null )
        {
            DropTarget dt = c.getDropTarget ();
            
            // An active drop target under the pointer ends the tick with no scroll, but the timer
            // keeps running.
            if ( dt != null && dt.isActive () )
            {
                return;
            }
        }
        
	    // Mode 0 scrolls horizontally, and only while the pointer's y lies within the strip's
	    // height.
	    if (strip.getDragMode () == 0)
	    {
    	    if ( stripPoint.y >= 0 && stripPoint.y < strip.getHeight () ) 
    	    {
    	        if ( stripPoint.x < scrollableZone.x )
                {
    	            scrollDelta.x = stripPoint.x - scrollableZone.x; 
                }
    	        else if ( stripPoint.x > scrollableZone.getMaxX () )
    	        {
    	            scrollDelta.x = (int) (stripPoint.x - scrollableZone.getMaxX ());
    	        }
    	    }
    	    else
            {
                // The delta stays zero after stopping, so the unchanged-offset check below
                // returns.
                strip.getAutoScrollTimer ().stop ();
            }
	    }
	    
	    // Mode 1 mirrors mode 0 on the vertical axis.
	    if (strip.getDragMode () == 1)
	    {
	        if ( stripPoint.x >= 0 && stripPoint.x < strip.getWidth () ) 
            {
                if ( stripPoint.y < scrollableZone.y )
                {
                    scrollDelta.y = stripPoint.y - scrollableZone.y; 
                }
                else if ( stripPoint.y > scrollableZone.getMaxY () )
                {
                    // With height 200 the zone ends at y 170, so a pointer at y 185 gives a delta
                    // of +15.
                    scrollDelta.y = stripPoint.y - (int) scrollableZone.getMaxY ();
                }
            }
            else
            {
                strip.getAutoScrollTimer ().stop ();
            }
        }
	    
        Point newOffset = new Point (strip.getOffset ());
        newOffset.translate ( scrollDelta.x, scrollDelta.y );

        // Also covers a pointer inside the zone and a drag mode other than 0 or 1, since both
        // leave the delta at zero.
        if ( newOffset.equals ( strip.getOffset () ) )
        {
            // no change
            return;
        }
        
	    if (!strip.setOffset ( newOffset ))
	    {
	        strip.getAutoScrollTimer ().stop ();
	    }
	}
}
