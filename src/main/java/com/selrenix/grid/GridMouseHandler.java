/*
 * Turns mouse, motion and wheel input on a ButtonStrip grid into border resizing, selection
 * changes, cell drag-and-drop and scrolling. Moving the pointer only sets the cursor. A press
 * records the press point and, in a task queued on the event thread, either arms a resize of the
 * border it hit or updates the selection. Drags then resize that border, or start and track a cell
 * drag once the pointer has moved far enough. A release fires the resize-ended event or finishes
 * the drop and resets the shared interaction state. The wheel shifts the strip offset.
 */
package com.selrenix.grid;

import com.selrenix.tools.Cell;
import com.selrenix.tools.MouseUtils;
import com.selrenix.tools.PlatformKeys;
import com.selrenix.input.events.PointerEvent;
import com.selrenix.board.view.event.BoardEvent;
import com.selrenix.selection2.IndexSelectionModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Mouse input handler for {@link ButtonStrip}.
 *
 * The class owns the interaction state for resizing rows and columns and for dragging cells.
 * Mouse, motion and wheel handler for the grid.
 * This class implements MouseListener interface to handle mouse event for the cell (select, resize columns or rows, move columns or rows)
 */
public class GridMouseHandler extends MouseAdapter implements MouseMotionListener, MouseWheelListener {

    /**
     * Set on every press and read by mouseDragged, both to measure how far the pointer has moved
     * and to find the pressed and anchor cells; it keeps its value until the next press.
     */
    private Point pressPoint;
    /**
     * Distance of the pointer from the far edge of the row or column being resized, measured at
     * press time and subtracted on each drag so the border keeps its position relative to the
     * pointer instead of jumping to it.
     */
    private int grabOffset;
    /**
     * View index of the last resized row or column, or -1 when none has been resized since the
     * last release; mouseReleased maps it to a model index for the resize-ended event.
     */
    private int resizedIndex = -1;
    /**
     * Last clamped size in pixels written to the model during a resize, or -1 when none.
     */
    private int resizedSize = -1;
    /**
     * NONE means no resize is in progress. Otherwise resizeIndex is the view index of the row or
     * column being resized.
     */
    private Axis dragAxis = Axis.NONE;
    /**
     * View index of the border row or column armed for resizing, copied from hitIndex when a press
     * lands on a border.
     */
    private int resizeIndex;

    private ButtonStrip strip;
    private Point anchor;
    /**
     * Written by axisAt as a side effect, and read by the press task straight after it calls
     * axisAt. mouseMoved also calls axisAt, so this value can change between events.
     */
    private int hitIndex;
    private Timer scrollTimer;
    private int rowIndex = -1;
    private int columnIndex = -1;
    /**
     * Copy of dragAxis taken at press time; mouseReleased uses it to decide whether to fire a
     * resize-ended event, and getAxis exposes it.
     */
    private Axis axis = Axis.NONE;
    private int draggedIndex = -1;
    /**
     * Size of the border's row or column when the resize was armed.
     */
    private int cellSize = -1; // px
    /**
     * Fetched once in the constructor; mousePressed stops it if it is still running, while the
     * drag code asks the strip for its timer each time.
     */
    private Timer autoScroll;
    private Point point;
    private int pressedRow = -1;
    private int pressedCol = -1;
    private int previousRow;
    private int previousCol;
    /**
     * One-shot timer created by mouseClicked that narrows a multiple selection to the clicked
     * index; a later qualifying click stops it before it fires.
     */
    private Timer narrowTimer;
    private int pressIndex;

    public GridMouseHandler(ButtonStrip strip) {
        this.strip = strip;
        // The timer is read only here, so mousePressed keeps stopping this instance even if the
        // strip later hands out another one.
        this.autoScroll = strip.getAutoScrollTimer();
    }

