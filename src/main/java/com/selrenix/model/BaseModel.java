/*
 * Gives SheetViewBase models a default of an empty, read-only sheet with zero rows and columns, no
 * cells, columns or mappings, and sizes computed from the index alone; subclasses override only
 * what they need.
 */
package com.selrenix.model;

import com.selrenix.editor.EditableSheetView;
import com.selrenix.editor.SheetViewBase;
import com.selrenix.tools.Cell;

import java.util.List;

public abstract class BaseModel extends SheetViewBase{

    public BaseModel(EditableSheetView editor) {
        super(editor);
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return 0;
    }

    /**
     * Sizes set by the view are dropped, so the getters below keep returning computed values.
     */
    @Override
    public void setRowHeight(int row, int height) {
        //blank
    }

    @Override
    public void setColumnWidth(int col, int width) {
        //blank
    }

    @Override
    public int getRowHeight(int row) {
        // Height and width both call measure with the bare index.
        return measure(row);
    }

    @Override
    public int getColumnWidth(int col) {
        return measure(col);
    }
    
    @Override
    public int minRowHeight(int row) {
        return mapIndex(row);
    }

    @Override
    public int minColumnWidth(int column) {
        return mapIndex(column);
    }

    @Override
    public List<Integer> getColumns() {
        return null;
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
    public boolean isSelectable(int i) {
        return false;
    }

    @Override
    public boolean isColumnVisible(int i) {
        return false;
    }

    /**
     * Returning false means neither a double click nor Enter in EditableSheetView starts an edit.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
}
