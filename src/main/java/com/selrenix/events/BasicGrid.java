/*
 * Keeps a table of cell values as a list of rows, alongside per-column and per-row lists of
 * minimum, maximum and current size and a visibility flag, and tells registered listeners when any
 * of it changes. The structural methods (set counts, insert, remove) call verify before and after
 * they edit, so all lists stay in step. Whole-grid and size changes end in refresh, which sends
 * gridChanged to the listeners. Single row, column and cell changes instead send one of the
 * narrower callbacks with the affected index. A separate map from positions to Cell objects is
 * kept apart from the values and does not move when rows or columns are inserted or removed.
 */
package com.selrenix.events;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.tools.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * Per-column lists (minColumnWidths, maxColumnWidths, columnWidths, columnVisible) are kept as long
 * as a row, and per-row lists (minRowHeights, maxRowHeights, rowHeights, rowVisible) as long as
 * cells; verify checks this before and after each structural change.
 */
public class BasicGrid implements Observable {

	/**
	 * Besides holding minimum widths, the size of this list is the column count while the grid has
	 * no rows.
	 */
	private ArrayList<Integer> minColumnWidths = new ArrayList<Integer>();
	private ArrayList<Integer> columnWidths = new ArrayList<Integer>();
	private ArrayList<Integer> maxColumnWidths = new ArrayList<Integer>();

	private ArrayList<Integer> minRowHeights = new ArrayList<Integer>();
	private ArrayList<Integer> rowHeights = new ArrayList<Integer>();
	private ArrayList<Integer> maxRowHeights = new ArrayList<Integer>();
	private ArrayList<Boolean> rowVisible = new ArrayList<Boolean>();
	private ArrayList<Boolean> columnVisible = new ArrayList<Boolean>();

	/**
	 * Outer list is rows and inner list is one value per column. Blank positions hold
	 * ButtonStrip.EMPTY.
	 */
	private ArrayList<ArrayList<Object>> cells = new ArrayList<ArrayList<Object>>();

	private int fixedRowCount;
	private int fixedColumnCount;

	private static final int DEFAULT_MIN_SIZE = 5;
	private static final int DEFAULT_HEIGHT = 500;
	private static final int DEFAULT_ROW_HEIGHT = 20;
	private static final boolean DEFAULT_COLUMN_VISIBLE = true;
	private static final int DEFAULT_GAP = 5;
	private static final int DEFAULT_MAX_SIZE = 500;
	private static final int DEFAULT_COLUMN_WIDTH = 80;
	private static final boolean DEFAULT_ROW_VISIBLE = true;
	
	/**
	 * Listeners are notified in the order they were added. Adding the same listener twice makes it
	 * receive each event twice, and removeListener drops one occurrence.
	 */
	private ArrayList<Listener> listeners;
	/**
	 * Keys are built fresh as new Cell(row, col), so a lookup finds an entry only if Cell's equals
	 * and hashCode match on those two values.
	 */
	private HashMap<Cell, Cell> cellMap;

	/**
	 * All lists start empty, so the first verify compares sizes of zero and passes.
	 */
	public BasicGrid() {
		this.listeners = new ArrayList<Listener>();
		this.cellMap = new HashMap<Cell, Cell>();
		initDefaults();
		verify();
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Used for changes that affect the whole layout: count changes and every size setter.
	 */
	public void refresh() {
		for (Listener listener : listeners) {
			listener.gridChanged();
		}
	}

	public void fireRowInserted(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellInserted(first, last);
		}
	}

