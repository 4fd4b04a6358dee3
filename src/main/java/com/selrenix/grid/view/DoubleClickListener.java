/*
 * Turns a left-button double-click on a cell into a call that starts editing that cell, if the
 * view model reports it editable.
 */
package com.selrenix.grid.view;

import com.selrenix.tools.Cell;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class DoubleClickListener extends MouseAdapter {
	EditableView view;

	public DoubleClickListener(EditableView v) {
		view = v;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Single clicks and other buttons do nothing, and so does a click that hits no cell.
		if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {

			Cell cell = view.cellAt(e.getPoint());
			if (cell != null && view.getViewModel().isCellEditable(cell.row, cell.column)) {
				view.startEdit(cell.row, cell.column);
			}
		}
	}
}
