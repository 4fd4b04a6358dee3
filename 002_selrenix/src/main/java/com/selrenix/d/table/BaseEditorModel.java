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
	public List<Integer> getSelectedRows() {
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
	public void setCellSpan(int row, int column) {

	}

	@Override
	public void clearCell(int row, int column) {

	}

	@Override
	public int getRowHeight(int row) {
		int rowHeight = rowHeight(row);
		return rowHeight;
	}

	@Override
	public int getRowOffset(int row) {
		int offset = rowHeight(row);
		return offset;
	}

	@Override
	public int getColumnWidth(int column) {
		return columnWidth(column);
	}

	@Override
	public int getColumnOffset(int column) {
		return columnWidth(column);
	}

	@Override
	public Cell getCell(int row, int column) {
		return null;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isRowSelected(int row) {
		return false;
	}

	@Override
	public boolean isColumnSelected(int column) {
		return false;
	}

	@Override
	public boolean isCellSelected(int row, int column) {
		return false;
	}

}
