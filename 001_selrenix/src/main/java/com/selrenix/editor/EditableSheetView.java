package com.selrenix.editor;

import com.selrenix.board.BoardPanel;
import com.selrenix.grid.board.events.CellEventHandler;
import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.grid.board.model.IndexSource;
import com.selrenix.table.render.AbstractCellPainter;
import com.selrenix.grid.board.settings.BoardSettings;
import com.selrenix.tools.Point2;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A sort of spreadsheet. Cells can be edited via the mouse and keyboard.
 */
public class EditableSheetView extends BoardPanel {

    private CellMouseListener editListener;

    /**
     * Key bindings and the mouse listener are set up before editing is turned on.
     */
    public EditableSheetView() {
        super(new BoardSettings());
        initKeyBindings();
        initMouseListeners();
        setEditingEnabled(true);
    }

    // <editor-fold defaultstate="collapsed" desc="Model">
    public void setup(SheetViewBase model, AbstractCellPainter painter) {
        // Narrows the three-argument setup to models of type SheetViewBase.
        super.setup(model, painter);
    }

    @Override
    public void setup(IndexSource model, AbstractCellPainter painter, CellEventHandler handler, IndexMapper rowMapper, IndexMapper colMapper) {
        // Any other IndexSource is rejected here because getModel casts to SheetViewBase.
        if (!(model instanceof SheetViewBase)) {
            throw new IllegalArgumentException("model must be instanceof " + SheetViewBase.class.getName());
        }
        super.setup(model, painter, handler, rowMapper, colMapper);
    }

    public SheetViewBase getModel() {
        // This calls the parent's getIndexSource, not this class's override, so the two methods do
        // not recurse.
        return (SheetViewBase) super.getIndexSource();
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
                Point2 node = getSelectedCell();
                if (node != null) {
                    if (getModel().isCellEditable(node.row, node.col)) {
                        startEdit(node.row, node.col);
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

    @Override
    public IndexSource getIndexSource() {
        return getModel();
    }
    //</editor-fold>  
}
