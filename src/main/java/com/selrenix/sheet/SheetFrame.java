/*
 * Opens the window for the shared launcher grid. It holds one editable view over a GridModel,
 * initialised with a cell style, a SheetModel and identity row and column orders. The view sits in
 * the centre, with its scroll bars east and south. The model is built in a field initialiser, so
 * SheetLauncher.grid must already be set when the frame is constructed.
 */
package com.selrenix.sheet;

import com.selrenix.d.e.index.IndexList;
import com.selrenix.editor.EditableSheetView;
import com.selrenix.ui.renderer.CellStyle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

/**
 * The sheet window: shows {@link SheetLauncher#grid} in an editable view with its two scroll bars.
 * Closing it ends the program.
 */
public class SheetFrame extends JFrame {

    final EditableSheetView view = new EditableSheetView();
    /**
     * Field initialisers run in declaration order, so view already exists when the model is given
     * it.
     */
    final GridModel model = new GridModel(view, SheetLauncher.grid);

    public SheetFrame() {
        super("Sheet");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        view.init(model, new CellStyle(), new SheetModel(), order(model.getRowCount()), order(model.getColumnCount()));
        setLayout(new BorderLayout());
        add(view, BorderLayout.CENTER);
        add(view.getVerticalScrollBar(), BorderLayout.EAST);
        add(view.getHorizontalScrollBar(), BorderLayout.SOUTH);
        setSize(800, 500);
        setLocationRelativeTo(null);
    }

    /** A row or column order that starts as the model's own. */
    private static IndexList order(int count) {
        // Fills [0, 1, …, count−1], so view index i maps to model index i until a drag reorders
        // it. A count of 0 gives an empty order.
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(i);
        }
        IndexList order = new IndexList();
        order.setItems(items);
        return order;
    }
}
