/*
 * Adapts a Grid of string rows to the BaseModel interface used by the editable view. Cell reads
 * and writes go straight into the cell arrays of grid.rows. Row heights and column widths are held
 * in arrays owned here. Every write, whether to a cell, a height or a width, ends with
 * fireGridChanged. The column count is read from the first row, so every row is expected to have
 * that many cells.
 */
package com.selrenix.sheet;

import com.selrenix.editor.EditableSheetView;
import com.selrenix.model.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sheet's data model: reads and writes the cells of a {@link Grid}, and keeps the size of each
 * row and column.
 */
public class GridModel extends BaseModel {

    private final Grid grid;
    /**
     * One entry per row and per column, sized once from the grid at construction. The size getters
     * and setters index these arrays directly, so an index outside the counts of that moment
     * throws ArrayIndexOutOfBoundsException.
     */
    private final int[] rowHeights;
    private final int[] columnWidths;

    public GridModel(EditableSheetView editor, Grid grid) {
        super(editor);
        this.grid = grid;
        rowHeights = new int[grid.rows.size()];
        // getColumnCount reads grid.rows, so grid must be assigned first. An empty grid gives
        // zero-length arrays here.
        columnWidths = new int[getColumnCount()];
        // Rows start 24 px high and columns 110 px wide, inside the 12–200 and 20–400 px bounds
        // returned below.
        Arrays.fill(rowHeights, 24);
        Arrays.fill(columnWidths, 110);
    }

    @Override
    public int getRowCount() {
        return grid.rows.size();
    }

    @Override
    public int getColumnCount() {
        // The first row sets the width of the whole grid. A grid with no rows reports no columns,
        // so get(0) is never called on an empty list.
        return grid.rows.isEmpty() ? 0 : grid.rows.get(0).cells.length;
    }

    @Override
    public Object getCellValue(int row, int column) {
        return grid.rows.get(row).cells[column];
    }

    @Override
    public void setCellValue(Object value, int row, int column) {
        // The cast requires a String; any other type throws ClassCastException before the grid is
        // written or the change is announced.
        grid.rows.get(row).cells[column] = (String) value;
        fireGridChanged();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Editable simply means in range: negative or too-large indices return false rather than
        // throwing.
        return row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount();
    }

    @Override
    public int getRowHeight(int row) {
        return rowHeights[row];
    }

    @Override
    public int getColumnWidth(int col) {
        return columnWidths[col];
    }

    @Override
    public void setRowHeight(int row, int height) {
        rowHeights[row] = height;
        fireGridChanged();
    }

    @Override
    public void setColumnWidth(int col, int width) {
        columnWidths[col] = width;
        fireGridChanged();
    }

    @Override
    public int minRowHeight(int row) {
        return 12;
    }

    @Override
    public int maxRowHeight(int row) {
        return 200;
    }

    @Override
    public int minColumnWidth(int column) {
        // A column drag is clamped to 20–400 px. From the default 110 px, a drag of +40 px gives
        // 150.
        return 20;
    }

    @Override
    public int maxColumnWidth(int column) {
        return 400;
    }

    @Override
    public int getFixedRowCount() {
        return 0;
    }

    @Override
    public int getFixedColumnCount() {
        return 0;
    }

    @Override
    public boolean isSelectable(int i) {
        return i >= 0;
    }

    @Override
    public boolean isCellSelectable(int row, int column) {
        // Selection uses the same in-range test as editing.
        return isCellEditable(row, column);
    }

    @Override
    public boolean isRowVisible(int row) {
        return true;
    }

    @Override
    public boolean isColumnVisible(int i) {
        return true;
    }

    @Override
    public boolean isCellVisible(int row, int column) {
        return true;
    }

    /** Type-ahead searches every column. */
    @Override
    public List<Integer> getColumns() {
        // Builds a new list of 0 to count−1 on every call; for three columns this is [0, 1, 2].
        List<Integer> columns = new ArrayList<>();
        for (int c = 0; c < getColumnCount(); c++) {
            columns.add(c);
        }
        return columns;
    }
}
