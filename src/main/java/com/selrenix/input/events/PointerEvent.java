package com.selrenix.input.events;

import java.awt.Point;
import java.util.EventObject;

/**
 * Carries one pointer action's kind, id and point; all fields stay public and mutable.
 */
public class PointerEvent extends EventObject {

   public int kind;

   public int id;

   public Point point;

   public PointerEvent(final int kind, final int id, final Point point,
					   final Object source) {
	  super(source);
	  this.kind = kind;
	  this.id = id;
	  this.point = point;
   }
}