	public void fireRowRemoved(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellDeleted(first, last);
		}
	}

	public void fireColumnInserted(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellUpdated(first, last);
		}
	}

	public void fireColumnRemoved(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellSelected(first, last);
		}
	}

	public void fireCellValueChanged(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellEdited(first, last);
		}
	}

	private void initDefaults() {
		// fixedRowCount starts at 0 and fixedColumnCount at 1; their setters fire no event.
		this.fixedRowCount = 0;
		this.fixedColumnCount = 1;
	}

	@Override
	public int getColumnCount() {
		// With rows present, the first row's length is the count. Otherwise it falls back to
		// minColumnWidths, so setColumnCount(3) on a grid with no rows reports 3.
		if (cells.isEmpty()) {
			return minColumnWidths.size();
		} else {
			return cells.get(0).size();
		}
	}

	// Asserts that the per-column and per-row lists match the grid's dimensions.
	private void verify() {
		// A mismatch makes the junit Assert throw AssertionFailedError, an Error rather than an
		// Exception.
		int columns = getColumnCount();
		Assert.assertEquals(columns, minColumnWidths.size());
		Assert.assertEquals(columns, maxColumnWidths.size());
		Assert.assertEquals(columns, columnWidths.size());
		Assert.assertEquals(columns, columnVisible.size());
		Assert.assertEquals(columns, columnVisible.size());
		for (ArrayList list : cells) {
			Assert.assertEquals(list.size(), columns);
		}
		int rows = cells.size();
		Assert.assertEquals(rows, minRowHeights.size());
		Assert.assertEquals(rows, maxRowHeights.size());
		Assert.assertEquals(rows, rowHeights.size());
		Assert.assertEquals(rows, rowVisible.size());
	}

	/**
	 * Columns are cut or added only at the end. With 4 columns, setColumnCount(2) removes
	 * positions 3 and 2 from every row and trims the four column lists by two.
	 */
	public void setColumnCount(int columns) {
		verify();
		for (ArrayList list : cells) {
			while (columns < list.size()) {
				list.remove(columns);
			}
			while (columns > list.size()) {
				list.add(ButtonStrip.EMPTY);
			}
		}
		while (minColumnWidths.size() > columns) {
			int last = minColumnWidths.size() - 1;
			minColumnWidths.remove(last);
			maxColumnWidths.remove(last);
			columnWidths.remove(last);
			columnVisible.remove(last);
		}
		// Each new column has minimum width 5, maximum width 500, width 80 and is visible.
		while (minColumnWidths.size() < columns) {
			minColumnWidths.add(DEFAULT_MIN_SIZE);
			maxColumnWidths.add(DEFAULT_MAX_SIZE);
			columnWidths.add(DEFAULT_COLUMN_WIDTH);
			columnVisible.add(DEFAULT_COLUMN_VISIBLE);
		}
		verify();
		refresh();
	}

	/**
	 * Rows are cut or added only at the end, since index rows is removed until the size drops to
	 * rows.
	 */
	public void setRowCount(int rows) {
		verify();
		while (rows < cells.size()) {
			cells.remove(rows);
			int last = minRowHeights.size() - 1;
			minRowHeights.remove(last);
			maxRowHeights.remove(last);
			rowHeights.remove(last);
			rowVisible.remove(last);
		}
		// Each new row has minimum height 5, maximum height 500, height 20 and is visible.
		while (rows > cells.size()) {
			ArrayList list = new ArrayList();
			// With no rows, getColumnCount comes from minColumnWidths, so a first row gets as many
			// EMPTY cells as columns were set up beforehand.
			for (int i = 0; i < getColumnCount(); i++) {
				list.add(ButtonStrip.EMPTY);
			}
			cells.add(list);
			minRowHeights.add(DEFAULT_MIN_SIZE);
			maxRowHeights.add(DEFAULT_MAX_SIZE);
			rowHeights.add(DEFAULT_ROW_HEIGHT);
			rowVisible.add(DEFAULT_ROW_VISIBLE);
		}
		verify();
		refresh();
	}

	public void insertRow(int index, Object[] values) {
		verify();
		// Once rows exist, the column count is fixed by them and extra values are rejected. An
		// empty grid instead widens itself to fit the values.
		if (getRowCount() > 0) {
			if (values.length > getColumnCount()) {
				throw new IllegalArgumentException("Number of values ("
						+ values.length + ") exceeds column Count ("
						+ getColumnCount() + ").");
			}
		} else {
			// Example: an empty grid with 2 columns given 4 values adds columns 2 and 3 with
			// default sizes. The column count then reads 4 from minColumnWidths.
			for (int i = getColumnCount(); i < values.length; i++) {
				minColumnWidths.add(DEFAULT_MIN_SIZE);
				maxColumnWidths.add(DEFAULT_MAX_SIZE);
				columnWidths.add(DEFAULT_COLUMN_WIDTH);
				columnVisible.add(DEFAULT_COLUMN_VISIBLE);
			}
		}

		// Missing or null values are filled with empty cells.
		ArrayList list = new ArrayList();
		for (Object value : values) {
			if (value == null) {
				list.add(ButtonStrip.EMPTY);
			} else {
				list.add(value);
			}
		}
		// Example: with 3 columns, values {a} becomes {a, EMPTY, EMPTY}.
		while (list.size() < getColumnCount()) {
			list.add(ButtonStrip.EMPTY);
		}
		// ArrayList.add throws IndexOutOfBoundsException for an index outside 0 to the row count.
		// The row size lists are inserted at the same index to stay aligned with cells.
		cells.add(index, list);
		minRowHeights.add(index, DEFAULT_MIN_SIZE);
		maxRowHeights.add(index, DEFAULT_MAX_SIZE);
		rowHeights.add(index, DEFAULT_ROW_HEIGHT);
		rowVisible.add(index, DEFAULT_ROW_VISIBLE);
		verify();
		fireRowInserted(index, index);
	}

	public void insertColumn(int index, Object[] values) {
		verify();
		// Fewer values than rows is allowed, and the missing rows get EMPTY. On a grid with no
		// rows, only an empty array passes, and then only the column lists grow.
		if (values.length > getRowCount()) {
			throw new IllegalArgumentException("Number of values ("
					+ values.length + ") exceeds row Count (" + getRowCount()
					+ ").");
		}
		for (int i = 0; i < getRowCount(); i++) {
			Object value = null;
			if (i < values.length) {
				value = values[i];
			}
			if (value == null) {
				value = ButtonStrip.EMPTY;
			}
			ArrayList<Object> row = cells.get(i);
			// The new value shifts existing values at and after index one place right in this row.
			row.add(index, value);
		}
		minColumnWidths.add(index, DEFAULT_MIN_SIZE);
		maxColumnWidths.add(index, DEFAULT_MAX_SIZE);
		columnWidths.add(index, DEFAULT_COLUMN_WIDTH);
		columnVisible.add(index, DEFAULT_COLUMN_VISIBLE);
		verify();
		// Listeners are told of an inserted column through cellUpdated.
		fireColumnInserted(index, index);
	}

	public void addRow(Object[] values) {
		// Appends after the last row. On an empty grid this also sets the column count from
		// values.length.
		insertRow(getRowCount(), values);
	}

	public void addColumn(Object[] values) {
		// Appends after the last column. The values array must not be longer than the row count.
		insertColumn(getColumnCount(), values);
	}

	public void removeRow(int rowIndex) {
		verify();
		if (rowIndex > getRowCount()) {
			throw new IndexOutOfBoundsException("rowIndex: " + rowIndex
					+ " is higher than rowCount(" + getRowCount() + ").");
		}
		cells.remove(rowIndex);
		minRowHeights.remove(rowIndex);
		maxRowHeights.remove(rowIndex);
		rowHeights.remove(rowIndex);
		rowVisible.remove(rowIndex);
		verify();
		fireRowRemoved(rowIndex, rowIndex);
	}

	public void removeColumn(int colIndex) {
		verify();
		if (colIndex > getColumnCount()) {
			throw new IndexOutOfBoundsException("colIndex: " + colIndex
					+ " is higher than colCount(" + getColumnCount() + ").");
		}
		for (ArrayList list : cells) {
			// Removes the value at colIndex from every row, shifting later columns left.
			list.remove(colIndex);
		}
		minColumnWidths.remove(colIndex);
		maxColumnWidths.remove(colIndex);
		columnWidths.remove(colIndex);
		columnVisible.remove(colIndex);
		verify();
		// Listeners are told of a removed column through cellSelected.
		fireColumnRemoved(colIndex, colIndex);
	}


	@Override
	public int getColumnWidth(int index) {
		return columnWidths.get(index);
	}

	@Override
	public void setColumnWidth(int index, int width) {
		// The width is stored as given, without reference to the column's minimum or maximum.
		columnWidths.set(index, width);
		refresh();
	}

	public void setAllColumnWidths(int value) {
		// Column widths are per column, so this loop runs over the column count.
		for (int i = 0; i < getColumnCount(); i++) {
			// Sets every column to the same width and refreshes once after the loop rather than
			// per column.
			columnWidths.set(i, value);
		}
		refresh();
	}

	@Override
	public int maxColumnWidth(int index) {
		return maxColumnWidths.get(index);
	}

	public void setMaxColumnWidth(int index, int value) {
		maxColumnWidths.set(index, value);
		refresh();
	}

	public void setMaxRowHeight(int index, int value) {
		maxRowHeights.set(index, value);
		refresh();
	}

	@Override
	public int maxRowHeight(int index) {
		return maxRowHeights.get(index);
	}

	@Override
	public int minRowHeight(int index) {
		return minRowHeights.get(index);
	}

	public void setMinRowHeight(int index, int value) {
		minRowHeights.set(index, value);
		refresh();
	}

	@Override
	public int minColumnWidth(int index) {
		return minColumnWidths.get(index);
	}

	public void setMinColumnWidth(int index, int value) {
		minColumnWidths.set(index, value);
		refresh();
	}

	@Override
	public int getRowHeight(int index) {
		return rowHeights.get(index);
	}

	@Override
	public void setRowHeight(int index, int value) {
		rowHeights.set(index, value);
		refresh();
	}

	public void setAllRowHeights(int value) {
		// Row heights are per row, so this loop runs over the row count.
		for (int i = 0; i < getRowCount(); i++) {
			// Sets every row to the same height and refreshes once after the loop.
			rowHeights.set(i, value);
		}
		refresh();
	}

	public void setRowVisible(int index, boolean value) {
		// Changes the flag only and sends no event to listeners.
		rowVisible.set(index, value);
	}

	@Override
	public boolean isRowVisible(int index) {
		return rowVisible.get(index);
	}

	public void setVisible(int index, boolean value) {
		// Acts on column visibility and, like setRowVisible, sends no event.
		columnVisible.set(index, value);
	}

	@Override
	public boolean isColumnVisible(int index) {
		return columnVisible.get(index);
	}

	@Override
	public void setCellValue(Object value, int row, int col) {
		// The value is stored as passed. A null stays null here, whereas insertRow and
		// insertColumn turn nulls into EMPTY.
		cells.get(row).set(col, value);
		// The row and column are passed as the first and last arguments of cellEdited.
		fireCellValueChanged(row, col);
	}

	@Override
	public Object getCellValue(int row, int col) {
		return cells.get(row).get(col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell, row or column is read-only or unselectable in this grid.
		return true;
	}

	@Override
	public boolean isSelectable(int index) {
		return true;
	}

	@Override
	public boolean isCellSelectable(int row, int col) {
		return true;
	}

	public void mapCell(int row, int col, Cell cell) {
		// A second mapping for the same position replaces the first, given Cell equality by row
		// and column.
		cellMap.put(new Cell(row, col), cell);
	}

	public void unmapCell(int row, int col) {
		cellMap.remove(new Cell(row, col));
	}

	public void clearMap() {
		cellMap.clear();
	}

	@Override
	public Cell cellAt(int row, int col) {
		// Returns null when the position has no mapping, as HashMap.get does.
		return cellMap.get(new Cell(row, col));
	}

	@Override
	public boolean hasCellMappings() {
		return !cellMap.isEmpty();
	}

	@Override
	public boolean isCellVisible(int row, int col) {
		return true;
	}

	@Override
	public List<Integer> getColumns() {
		List<Integer> columns = new ArrayList<Integer>();
		// Builds a new list of indices on each call, for example [0, 1, 2] for three columns.
		for (int i = 0; i < getColumnCount(); i++) {
			columns.add(i);
		}
		return columns;
	}

	@Override
	public int getRowCount() {
		return cells.size();
	}

	@Override
	public int getFixedRowCount() {
		return fixedRowCount;
	}

	@Override
	public int getFixedColumnCount() {
		return fixedColumnCount;
	}

	public void setFixedRows(int value) {
		// Stored without any check against the current row count.
		fixedRowCount = value;
	}

	public void setFixedCols(int value) {
		fixedColumnCount = value;
	}

}
