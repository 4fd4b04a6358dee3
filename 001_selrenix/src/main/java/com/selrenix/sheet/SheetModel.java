package com.selrenix.sheet;

import com.selrenix.board.BoardPanel;
import com.selrenix.grid.board.events.CellEventHandler;

import java.awt.Point;
import java.util.ArrayList;

/**
 * Every handler method throws UnsupportedOperationException, so the first drop, drag or click sent
 * to this handler ends in that exception.
 */
public class SheetModel implements CellEventHandler {

    @Override
    public boolean canDrop(BoardPanel b, int row, Point p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<Integer> findIndices(BoardPanel b) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean handleDrag(BoardPanel b, int row, int col, Point p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean handleClick(BoardPanel b, int index, Point point) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


}
