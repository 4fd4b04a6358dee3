package com.selrenix.sheet;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.editor.tools.Decorator;

import java.awt.Point;
import java.util.List;

/**
 * The sheet's drag and drop decisions: each of its rows and columns may be dragged, and dropped
 * anywhere from the first place to past the last one; the selected lines move together.
 */
public class SheetModel implements Decorator {

    @Override
    public boolean canEnd(ButtonStrip b, int index, Point p) {
        return index >= 0 && index <= b.getLastIndex() + 1;
    }

    @Override
    public List<Integer> getDragIndices(ButtonStrip b) {
        return b.getSelectionModel().getSelectedIndices();
    }

    @Override
    public boolean canDrag(ButtonStrip b, int dimension, int index, Point p) {
        int count = dimension == 0 ? b.getModel().getColumnCount() : b.getModel().getRowCount();
        return index >= 0 && index < count;
    }

    @Override
    public boolean canStart(ButtonStrip b, int index, Point point) {
        return index >= 0 && index <= b.getLastIndex();
    }


}
