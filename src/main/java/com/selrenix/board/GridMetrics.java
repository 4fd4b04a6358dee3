package com.selrenix.board;

import java.awt.Insets;

/**
 * Plain public holder; nothing keeps the three arrays' sizes in step.
 */
public class GridMetrics {

    /**  Bounds for each row. */
    public int[] rowOffsets;
    
    /**  Bounds for each column. */
    public int[] columnOffsets;

    /**  Array of cell insets for the board*/
    public Insets[][] insets;
}
