package com.selrenix.editor;

import com.selrenix.tools.Cell;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Starts editing a cell of the spreadsheet editor on a left double click.
 */
public class CellMouseListener extends MouseAdapter {

     EditableSheetView editor;

    public CellMouseListener(EditableSheetView editor) {
        this.editor = editor;
    }
    
// <editor-fold defaultstate="collapsed" desc="Edit">
    @Override
    public void mouseClicked(MouseEvent e) {
        // Only exactly two clicks count; a third click of the same burst reports 3 and starts
        // nothing.
        if (e.getClickCount() == 2) {
            //to edit
            if (SwingUtilities.isLeftMouseButton(e)) {
                // Null means the point hit no cell, so nothing is edited.
                Cell cell = editor.cellAt(e.getPoint());
                //start edit
                if (cell != null) {
                    // The model decides editability; double clicks on read-only cells do nothing.
                    if (editor.getModel().isCellEditable(cell.row, cell.column)) {
                        editor.startEdit(cell.row, cell.column);
                    }
                }
            }
        }
    }
// </editor-fold>
}
