package com.selrenix.d.e.event;

import java.awt.Point;
import java.util.EventObject;

/**
 * Carries the selection's start and end points. added and removed are independent flags and may
 * both be true.
 */
public class SelectionEvent extends EventObject {
    public Point start;
    public Point end;
    public boolean added;
    public boolean removed;

    public SelectionEvent(Point start, Point end, boolean added, boolean removed, Object source) {
        super(source);
        this.start = start;
        this.end = end;
        this.added = added;
        this.removed = removed;
    }
}
