package com.selrenix.editor;

import com.selrenix.celleditor.TextCellEditor;
import com.selrenix.grid.ButtonStrip;
import com.selrenix.editor.tools.Decorator;
import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.events.Observable;
import com.selrenix.table.render.AbstractCellPainter;
import com.selrenix.tools.Cell;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A sort of spreadsheet. Cells can be edited via the mouse and keyboard.
 */
public class EditableSheetView extends ButtonStrip {

    private CellMouseListener editListener;

    /**
     * Key bindings and the mouse listener are set up before editing is turned on.
     */
    public EditableSheetView() {
        super(new TextCellEditor());
        initKeyBindings();
        initMouseListeners();
        setEditable(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Model">
    public void init(SheetViewBase model, AbstractCellPainter painter) {
        // Narrows the two-argument setup to models of type SheetViewBase.
        super.init(model, painter);
    }

    @Override
    public void init(Observable model, AbstractCellPainter painter, Decorator decorator, IndexMapper rowMapper, IndexMapper colMapper) {
        // Any other model is rejected here because getModel casts to SheetViewBase.
        if (!(model instanceof SheetViewBase)) {
            throw new IllegalArgumentException("model must be instanceof " + SheetViewBase.class.getName());
        }
        super.init(model, painter, decorator, rowMapper, colMapper);
    }

    public SheetViewBase getModel() {
        // This calls the parent's getModel, not this class's override, so the two methods do
        // not recurse.
        return (SheetViewBase) super.getModel();
    }
    // </editor-fold>  

    //<editor-fold defaultstate="collapsed" desc="Input">
    private void initKeyBindings() {
        // Enter also fires while a child of this view has focus, not only the view itself.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "start_edit_action");
        getActionMap().put("start_edit_action", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Null when nothing is selected; Enter is then ignored.
                Cell cell = getSelectionModel().getLeadCell();
                if (cell != null) {
                    if (getModel().isCellEditable(cell.row, cell.column)) {
                        startEdit(cell.row, cell.column);
                    }
                }
            }
        });
    }

    private void initMouseListeners() {
        editListener = new CellMouseListener(this);
        addMouseListener(editListener);
        // Also added as a motion listener, but only mouseClicked is overridden, so motion events
        // do nothing.
        addMouseMotionListener(editListener);
    }
    //</editor-fold>  
}
