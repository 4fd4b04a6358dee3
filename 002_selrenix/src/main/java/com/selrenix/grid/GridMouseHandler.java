package com.selrenix.grid;

import com.selrenix.tools.Cell;
import com.selrenix.editor.tools.ActionSink;
import com.selrenix.board.view.event.BoardEvent;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * Mouse input handler for {@link ButtonStrip}.
 *
 * The class owns the interaction state for resizing rows and columns and for dragging cells.
 */
public class GridMouseHandler extends MouseAdapter implements MouseMotionListener, MouseWheelListener {

    private Point pressPoint;
    private int headerSize;
    private ButtonStrip buttons;
    private int startIndex = -1;
    private int endIndex = -1;
    /**
     * NONE means no resize is in progress. Otherwise dragOffset is the view index of the row or
     * column being resized.
     */
    private Axis dragAxis = Axis.NONE;
    private int dragOffset;

    /**
     * Sets the cursor for the resize axis under the pointer.
     *
     * @param event mouse movement event
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        switch (axisAt(event.getPoint())) {
            case NONE:
                SwingUtilities.invokeLater((() -> buttons.setCursor(buttons.defaultCursor())));
                break;
            case ROWS:
                SwingUtilities.invokeLater((() -> buttons.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR))));
                break;
            case COLUMNS:
                SwingUtilities.invokeLater((() -> buttons.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR))));
                break;
            default:
                break;
        }
    }

    @Override
    public void mouseEntered(MouseEvent event) {}

    @Override
    public void mouseExited(MouseEvent event) {}

    /**
     * Handles either cell dragging or active resize updates, depending on the current
     * interaction mode.
     *
     * @param event mouse drag event
     */
    @Override
    public void mouseDragged(MouseEvent event) {
        if (dragAxis != Axis.NONE) {
            if (dragAxis == Axis.ROWS) {
                int c = dragOffset;
                int d = buttons.rowMapper.toModel(c);
                // New size is the pointer position in grid coordinates minus the row's top edge
                // and the header size. For example, y 130, row top 80 and header 10 give 40, which
                // is then clamped.
                int seg = buttons.translate(event.getPoint()).y - buttons.rowY(dragOffset) - headerSize;
                // Clamp the new height to the bounds the model allows for this row.
                if (seg < buttons.getSizeModel().minRowHeight(d)) {
                    seg = buttons.getSizeModel().minRowHeight(d);
                }

                if (seg > buttons.getSizeModel().maxRowHeight(d)) {
                    seg = buttons.getSizeModel().maxRowHeight(d);
                }

                buttons.getSizeModel().setRowHeight(d, seg);
                // After a resize, startIndex holds the view index and endIndex holds the clamped
                // size in pixels, not an index.
                startIndex = c;
                endIndex = seg;
                // Listeners receive the model index and the size actually stored.
                BoardEvent ev = new BoardEvent(dragAxis, d, endIndex, event.getSource());
                buttons.fireResize(ev);
            } else {
                int c = dragOffset;
                int d = buttons.columnMapper.toModel(c);
                int seg = buttons.translate(event.getPoint()).x - buttons.columnX(c) - headerSize;
                // Clamp the new width to the bounds the model allows for this column.
                if (seg < buttons.getSizeModel().minColumnWidth(d)) {
                    seg = buttons.getSizeModel().minColumnWidth(d);
                }

                if (seg > buttons.getSizeModel().maxColumnWidth(d)) {
                    seg = buttons.getSizeModel().maxColumnWidth(d);
                }

                buttons.getSizeModel().setColumnWidth(d, seg);
                startIndex = c;
                endIndex = seg;
                BoardEvent ev = new BoardEvent(dragAxis, d, endIndex, event.getSource());
                buttons.fireResize(ev);
            }
            // While a resize is active, the cell-drag logic below never runs.
            return;
        }

        int dx = Math.abs(event.getPoint().x - this.pressPoint.x);
        int dy = Math.abs(event.getPoint().y - this.pressPoint.y);
        if (buttons.getDragHandler() != null
                && !buttons.isDragging()
                && event.getPoint().y >= 0 && event.getPoint().y < buttons.getHeight()
                && event.getPoint().x >= 0 && event.getPoint().x < buttons.getWidth()) {
            // A cell drag starts only after the pointer moves more than 8 pixels from the press
            // point.
            if (this.pressPoint != null && dx > 8 || dy > 8) {
                Cell v1 = buttons.cellAt(this.pressPoint);
                Cell v2 = buttons.anchorCellAt(this.pressPoint);
                // Both the pressed cell and its anchor must be valid, or no drag starts on this
                // event.
                if (!buttons.isValid(v1) || !buttons.isValid(v2)) {
                    return;
                }

                Point target = buttons.getDragDelta();
                int seg;
                if (buttons.getDragHandler().canDrag(buttons, 0, v2.row, this.pressPoint)
                        && buttons.getDragHandler().canDrag(buttons, 1, v2.column, this.pressPoint)) {
                    // Both directions are allowed: follow the dominant movement.
                    if (dx > dy) {
                        // Mode 0 goes with rows and mode 1 with columns, matching the axis
                        // argument passed to canDrag.
                        buttons.setDragMode(0);
                        seg = v2.row;
                        if (v2.row != v1.row) {
                            // If the anchor lies in another row than the pressed cell, the
                            // horizontal drag offset is dropped.
                            target.x = 0;
                        }
                    } else {
                        buttons.setDragMode(1);
                        seg = v2.column;
                        if (v2.column != v1.column) {
                            target.y = 0;
                        }
                    }
                } else if (buttons.getDragHandler().canDrag(buttons, 0, v2.row, this.pressPoint)) {
                    buttons.setDragMode(0);
                    seg = v2.row;
                    if (v2.row != v1.row) {
                        target.x = 0;
                    }
                } else {
                    if (!buttons.getDragHandler().canDrag(buttons, 1, v2.column, this.pressPoint)) {
                        return;
                    }
                    buttons.setDragMode(1);
                    seg = v2.column;
                    if (v2.column != v1.column) {
                        target.y = 0;
                    }
                }

                buttons.setDragDelta(target);
                // Fixed leading rows or columns are never dragged. The handler must also approve
                // the chosen mode for that index.
                if ((buttons.getDragMode() == 1
                        && seg >= buttons.getSizeModel().getFixedColumnCount()
                        || buttons.getDragMode() == 0
                        && seg >= buttons.getSizeModel().getFixedRowCount())
                        && buttons.getDragHandler().canDrag(buttons, buttons.getDragMode(), seg, this.pressPoint)) {
                    buttons.setDragging(true);
                    buttons.setDragPoint(event.getPoint());
                    buttons.setDragStart(seg);
                    buttons.setDragTarget(seg);
                    buttons.getDragTimer().start();
                    buttons.repaint();
                }
            }
        } else if (buttons.isDragging()) {
            int i = buttons.getDropLocator().locate(buttons, event.getPoint());
            // A changed drop target fires targetChanged. If the target is the same but the point
            // has moved, targetMoved fires instead. If the point is the same, nothing fires.
            if (buttons.getDragTarget() != i) {
                buttons.setDragTarget(i);
                ActionSink g = new ActionSink(buttons.getDragMode(), i, event.getPoint(), buttons);
                buttons.fireTargetChanged(g);
            } else if (!buttons.getDragPoint().equals(event.getPoint())) {
                buttons.setDragPoint(event.getPoint());
                ActionSink g = new ActionSink(buttons.getDragMode(), i, event.getPoint(), buttons);
                buttons.fireTargetMoved(g);
            }
        }
    }
}