    /**
     * Sets the cursor for the resize axis under the pointer.
     *
     * @param event mouse movement event
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        // axisAt also updates hitIndex. Row borders get the vertical-resize cursor and column
        // borders the horizontal one, and each cursor change is queued with invokeLater.
        switch (axisAt(event.getPoint())) {
            case NONE:
                SwingUtilities.invokeLater((() -> strip.setCursor(strip.defaultCursor())));
                break;
            case ROWS:
                SwingUtilities.invokeLater((() -> strip.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR))));
                break;
            case COLUMNS:
                SwingUtilities.invokeLater((() -> strip.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR))));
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
        // Resize mode takes precedence: once a press has armed a border, every drag only resizes
        // it and returns, so no cell drag can start.
        if (dragAxis != Axis.NONE) {
            if (dragAxis == Axis.ROWS) {
                // resizeIndex is a view index. The model is addressed by the mapped model index,
                // while getCellY takes the view index.
                int d = strip.rows.toModelIndex(resizeIndex);
                // New size is the pointer position in grid coordinates minus the row's top edge
                // and the grab offset. For example, y 130, row top 80 and offset 10 give 40, which
                // is then clamped.
                int size = strip.toTableCoord(event.getPoint()).y - strip.getCellY(resizeIndex) - grabOffset;
                // Clamp the new height to the bounds the model allows for this row.
                if (size < strip.getModel().minRowHeight(d)) {
                    size = strip.getModel().minRowHeight(d);
                }

                if (size > strip.getModel().maxRowHeight(d)) {
                    size = strip.getModel().maxRowHeight(d);
                }

                // The model is updated on every drag event, and a resize event carrying the model
                // index and clamped size is fired each time, not only at the end.
                strip.getModel().setRowHeight(d, size);
                // After a resize, resizedIndex holds the view index and resizedSize holds the clamped
                // size in pixels, not an index.
                resizedIndex = resizeIndex;
                resizedSize = size;
                strip.fireResize(new BoardEvent(dragAxis, d, resizedSize, event.getSource()));
            } else {
                int d = strip.columns.toModelIndex(resizeIndex);
                // Same arithmetic as for rows on the x axis: x 250, column left edge 200 and
                // offset -3 give 53 before clamping.
                int size = strip.toTableCoord(event.getPoint()).x - strip.getCellX(resizeIndex) - grabOffset;
                // Clamp the new width to the bounds the model allows for this column.
                if (size < strip.getModel().minColumnWidth(d)) {
                    size = strip.getModel().minColumnWidth(d);
                }

                if (size > strip.getModel().maxColumnWidth(d)) {
                    size = strip.getModel().maxColumnWidth(d);
                }

                strip.getModel().setColumnWidth(d, size);
                resizedIndex = resizeIndex;
                resizedSize = size;
                strip.fireResize(new BoardEvent(dragAxis, d, resizedSize, event.getSource()));
            }
            return;
        }

        // Absolute distances from the press point on each axis; they decide both the start
        // threshold and which axis dominates.
        int dx = Math.abs(event.getPoint().x - this.pressPoint.x);
        int dy = Math.abs(event.getPoint().y - this.pressPoint.y);
        // A new drag needs a drag policy, no drag already running and a pointer inside the strip.
        // Any other case falls through to the branch below, which acts only while a drag is
        // running.
        if (strip.getDragPolicy() != null
                && !strip.isDragging()
                && event.getPoint().y >= 0 && event.getPoint().y < strip.getHeight()
                && event.getPoint().x >= 0 && event.getPoint().x < strip.getWidth()) {
            // Movement of more than 8 pixels counts as a drag.
            if (this.pressPoint != null && dx > 8 || dy > 8) {
                // Both cells come from the press point, not the current point; if either is
                // invalid the drag does not start.
                Cell pressedCell = strip.cellAt(this.pressPoint);
                Cell anchorCell = strip.anchorCellAt(this.pressPoint);
                if (!strip.isValidCell(pressedCell) || !strip.isValidCell(anchorCell)) {
                    return;
                }

                // The delta was set by mousePressed as the offset from the pointer to the pressed
                // cell's centre.
                Point delta = strip.getDragDelta();
                int dragIndex;
                // Axis 0 is asked with the anchor column and axis 1 with the anchor row.
                if (strip.getDragPolicy().canDrag(strip, 0, anchorCell.column, this.pressPoint)
                        && strip.getDragPolicy().canDrag(strip, 1, anchorCell.row, this.pressPoint)) {
                    // Both directions are allowed: follow the dominant movement.
                    if (dx > dy) {
                        // Mode 0 goes with columns and mode 1 with rows, matching the axis
                        // argument passed to canDrag.
                        strip.setDragMode(0);
                        dragIndex = anchorCell.column;
                        if (anchorCell.column != pressedCell.column) {
                            // If the anchor lies in another column than the pressed cell, the
                            // horizontal drag offset is dropped.
                            delta.x = 0;
                        }
                    } else {
                        // Ties also land here, so dx 10 and dy 10 pick row mode.
                        strip.setDragMode(1);
                        dragIndex = anchorCell.row;
                        if (anchorCell.row != pressedCell.row) {
                            delta.y = 0;
                        }
                    }
                } else if (strip.getDragPolicy().canDrag(strip, 0, anchorCell.column, this.pressPoint)) {
                    // Only column dragging is allowed, so column mode is used whatever the
                    // direction of movement.
                    strip.setDragMode(0);
                    dragIndex = anchorCell.column;
                    if (anchorCell.column != pressedCell.column) {
                        delta.x = 0;
                    }
                } else {
                    // Neither axis is allowed, so the drag is abandoned without changing any strip
                    // state.
                    if (!strip.getDragPolicy().canDrag(strip, 1, anchorCell.row, this.pressPoint)) {
                        return;
                    }
                    strip.setDragMode(1);
                    dragIndex = anchorCell.row;
                    if (anchorCell.row != pressedCell.row) {
                        delta.y = 0;
                    }
                }

                // The delta is stored before the fixed-line check below, so it is updated even
                // when the drag then does not start.
                strip.setDragDelta(delta);
                // && binds tighter than ||, so each mode is checked against its own fixed count:
                // with 2 fixed rows, anchor row 1 in row mode does not start a drag, while row 2
                // does if the policy agrees again for that index.
                if ((strip.getDragMode() == 1
                        && dragIndex >= strip.getModel().getFixedRowCount()
                        || strip.getDragMode() == 0
                        && dragIndex >= strip.getModel().getFixedColumnCount())
                        && strip.getDragPolicy().canDrag(strip, strip.getDragMode(), dragIndex, this.pressPoint)) {
                    // Start and target both begin at the anchor index. The auto-scroll timer
                    // started here is stopped when the drop finishes on release.
                    strip.setDragging(true);
                    strip.setDragPoint(event.getPoint());
                    strip.setDragStart(dragIndex);
                    strip.setDragTarget(dragIndex);
                    strip.getAutoScrollTimer().start();
                    strip.repaint();
                }
            }
        } else if (strip.isDragging()) {
            // The drop locator maps the pointer to a target index. A new target fires a
            // target-changed event; the same target at a new point fires a target-moved event; no
            // motion fires nothing.
            int i = strip.getDropLocator().locate(strip, event.getPoint());
            if (strip.getDragTarget() != i) {
                strip.setDragPoint(event.getPoint());
                strip.setDragTarget(i);
                strip.fireTargetChanged(new PointerEvent(strip.getDragMode(), i, event.getPoint(), strip));
            } else if (!strip.getDragPoint().equals(event.getPoint())) {
                strip.setDragPoint(event.getPoint());
                strip.fireTargetMoved(new PointerEvent(strip.getDragMode(), i, event.getPoint(), strip));
            }
        }
    }

    /**
     * Returns the axis whose resizable border lies at the given point and
     * remembers the index of that border in {@code hitIndex}.
     */
    public Axis axisAt(Point point) {
        // Row borders can be grabbed only left of the header end, and column borders only above
        // it, unless the strip allows grabbing them anywhere.
        Point origin = strip.getHeaderEnd();
        if (strip.canGrabRowBordersAnywhere() || (point.x < origin.x)) {
            int idx = strip.getRowAt(point);
            // An index past the last row returns at once, so the column check below is skipped
            // too.
            if (idx >= strip.rows.getCount()) return Axis.NONE;
            
            // The band runs from the row's top minus top spacing to its bottom plus bottom
            // spacing. With cellY 40, top spacing 2, bottom spacing 3 and height 20, start is 38
            // and end 61, so pos.y below 44 or above 55 hits a border.
            int start = strip.getCellY(idx) - strip.getRenderer().getSpacingTop();
            int end = start + strip.getModel().getRowHeight(strip.rows.toModelIndex(idx)) + strip.getRenderer().getSpacingBottom();
            if (idx == 0) start -= strip.getRenderer().getSpacingBottom();
            if (idx == strip.rows.getCount() - 1) end += strip.getRenderer().getSpacingTop();
            Point pos = strip.toTableCoord(point);
            // A hit near the top edge belongs to the border of the previous row, and counts only
            // if that row is visible.
            if ((pos.y < (start + 6)) && (idx > 0) && strip.getModel().isRowVisible(strip.rows.toModelIndex(idx - 1))) {
                hitIndex = idx - 1;
                return Axis.ROWS;
            }
            // A hit near the bottom edge belongs to this row's own border, if this row is visible.
            if ((pos.y > (end - 6)) && strip.getModel().isRowVisible(strip.rows.toModelIndex(idx))) {
                hitIndex = idx;
                return Axis.ROWS;
            }
        }
        if (strip.canGrabColumnBordersAnywhere() || (point.y < origin.y)) {
            int idx = strip.getColumnAt(point);
            if (idx >= strip.getModel().getColumnCount()) return Axis.NONE;
            
            // Same band and 6-pixel grab zones as for rows, measured on x with left and right
            // spacing.
            int start = strip.getCellX(idx) - strip.getRenderer().getSpacingLeft();
            int end = start + strip.getModel().getColumnWidth(strip.columns.toModelIndex(idx)) + strip.getRenderer().getSpacingRight();
            if (idx == 0) start -= strip.getRenderer().getSpacingRight();
            if (idx == strip.columns.getCount() - 1) end += strip.getRenderer().getSpacingLeft();
            Point pos = strip.toTableCoord(point);
            // Near the left edge the border belongs to the previous visible column.
            if ((pos.x < (start + 6)) && (idx > 0) && strip.getModel().isColumnVisible(strip.columns.toModelIndex(idx - 1))) {
                hitIndex = idx - 1;
                return Axis.COLUMNS;
            }
            if ((pos.x > (end - 6)) && strip.getModel().isColumnVisible(strip.columns.toModelIndex(idx))) {
                hitIndex = idx;
                return Axis.COLUMNS;
            }
        }

        // hitIndex is left unchanged when no border is hit.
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
        // A new Point is returned so changes made by the caller never reach the stored anchor.
        if (anchor == null) return null;
        return new Point(anchor);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A new press stops any auto-scrolling still running from an earlier drag.
        if (autoScroll != null && autoScroll.isRunning()) {
            autoScroll.stop();
        }

        // Stored before any early return, so even a press that only clears the selection updates
        // the press point used by later drags.
        this.pressPoint = e.getPoint();

        Cell cell = strip.cellAt(e.getPoint()); // cell under the pointer

        // stop editing when the press is outside the editing cell
        if (strip.isEditing() && strip.getEditingCell() != null && !strip.getEditingCell().equals(cell)) {
            strip.getCellEditor().stopCellEditing();
        }


        if (cell.row >= strip.getModel().getRowCount()) { // clicked out of the grid bounds
            // When selecting by rows, a press below the last row clears the selection and ends all
            // handling, resize detection included; otherwise the row is clamped so the queued task
            // works with a real row. Columns are handled the same way below.
            if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                // clear the selection
                strip.getSelectionModel().clearSelection();
                return;
            } else {
                // clamp to the last row
                cell.row = strip.getModel().getRowCount() - 1;
            }
        }

