package com.selrenix.events;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.tools.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import junit.framework.Assert;

/**
 * Per-column lists (widths, gaps, heights, visible) are kept as long as a row, and per-row lists
 * (margins, mins, weights, fills) as long as cells; verify checks this before and after each
 * structural change.
 */
public class BasicGrid implements Observable {

	private ArrayList<Integer> widths = new ArrayList<Integer>();
	private ArrayList<Integer> heights = new ArrayList<Integer>();
	private ArrayList<Integer> gaps = new ArrayList<Integer>();

	private ArrayList<Integer> margins = new ArrayList<Integer>();
	private ArrayList<Integer> weights = new ArrayList<Integer>();
	private ArrayList<Integer> mins = new ArrayList<Integer>();
	private ArrayList<Boolean> fills = new ArrayList<Boolean>();
	private ArrayList<Boolean> visible = new ArrayList<Boolean>();

	private ArrayList<ArrayList<Object>> cells = new ArrayList<ArrayList<Object>>();

	private int count;
	private int spacing;

	private static final int DEFAULT_WIDTH = 5;
	private static final int DEFAULT_HEIGHT = 500;
	private static final int DEFAULT_MIN = 20;
	private static final boolean DEFAULT_VISIBLE = true;
	private static final int DEFAULT_GAP = 5;
	private static final int DEFAULT_MAX = 500;
	private static final int DEFAULT_MARGIN = 80;
	private static final boolean DEFAULT_FILL = true;
	
	private ArrayList<Listener> listeners;
	private HashMap<Cell, Cell> cellMap;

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
	 * A listener that adds or removes listeners from inside its callback makes this loop throw
	 * ConcurrentModificationException.
	 */
	public void refresh() {
		for (Listener listener : listeners) {
			listener.gridChanged();
		}
	}

