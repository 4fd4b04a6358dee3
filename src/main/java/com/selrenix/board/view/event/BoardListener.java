package com.selrenix.board.view.event;

/**
 * Told when a row or column of the strip is resized.
 */
public interface BoardListener {

    /** A row or column took a new size while its border is dragged. */
    void onResize(BoardEvent e);

    /** The resize ended. */
    void onResizeEnd(BoardEvent e);
}
