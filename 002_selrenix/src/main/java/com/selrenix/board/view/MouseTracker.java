package com.selrenix.board.view;

import com.selrenix.board.view.event.BoardEvent;
import com.selrenix.tools.Cell;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseTracker extends MouseAdapter
  implements MouseMotionListener, MouseWheelListener
{
  private ButtonStrip strip;
  private int anchorX = -1, anchorY = -1;
  private int pressIndex;
  private Axis axis = Axis.NONE;
  
  @Override
  public void mouseReleased(MouseEvent evt) 
  {
    if(this.axis != Axis.NONE)
    {		
      int last = -1;
		  
      if(this.axis == Axis.ROWS)
	last = this.strip.rowMapper.map(this.anchorX);
      else
	last = this.strip.columnMapper.map(this.anchorX);
	
      BoardEvent be = new BoardEvent(this.axis, last,
				     this.anchorY, evt.getSource());
      this.strip.fireSelection(be);
    }
	
    // Press state is reset before any early return below, so the next press always starts with no
    // axis and anchors at -1.
    this.pressIndex = -1;
    this.axis = Axis.NONE;
    this.anchorX = -1;
    this.anchorY = -1;
	
    Cell cell = this.strip.cellAt(evt.getPoint());
	
    if(!this.strip.isPressed())
      return;
	
    this.strip.setAnchor(this.strip.getGeometry().indexAt(this.strip,
							  evt.getPoint()));
	
    Point point = evt.getPoint();
	
    // A release outside the strip's bounds clears the selection; a point exactly on the width or
    // height still counts as inside.
    if(point.x < 0 || point.y < 0 ||
       point.x > this.strip.getWidth() ||
       point.y > this.strip.getHeight())
      {
	this.strip.clearSelection();
	return;
      }
	
    if(this.strip.getIndex() == 0 && cell.row < 0)
      {
	this.strip.clearSelection();
	return;
      }
	
    if(this.strip.getIndex() == 1 && cell.column < 0)
      {
	this.strip.clearSelection();
	return;
      }
	
    if(this.strip.getValidator().isValid(this.strip,
					 this.strip.getSelectionModel(),
					 evt.getPoint()) == false)
      {
	this.strip.clearSelection();
	return;
      }
	
    // The finally block runs on every exit from this try, including the return below, so the
    // pressed flag, scroll timer, anchor and index are reset; the earlier returns skip it.
    try
      {
	if(this.strip.getValidator().isSelectable(this.strip,
						  this.strip.getSelectionModel(),
						  evt.getPoint()))
	  this.clearPress();
	else
	  {
	    this.strip.clearSelection();
	    return;
	  }
      }
    finally
      {
	this.strip.setPressed(false);
	this.strip.getScrollTimer().stop();
	
	this.strip.setAnchor(-1);
	this.strip.setIndex(-1);
	
	this.strip.repaint();
      }
  }
  
  private void clearPress() 
  {
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent evt) 
  {
    // Wheel events with Meta or Control held are ignored.
    if(evt.isMetaDown() || evt.isControlDown()) return;
	
    if(!this.strip.isWheelEnabled()) return;
	
    Point pt2 = new Point(this.strip.getViewPosition());
    boolean shiftDown = evt.isShiftDown();
	
    // Inversion swaps which wheel direction Shift selects.
    if(this.strip.isInverted()) shiftDown = !shiftDown;
	
    if(shiftDown) {
      // Subtracting a negated amount adds it: 3 units at an increment of 16 move x by +48.
      if(evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
	pt2.setLocation(pt2.x - (evt.getUnitsToScroll() *
				 this.strip.getUnitIncrement() *
				 (-1)), pt2.y);
      else
	pt2.setLocation(pt2.x - (evt.getScrollAmount() *
				 evt.getWheelRotation() * (-1)), pt2.y);
    } else {
      if(evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
	pt2.setLocation(pt2.x, pt2.y + (evt.getUnitsToScroll() *
					this.strip.getUnitIncrement()));
      else
	pt2.setLocation(pt2.x, pt2.y + (evt.getScrollAmount() *
					evt.getWheelRotation()));		
    }
	
    this.strip.setViewPosition(pt2);
  }
}
