/*
 * Supplies default answers for a grid model holding no data: zero rows and columns, a null column
 * list and cells, nothing selectable or visible, and ignored size changes. Row and column size
 * queries go to rowHeight and columnWidth, so a subclass can override single methods without
 * writing the rest.
 */
package com.selrenix.d.table;

import com.selrenix.grid.view.EditableView;
import com.selrenix.grid.view.ViewBase;
import com.selrenix.tools.Cell;

import java.util.List;

/**
 * Defaults for an empty, read-only grid: no rows, columns, cells or selection. Subclasses override
 * what they support.
 */
public abstract class BaseEditorModel extends ViewBase {
	public BaseEditorModel(EditableView view) {
		super(view);

	}

	@Override
	public List<Integer> getColumns() {
		// Returns null, not an empty list, so callers must check for null.
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getColumnCount() {

		return 0;
	}

	@Override
	public void setRowHeight(int row, int height) {

	}

	@Override
	public void setColumnWidth(int column, int width) {

	}

	@Override
	public int getRowHeight(int row) {
		return rowHeight(row);
	}

	@Override
	public int maxRowHeight(int row) {
		// Gives the same value as getRowHeight, so the maximum never differs from the current
		// height.
		return rowHeight(row);
	}

	@Override
	public int getColumnWidth(int column) {
		return columnWidth(column);
	}

	@Override
	public int maxColumnWidth(int column) {
		return columnWidth(column);
	}

	@Override
	public Cell cellAt(int row, int column) {
		return null;
	}

	@Override
	public boolean hasCellMappings() {
		return false;
	}

	@Override
	public boolean isSelectable(int row) {
		return false;
	}

	@Override
	public boolean isColumnVisible(int column) {
		return false;
	}

	@Override
	public boolean isCellSelectable(int row, int column) {
		return false;
	}

}
