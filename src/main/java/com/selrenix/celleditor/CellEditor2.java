/*
 * Gives the component a ButtonStrip shows over one cell while it is edited, and passes the value,
 * selection flag and view row and column.
 */
package com.selrenix.celleditor;

import com.selrenix.grid.ButtonStrip;

import java.awt.Component;

import javax.swing.CellEditor;

/**
 * An editor for one cell of a {@link ButtonStrip}: gives the component that edits the value and
 * tells its listeners when editing stops or is cancelled.
 */
public interface CellEditor2 extends CellEditor {

   Component getCellEditorComponent(ButtonStrip strip, Object value, boolean isSelected, int row, int column);
}
