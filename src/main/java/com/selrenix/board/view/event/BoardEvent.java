/*
 * Event object for board notifications that records an axis, an index along that axis and an
 * integer state, along with the event source.
 */
package com.selrenix.board.view.event;

import com.selrenix.grid.Axis;

import java.util.EventObject;

/***********************************************************************************************************************
 * BoardEvent carries an axis, an index and a state
 **********************************************************************************************************************/
public class BoardEvent extends EventObject {
    public Axis axis;
    /**
     * The handler treats this as a view index and converts it with toModelIndex before use.
     */
    public int index;
    public int state;

    public BoardEvent (Axis axis, int index, int state, Object source) {
        super(source);
        this.axis = axis;
        this.index = index;
        this.state = state;
    }
}
