/*
 * Builds a 30-row sample sheet whose cells name their position, so row 2, column 4 holds "row:2
 * col:4".
 */
package com.selrenix.sheet;

import java.util.ArrayList;

public class Grid {

    public ArrayList<Row> rows = new ArrayList<Row>();

    public Grid() {
        for (int r = 0; r < 30; r++) {
            Row row = new Row();
            for (int c = 0; c < row.cells.length; c++) {
                row.cells[c] = "row:" + r + " col:" + c;
            }
            rows.add(row);
        }
    }
}