        if (cell.column >= strip.getModel().getColumnCount()) { // clicked out of the grid bounds
            if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS) {
                // clear the selection
                strip.getSelectionModel().clearSelection();
                return;
            } else {
                // clamp to the last column
                cell.column = strip.getModel().getColumnCount() - 1;
            }
        }

        // Runs later on the event thread, so hitIndex, focus and the selection are read at that
        // time rather than at press time.
        SwingUtilities.invokeLater(() -> {

            // Focus is taken only when the model reports the pressed row as selectable.
            if (!strip.isFocusOwner() && strip.getModel().isSelectable(cell.row)) { // take focus
                strip.requestFocusInWindow();
            }

            // The border test runs again at task time with the press point, and it refreshes
            // hitIndex for the lines that follow.
            dragAxis = axisAt(e.getPoint());
            axis = dragAxis;

            if (dragAxis != Axis.NONE) {

                if (dragAxis == Axis.COLUMNS) {
                    // Offset of the pointer from the right edge of the hovered column: left edge
                    // 100, width 80, pointer at 178 gives -2. The width comes from the model index
                    // via columns.
                    grabOffset = e.getPoint().x - strip.toStripPoint(new Point(strip.getCellX(hitIndex), 0)).x
                            - strip.getModel().getColumnWidth(strip.columns.toModelIndex(hitIndex));
                    // cellSize holds the column's current width in pixels.
                    cellSize = strip.getModel().getColumnWidth(strip.columns.toModelIndex(hitIndex));
                } else { // rows
                    // Row variant: top 60, height 25 and pointer at 84 give -1.
                    grabOffset = e.getPoint().y - strip.toStripPoint(new Point(0, strip.getCellY(hitIndex))).y
                            - strip.getModel().getRowHeight(strip.rows.toModelIndex(hitIndex));
                    cellSize = strip.getModel().getRowHeight(strip.rows.toModelIndex(hitIndex));
                }
                // Returning here skips selection handling, so a press on a border never changes
                // the selection.
                this.resizeIndex = hitIndex;
                return;
            }


            // The bounds are checked against view counts; a press outside the cells only ends
            // editing or takes focus.
            if (cell.row >= 0 && cell.column >= 0 && cell.row < strip.rows.getCount() && cell.column < strip.columns.getCount()) {
                // rectangle of the pressed cell
                Rectangle rect = strip.getCellBounds(cell.row, cell.column);

                // Offset from the pointer to the cell centre: centre (150, 40) and press (140, 45)
                // give (10, -5).
                strip.setDragDelta(new Point((int) rect.getCenterX() - e.getPoint().x, (int) rect.getCenterY() - e.getPoint().y));

                IndexSelectionModel selection = strip.getSelectionModel();

                // i stays -1 for any dimension other than rows or columns.
                int i = -1;

                if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                    i = cell.row;
                } else if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS) {
                    i = cell.column;
                }

                // Toggle branch: the Meta key is used where the platform's command key is Meta,
                // and Control otherwise. It needs multiple-interval mode and is skipped for popup
                // triggers.
                if (!e.isPopupTrigger() && selection.getMode() == IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION
                        && ((PlatformKeys.isCommandKeyMask() && e.isMetaDown()) || (!PlatformKeys.isCommandKeyMask() && e.isControlDown()))) {
                    // The index is toggled; the lead cell moves only when the index is added.
                    if (selection.isSelectedIndex(i)) {
                        selection.removeSelectionInterval(i, i);
                    } else {
                        selection.addSelectionInterval(i, i);
                        strip.getSelectionModel().setLeadCell(cell);
                    }
                } else if (e.isShiftDown() && selection.getMode() != IndexSelectionModel.Mode.SINGLE_SELECTION) {
                    // Shift extends from the clicked index to the far end of the current selection
                    // and keeps only indexes the model reports as selectable.
                    if (selection.isSelectionEmpty()) {
                        selection.setSelectionInterval(i, i);
                    } else if (i < selection.getFirstSelectedIndex()) {
                        // Clicking 2 with 5 to 8 selected gives 2 to 8, minus unselectable
                        // indexes.
                        int max = selection.getLastSelectedIndex();
                        List list = new ArrayList();
                        for (int i1 = i; i1 <= max; i1++) {
                            if (strip.getModel().isSelectable(i1)) {
                                list.add(i1);
                            }
                        }
                        selection.setSelectedIndices(list);
                    } else {
                        // Clicking 10 with 5 to 8 selected gives 5 to 10; clicking 6 gives 5 to 6,
                        // which shrinks the range.
                        int min = selection.getFirstSelectedIndex();
                        List list = new ArrayList();
                        for (int i1 = min; i1 <= i; i1++) {
                            if (strip.getModel().isSelectable(i1)) {
                                list.add(i1);
                            }
                        }
                        selection.setSelectedIndices(list);
                    }
                    // The lead cell becomes the clicked cell even if that cell is not selectable.
                    selection.setLeadCell(cell);
                } else if (selection.getLeadCell() == null || selection.getLeadCell().row != cell.row
                        || !selection.isSelectedIndex(i) || selection.getLeadCell().column != cell.column) {
                    // Reached unless the press is on the current lead cell and its index is
                    // selected, in which case the selection is left alone. A selectable cell
                    // becomes the lead. Otherwise the selection moves along the lead's column in
                    // row mode, or the lead's row in column mode, when that cell is selectable.
                    if (strip.getModel().isCellSelectable(cell.row, cell.column)) {
                        selection.setLeadCell(cell);
                    } else if (selection.getLeadCell() != null) {
                        if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                            if (strip.getModel().isCellSelectable(cell.row, selection.getLeadCell().column)) {
                                selection.updateSelection(cell.row, selection.getLeadCell().column);
                            }
                        } else if (strip.getModel().isCellSelectable(selection.getLeadCell().row, cell.column)) {
                            selection.updateSelection(selection.getLeadCell().row, cell.column);
                        }
                    }
                }
                strip.repaint();
            }


        });
    }

    @Override
    public void mouseClicked(final MouseEvent e)
    {
        // Clicks on invalid or unselectable cells return before a pending narrow timer is touched.
        final Cell cell = strip.cellAt(e.getPoint());
        if (!strip.isValidCell(cell))
            return;
        if (!strip.getModel().isCellSelectable(cell.row, cell.column))
            return;
        
        // A second click stops the first click's timer, so a double click never narrows: click
        // count 2 stops the timer and does not start a new one.
        if (narrowTimer != null && narrowTimer.isRunning())
            narrowTimer.stop();
        
        int index = -1;
        if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
            index = cell.row;
        else if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS)
            index = cell.column;
        
        //do we start a "narrow timer": a plain click inside a multiple selection
        //narrows the selection down to the clicked index after a short delay
        if (e.getClickCount() == 1)
        {
            if ((!MouseUtils.isModifierClick(e)) &&
                (!MouseUtils.isSecondaryClick(e)) &&
                !e.isAltDown() &&
                !SwingUtilities.isRightMouseButton(e))
            {
                if (strip.getSelectionModel().getMode() != IndexSelectionModel.Mode.SINGLE_SELECTION && 
                    strip.getSelectionModel().isSelectedIndex(index) &&
                    strip.getSelectionModel().getSelectionCount() > 1)
                {
                    // Fires once after 300 ms and takes the index from the captured cell at fire
                    // time, using the selection dimension current at that moment.
                    narrowTimer = new Timer(300, 
                        new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                int index2 = -1;
                                if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
                                    index2 = cell.row;
                                else if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS)
                                    index2 = cell.column;
                                
                                strip.getSelectionModel().setSelectionInterval(index2, index2);							
                            }
                        });
                    narrowTimer.setRepeats(false);
                    narrowTimer.start();
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent evt) 
    {
        // The resize-ended event is fired only when the press armed a border, and it uses the
        // index and size left by the last resize drag.
        if(this.axis != Axis.NONE)
        {		
            int modelIndex;
            
            if(this.axis == Axis.ROWS)
                modelIndex = this.strip.rows.toModelIndex(this.resizedIndex);
            else
                modelIndex = this.strip.columns.toModelIndex(this.resizedIndex);
            
            this.strip.fireResizeEnded(new BoardEvent(this.axis, modelIndex,
                                           this.resizedSize, evt.getSource()));
        }
        
        // All resize state is reset before the drag handling below, so its early returns cannot
        // leave a resize armed.
        this.pressIndex = -1;
        this.axis = Axis.NONE;
        this.dragAxis = Axis.NONE;
        this.resizedIndex = -1;
        this.resizedSize = -1;
        
        // The cell is read at the release point before the dragging check.
        Cell cell = this.strip.cellAt(evt.getPoint());
        
        if(!this.strip.isDragging())
            return;
        
        // The target is recomputed at the release point rather than reusing the last drag update.
        this.strip.setDragTarget(this.strip.getDropLocator().locate(this.strip,
                                                                    evt.getPoint()));
        
        Point point = evt.getPoint();
        
        // A release outside the strip, or exactly past its width or height, clears the selection
        // instead of dropping.
        if(point.x < 0 || point.y < 0 ||
           point.x > this.strip.getWidth() ||
           point.y > this.strip.getHeight())
        {
            this.strip.clearSelection();
            return;
        }
        
        // Column mode needs the release on a real row, and row mode on a real column.
        if(this.strip.getDragMode() == 0 && cell.row < 0)
        {
            this.strip.clearSelection();
            return;
        }
        
        if(this.strip.getDragMode() == 1 && cell.column < 0)
        {
            this.strip.clearSelection();
            return;
        }
        
        // The drag policy judges the target index and release point before any drop.
        if(this.strip.getDragPolicy().canEnd(this.strip,
                                              this.strip.getDragTarget(),
                                              evt.getPoint()) == false)
        {
            this.strip.clearSelection();
            return;
        }
        
        // Past this point the finally block always clears the dragging flag, stops auto-scrolling,
        // resets start and target to -1 and repaints, whether the drop happens, is refused or
        // throws.
        try
        {
            if(this.strip.getDragPolicy().canStart(this.strip,
                                                    this.strip.getDragStart(),
                                                    evt.getPoint()))
                this.dropDragged();
            else
            {
                this.strip.clearSelection();
                return;
            }
        }
        finally
        {
            this.strip.setDragging(false);
            this.strip.getAutoScrollTimer().stop();
            
            this.strip.setDragTarget(-1);
            this.strip.setDragStart(-1);
            
            this.strip.repaint();
        }
    }
    
    // Drops the dragged rows or columns at the drop index.
    private void dropDragged() 
    {
        // The target is the view index chosen by the drop locator at release.
        this.strip.moveDragged(this.strip.getDragTarget());
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent evt) 
    {
        // Wheel events with Meta or Control held are ignored here.
        if(evt.isMetaDown() || evt.isControlDown()) return;
        
        if(!this.strip.isWheelEnabled()) return;
        
        // A copy of the offset is changed, and the strip sees the new value only through
        // setOffset.
        Point position = new Point(this.strip.getOffset());
        boolean shiftDown = evt.isShiftDown();
        
        // Inversion swaps the two scroll directions, so Shift then scrolls vertically and a plain
        // wheel scrolls horizontally.
        if(this.strip.isInverted()) shiftDown = !shiftDown;
        
        if(shiftDown) {
            // Subtracting a negated product adds it: 3 units with increment 16 move x by +48.
            if(evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
                position.setLocation(position.x - (evt.getUnitsToScroll() *
                                         this.strip.getUnitIncrement() *
                                         (-1)), position.y);
            else
                position.setLocation(position.x - (evt.getScrollAmount() *
                                         evt.getWheelRotation() * (-1)), position.y);
        } else {
            // Unit scrolling moves y by units times the strip's increment; block scrolling uses
            // amount times rotation, so amount 3 with rotation -1 moves y by -3.
            if(evt.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
                position.setLocation(position.x, position.y + (evt.getUnitsToScroll() *
                                                this.strip.getUnitIncrement()));
            else
                position.setLocation(position.x, position.y + (evt.getScrollAmount() *
                                                evt.getWheelRotation()));		
        }
        
        this.strip.setOffset(position);
    }
}
