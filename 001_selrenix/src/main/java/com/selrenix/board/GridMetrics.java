package com.selrenix.board;

import java.awt.Insets;

/**
 * Plain public holder; nothing keeps the three arrays' sizes in step.
 */
public class GridMetrics {

    /**  Bounds for each row. */
    public int[] rowHeights;
    
    /**  Bounds for each column. */
    public int[] columnWidths;

    /**  Array of cell insets for the board*/
    public Insets[][] cellInsets;
}
