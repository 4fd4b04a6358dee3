package com.selrenix.d.e.event;

import java.awt.Point;
import java.util.EventObject;

/**
 * Carries the view's old and new offsets. horizontalChanged and verticalChanged are independent
 * flags and may both be true.
 */
public class SelectionEvent extends EventObject {
    public Point oldOffset;
    public Point newOffset;
    public boolean horizontalChanged;
    public boolean verticalChanged;

    public SelectionEvent(Point oldOffset, Point newOffset, boolean horizontalChanged, boolean verticalChanged, Object source) {
        super(source);
        this.oldOffset = oldOffset;
        this.newOffset = newOffset;
        this.horizontalChanged = horizontalChanged;
        this.verticalChanged = verticalChanged;
    }
}
