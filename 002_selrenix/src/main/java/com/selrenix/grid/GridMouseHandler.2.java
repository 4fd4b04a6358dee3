package com.selrenix.grid;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import javax.swing.Timer;

/**
 * Mouse, motion and wheel handler for the grid.
 */
public class GridMouseHandler extends MouseAdapter implements MouseMotionListener, MouseWheelListener {
    
    private ButtonStrip buttonStrip;
    private Point anchor;
    private int hitIndex;
    private Timer scrollTimer;
    private int rowIndex = -1;
    private int columnIndex = -1;
    private Axis axis = Axis.NONE;
    
    /**
     * Returns the axis whose resizable border lies at the given point and
     * remembers the index of that border in {@code hitIndex}.
     */
    public Axis axisAt(Point point) {
        Point origin = buttonStrip.getOrigin();
        if (buttonStrip.isHorizontal() || (point.x < origin.x)) {
            int idx = buttonStrip.indexAt(point);
            // Past the last row, this returns NONE without trying columns.
            if (idx >= buttonStrip.rows.getCount()) return Axis.NONE;
            
            // The row's span covers its spacing, so a border stays grabbable in the gap. With a
            // start of 100, a height of 20, a top spacing of 2 and a bottom spacing of 3, the span
            // is 98 to 121. Hits lie below 104 or above 115.
            int start = buttonStrip.getStart(idx) - buttonStrip.getSpacing().getTop();
            int end = start + buttonStrip.getIndex().getRowHeight(buttonStrip.rows.toModelIndex(idx)) + buttonStrip.getSpacing().getBottom();
            // Edge rows stretch outward so outermost borders still catch hits.
            if (idx == 0) start -= buttonStrip.getSpacing().getBottom();
            if (idx == buttonStrip.rows.getCount() - 1) end += buttonStrip.getSpacing().getTop();
            Point pos = buttonStrip.getPosition(point);
            // A hit near the top edge resizes the row above, so row 0 has no top border.
            if ((pos.y < (start + 6)) && (idx > 0) && buttonStrip.getIndex().getHeight(buttonStrip.rows.toModelIndex(idx - 1))) {
                hitIndex = idx - 1;
                return Axis.ROWS;
            }
            if ((pos.y > (end - 6)) && buttonStrip.getIndex().getHeight(buttonStrip.rows.toModelIndex(idx))) {
                hitIndex = idx;
                return Axis.ROWS;
            }
        }
        if (buttonStrip.isVertical() || (point.y < origin.y)) {
            int idx = buttonStrip.columnIndexAt(point);
            if (idx >= buttonStrip.getIndex().getColumnCount()) return Axis.NONE;
            
            int start = buttonStrip.getColumnStart(idx) - buttonStrip.getSpacing().getLeft();
            int end = start + buttonStrip.getIndex().getColumnWidth(buttonStrip.columns.toModelIndex(idx)) + buttonStrip.getSpacing().getRight();
            if (idx == 0) start -= buttonStrip.getSpacing().getRight();
            if (idx == buttonStrip.columns.getCount() - 1) end += buttonStrip.getSpacing().getLeft();
            Point pos = buttonStrip.getPosition(point);
            if ((pos.x < (start + 6)) && (idx > 0) && buttonStrip.getIndex().getWidth(buttonStrip.columns.toModelIndex(idx - 1))) {
                hitIndex = idx - 1;
                return Axis.COLUMNS;
            }
            if ((pos.x > (end - 6)) && buttonStrip.getIndex().getWidth(buttonStrip.columns.toModelIndex(idx))) {
                hitIndex = idx;
                return Axis.COLUMNS;
            }
        }

        // When nothing is hit, hitIndex keeps its previous value.
        return Axis.NONE;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public Axis getAxis() {
        return axis;
    }

    /**
     * Returns a copy of the current anchor point, or null if there is none.
     */
    public Point copyAnchor() {
        if (anchor == null) return null;
        // Callers get a copy, so they cannot move the stored anchor.
        return new Point(anchor);
    }
}