	public void fireInserted(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellInserted(first, last);
		}
	}

	public void fireRemoved(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellDeleted(first, last);
		}
	}

	public void fireUpdated(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellUpdated(first, last);
		}
	}

	public void fireMoved(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellSelected(first, last);
		}
	}

	public void fireReplaced(int first, int last) {
		for (Listener listener : listeners) {
			listener.cellEdited(first, last);
		}
	}

	private void initDefaults() {
		// count starts at 0 and spacing at 1; their setters fire no event.
		this.count = 0;
		this.spacing = 1;
	}

	@Override
	public int getColumnCount() {
		if (cells.isEmpty()) {
			return widths.size();
		} else {
			return cells.get(0).size();
		}
	}

	// Asserts that the per-column and per-row lists match the grid's dimensions.
	private void verify() {
		int columns = getColumnCount();
		Assert.assertEquals(columns, widths.size());
		Assert.assertEquals(columns, gaps.size());
		Assert.assertEquals(columns, heights.size());
		Assert.assertEquals(columns, visible.size());
		Assert.assertEquals(columns, visible.size());
		for (ArrayList list : cells) {
			Assert.assertEquals(list.size(), columns);
		}
		int rows = cells.size();
		Assert.assertEquals(rows, margins.size());
		Assert.assertEquals(rows, mins.size());
		Assert.assertEquals(rows, weights.size());
		Assert.assertEquals(rows, fills.size());
	}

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
		while (widths.size() > columns) {
			int last = widths.size() - 1;
			widths.remove(last);
			gaps.remove(last);
			heights.remove(last);
			visible.remove(last);
		}
		// Each new column has width 5, gap 500, height 80 and visible true.
		while (widths.size() < columns) {
			widths.add(DEFAULT_WIDTH);
			gaps.add(DEFAULT_MAX);
			heights.add(DEFAULT_MARGIN);
			visible.add(DEFAULT_VISIBLE);
		}
		verify();
		refresh();
	}

	public void setRowCount(int rows) {
		verify();
		// Removing at index rows repeatedly trims the tail, and the per-row lists are trimmed from
		// their end, so the two stay aligned.
		while (rows < cells.size()) {
			cells.remove(rows);
			int last = margins.size() - 1;
			margins.remove(last);
			mins.remove(last);
			weights.remove(last);
			fills.remove(last);
		}
		// Each new row has margin 5, min 500, weight 20 and fill true.
		while (rows > cells.size()) {
			ArrayList list = new ArrayList();
			for (int i = 0; i < getColumnCount(); i++) {
				list.add(ButtonStrip.EMPTY);
			}
			cells.add(list);
			margins.add(DEFAULT_WIDTH);
			mins.add(DEFAULT_MAX);
			weights.add(DEFAULT_MIN);
			fills.add(DEFAULT_FILL);
		}
		verify();
		refresh();
	}

	public void insertRow(int index, Object[] values) {
		// When the grid is empty, the first inserted row sets the column count, so one per-column
		// entry is appended for each value.
		verify();
		if (getRowCount() > 0) {
			if (values.length > getColumnCount()) {
				throw new IllegalArgumentException("Number of values ("
						+ values.length + ") exceeds column Count ("
						+ getColumnCount() + ").");
			}
		} else {
			for (int i = getColumnCount(); i < values.length; i++) {
				widths.add(DEFAULT_WIDTH);
				gaps.add(DEFAULT_MAX);
				heights.add(DEFAULT_MARGIN);
				visible.add(DEFAULT_VISIBLE);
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
		// A short row is padded, so 2 values in a 4-column grid give 2 trailing EMPTY cells.
		while (list.size() < getColumnCount()) {
			list.add(ButtonStrip.EMPTY);
		}
		cells.add(index, list);
		margins.add(index, DEFAULT_WIDTH);
		mins.add(index, DEFAULT_MAX);
		weights.add(index, DEFAULT_MIN);
		fills.add(index, DEFAULT_FILL);
		verify();
		fireInserted(index, index);
	}

	public void insertColumn(int index, Object[] values) {
		verify();
		// Rows past the end of values get EMPTY, and null values are also stored as EMPTY.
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
			row.add(index, value);
		}
		widths.add(index, DEFAULT_WIDTH);
		gaps.add(index, DEFAULT_MAX);
		heights.add(index, DEFAULT_MARGIN);
		visible.add(index, DEFAULT_VISIBLE);
		verify();
		// Listeners are told of an inserted column through onUpdated.
		fireUpdated(index, index);
	}

	public void addRow(Object[] values) {
		insertRow(getRowCount(), values);
	}

	public void addColumn(Object[] values) {
		insertColumn(getColumnCount(), values);
	}

	public void removeRow(int rowIndex) {
		verify();
		if (rowIndex > getRowCount()) {
			throw new IndexOutOfBoundsException("rowIndex: " + rowIndex
					+ " is higher than rowCount(" + getRowCount() + ").");
		}
		cells.remove(rowIndex);
		margins.remove(rowIndex);
		mins.remove(rowIndex);
		weights.remove(rowIndex);
		fills.remove(rowIndex);
		verify();
		fireRemoved(rowIndex, rowIndex);
	}

	public void removeColumn(int colIndex) {
		verify();
		if (colIndex > getColumnCount()) {
			throw new IndexOutOfBoundsException("colIndex: " + colIndex
					+ " is higher than colCount(" + getColumnCount() + ").");
		}
		for (ArrayList list : cells) {
			list.remove(colIndex);
		}
		widths.remove(colIndex);
		gaps.remove(colIndex);
		heights.remove(colIndex);
		visible.remove(colIndex);
		verify();
		// Listeners are told of a removed column through onMoved.
		fireMoved(colIndex, colIndex);
	}


	@Override
	public int getColumnWidth(int index) {
		return heights.get(index);
	}

	@Override
	public void setColumnWidth(int index, int height) {
		heights.set(index, height);
		refresh();
	}

	public void setAllHeights(int value) {
		// Heights are per column, so this loop runs over the column count.
		for (int i = 0; i < getColumnCount(); i++) {
			heights.set(i, value);
		}
		refresh();
	}

	@Override
	public int maxColumnWidth(int index) {
		return gaps.get(index);
	}

	public void setGap(int index, int value) {
		gaps.set(index, value);
		refresh();
	}

	public void setMin(int index, int value) {
		mins.set(index, value);
		refresh();
	}

	@Override
	public int maxRowHeight(int index) {
		return mins.get(index);
	}

	@Override
	public int minRowHeight(int index) {
		return margins.get(index);
	}

	public void setMargin(int index, int value) {
		margins.set(index, value);
		refresh();
	}

	@Override
	public int minColumnWidth(int index) {
		return widths.get(index);
	}

	public void setWidth(int index, int value) {
		widths.set(index, value);
		refresh();
	}

	@Override
	public int getRowHeight(int index) {
		return weights.get(index);
	}

	@Override
	public void setRowHeight(int index, int value) {
		weights.set(index, value);
		refresh();
	}

	public void setAllWeights(int value) {
		// Weights are per row, so this loop runs over the row count.
		for (int i = 0; i < getRowCount(); i++) {
			weights.set(i, value);
		}
		refresh();
	}

	/**
	 * No change event is fired, unlike the numeric setters.
	 */
	public void setFill(int index, boolean value) {
		fills.set(index, value);
	}

	@Override
	public boolean isRowVisible(int index) {
		return fills.get(index);
	}

	public void setVisible(int index, boolean value) {
		visible.set(index, value);
	}

	@Override
	public boolean isColumnVisible(int index) {
		return visible.get(index);
	}

	@Override
	public void setCellValue(Object value, int row, int col) {
		ArrayList list = cells.get(row);
		list.set(col, value);
		// The row and column are passed as the first and last arguments of onReplaced.
		fireReplaced(row, col);
	}

	@Override
	public Object getCellValue(int row, int col) {
		ArrayList list = cells.get(row);
		return list.get(col);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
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

	/**
	 * Mappings are keyed by position and are not shifted when rows or columns are inserted or
	 * removed.
	 */
	public void mapCell(int row, int col, Cell cell) {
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
		// A fresh Cell is built as the key, so a lookup finds a mapping only if Cell's equals and
		// hashCode compare by position.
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
		return count;
	}

	@Override
	public int getFixedColumnCount() {
		return spacing;
	}

	public void setFixedRows(int value) {
		count = value;
	}

	public void setFixedCols(int value) {
		spacing = value;
	}

}
