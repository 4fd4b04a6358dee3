package com.selrenix.ui.grid;

import com.selrenix.tools.Cell;
import com.selrenix.tools.PlatformKeys;
import com.selrenix.selection2.IndexSelectionModel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class implements MouseListener interface to handle mouse event for the cell (select, resize columns or rows, move columns or rows)
 */
public class MouseTracker extends MouseAdapter implements MouseMotionListener, MouseWheelListener {

    private ButtonStrip strip;

    private Point pressPoint;

    private int draggedIndex = -1;
    private int cellSize = -1; // px


    private int hoverIndex;

    private int dragOffset;

    private Axis dragAxis = Axis.NONE;

    private Timer autoScroll;

    @Override
    public void mousePressed(MouseEvent e) {
        // A new press cancels any running auto-scroll.
        if (autoScroll != null && autoScroll.isRunning()) {
            autoScroll.stop();
        }

        this.pressPoint = e.getPoint();

        Cell cell = strip.cellAt(e.getPoint()); // cell under the pointer

        // stop editing when the press is outside the editing cell
        if (strip.isEditing() && strip.getEditingCell() != null && !strip.getEditingCell().equals(cell)) {
            strip.getCellEditor().stopCellEditing();
        }


        // Outside the rows, a row selection is cleared; any other dimension clamps to the last
        // row. With no rows the clamp gives -1, which fails the bounds check below.
        if (cell.row >= strip.getModel().getRowCount()) { // clicked out of the grid bounds
            if (strip.selection.getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                // clear the selection
                strip.selection.clearSelection();
                return;
            } else {
                // clamp to the last row
                cell.row = strip.getModel().getRowCount() - 1;
            }
        }

        if (cell.column >= strip.getModel().getColumnCount()) { // clicked out of the grid bounds
            if (strip.selection.getDimension() == IndexSelectionModel.Dimension2.COLS) {
                // clear the selection
                strip.selection.clearSelection();
                return;
            } else {
                // clamp to the last column
                cell.column = strip.getModel().getColumnCount() - 1;
            }
        }

        // Runs later on the event thread, so hoverIndex, focus and the selection are read at that
        // time rather than at press time.
        SwingUtilities.invokeLater(() -> {

            if (!strip.isFocusOwner() && strip.focusPolicy.acceptsFocus(cell.row)) { // take focus
                strip.requestFocusInWindow();
            }

            dragAxis = axisAt(e.getPoint());

            if (dragAxis != Axis.NONE) {

                if (dragAxis == Axis.COLUMNS) {
                    // Offset of the pointer from the right edge of the hovered column: left edge
                    // 100, width 80, pointer at 178 gives -2. The width comes from the model index
                    // via columnAxis.
                    dragOffset = e.getPoint().x - strip.toView(new Point(strip.getColumnX(hoverIndex), 0)).x
                            - strip.getModel().getColumnWidth(strip.columnAxis.toModel(hoverIndex));
                    cellSize = strip.getModel().getColumnWidth(strip.columnAxis.toModel(hoverIndex));
                } else { // rows
                    dragOffset = e.getPoint().y - strip.toView(new Point(0, strip.getRowY(hoverIndex))).y
                            - strip.getModel().getRowHeight(strip.rowAxis.toModel(hoverIndex));
                    cellSize = strip.getModel().getRowHeight(strip.rowAxis.toModel(hoverIndex));
                }
                // Returning here means a press on a column or row edge never changes the
                // selection.
                this.draggedIndex = hoverIndex;
                return;
            }


            if (cell.row >= 0 && cell.column >= 0 && cell.row < strip.rowAxis.size() && cell.column < strip.columnAxis.size()) {
                // rectangle of the pressed cell
                Rectangle rect = strip.getCellRect(cell.row, cell.column);

                // Grab offset is the cell centre minus the pointer: centre (50,20), press (45,25)
                // gives (5,-5). The int casts truncate fractional centres.
                strip.setGrabOffset(new Point((int) rect.getCenterX() - e.getPoint().x, (int) rect.getCenterY() - e.getPoint().y));

                IndexSelectionModel selection = strip.getSelectionModel();

                int i = -1;

                if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                    i = cell.row;
                } else if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.COLS) {
                    i = cell.column;
                }

                // Toggles one index with the command key on platforms that use it and Control
                // elsewhere. Popup triggers are excluded, and the lead only moves when an index is
                // added.
                if (!e.isPopupTrigger() && selection.getSelectionMode() == IndexSelectionModel.Mode.MULTIPLE_INTERVAL_SELECTION
                        && ((PlatformKeys.isCommandKeyMask() && e.isMetaDown()) || (!PlatformKeys.isCommandKeyMask() && e.isControlDown()))) {
                    if (selection.isSelectedIndex(i)) {
                        selection.removeSelectionInterval(i, i);
                    } else {
                        selection.addSelectionInterval(i, i);
                        strip.getSelectionModel().setLeadCell(cell);
                    }
                } else if (e.isShiftDown() && selection.getSelectionMode() != IndexSelectionModel.Mode.SINGLE_SELECTION) {
                    if (selection.isSelectionEmpty()) {
                        selection.setSelectionInterval(i, i);
                    } else if (i < selection.getMinSelectionIndex()) {
                        int max = selection.getMaxSelectionIndex();
                        List list = new ArrayList();
                        for (int i1 = i; i1 <= max; i1++) {
                            if (strip.getModel().isSelectable(i1)) {
                                list.add(i1);
                            }
                        }
                        selection.setSelectedIndices(list);
                    } else {
                        int min = selection.getMinSelectionIndex();
                        List list = new ArrayList();
                        for (int i1 = min; i1 <= i; i1++) {
                            if (strip.getModel().isSelectable(i1)) {
                                list.add(i1);
                            }
                        }
                        selection.setSelectedIndices(list);
                    }
                    selection.setLeadCell(cell);
                } else if (selection.getLeadCell() == null || selection.getLeadCell().row != cell.row
                        || !selection.isSelectedIndex(i) || selection.getLeadCell().column != cell.column) {
                    if (strip.getModel().isCellSelectable(cell.row, cell.column)) {
                        selection.setLeadCell(cell);
                    } else if (selection.getLeadCell() != null) {
                        if (strip.selection.getDimension() == IndexSelectionModel.Dimension2.ROWS) {
                            if (strip.getModel().isCellSelectable(cell.row, selection.getLeadCell().column)) {
                                selection.setLead(cell.row, selection.getLeadCell().column);
                            }
                        } else if (strip.getModel().isCellSelectable(selection.getLeadCell().row, cell.column)) {
                            selection.setLead(selection.getLeadCell().row, cell.column);
                        }
                    }
                }
                strip.repaint();
            }


        });
    }

}
