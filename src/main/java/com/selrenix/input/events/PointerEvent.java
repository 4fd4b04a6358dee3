package com.selrenix.input.events;

import java.awt.Point;
import java.util.EventObject;

/**
 * Carries one pointer action's drag mode, drop index and point; all fields stay public and mutable.
 */
public class PointerEvent extends EventObject {

   public int dragMode;

   public int dropIndex;

   public Point point;

   public PointerEvent(final int dragMode, final int dropIndex, final Point point,
					   final Object source) {
	  super(source);
	  this.dragMode = dragMode;
	  this.dropIndex = dropIndex;
	  this.point = point;
   }
}
