package com.selrenix.board;

import com.selrenix.events.Observable;
import com.selrenix.grid.ButtonStrip;

import java.util.ArrayList;

/**
 * Back buffers indexed [row][column], sized from the panel's row and column models.
 */
public class CellGrid {

    /**  Quick-access list of back buffered cells. */
    public ArrayList<ArrayList<VolatileBackBuffer>> cells =
            new ArrayList<ArrayList<VolatileBackBuffer>>();
    
    /**  Whether the cell grid is dirty or not. */
    private boolean dirty = false;

    private Observable indexSource;

    private ButtonStrip panel;

    /**
     * Create a new cell grid associated with the given panel and
     * index source.
     * @param panel The panel the grid is associated with.
     * @param indexSource The row/column index source for this grid.
     */
    public CellGrid(ButtonStrip panel, Observable indexSource) {

        this.panel = panel;
        this.indexSource = indexSource;
        
    }

    /**
     * Query whether the grid is dirty or not.
     * @return True is dirty, false otherwise.
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Set whether the grid is dirty or not.
     * @param dirty True if dirty, false otherwise.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    
    /**
     * Return a single cell.
     * @param row The row index of the cell to fetch.
     * @param column The column index of the cell to fetch.
     * @return The cell for the given index.
     */
    public VolatileBackBuffer getCell(int row, int column)
    {
        // Indices outside the grid throw IndexOutOfBoundsException.
        return cells.get(row).get(column);
    }

    /**
     * Mark a row to be rendered to the cell back buffer.
     * @param row The index of the row to mark dirty.
     */
    public void markRowDirty(int row)
    {
        if(cells.isEmpty())
            return;
        
        if(row < 0 || row >= cells.size())
            return;

        // Row width is read from row 0; syncCells builds every row with the same column count.
        for (int column = 0; column < cells.get(0).size(); ++column) {
            markCellDirty(row, column);
        }
    }

    /**
     * Mark a column to be rendered to the cell back buffer.
     * @param column The index of the column to mark dirty.
     */
    public void markColumnDirty(int column)
    {
        // The column is not range-checked; an index past a row's end throws.
        for (int row = 0; row < cells.size(); ++row) {
            markCellDirty(row, column);
        }
    }

    /**
     * Update the cell array to the correct dimensions, rebuilding the back buffers
     * when the dimensions have changed.
     */
    public void syncCells()
    {
        // Matching dimensions keep the existing buffers and only mark every cell dirty, ignoring
        // the grid flag. An empty grid always takes the rebuild path.
        if (cells.size() > 0 && cells.size() == panel.rows.getCount() &&
                cells.get(0).size() == panel.columns.getCount())
        {
            // Just update the dirty flags
            for (int row = 0; row < panel.rows.getCount(); ++row) {
                for (int column = 0; column < panel.columns.getCount(); ++column) {
                    (cells.get(row).get(column)).setModified(true);
                }
            }
            return;
        } 

        // A rebuild discards every existing buffer.
        cells.clear();
        for (int row = 0; row < panel.rows.getCount(); ++row) {
            cells.add(new ArrayList<VolatileBackBuffer>());
            for (int column = 0; column < panel.columns.getCount(); ++column) {
                VolatileBackBuffer cell = new VolatileBackBuffer();
                cells.get(row).add(cell);
            }
        }
    }

    /**
     * Mark a specific cell to be rendered to the cell back buffer.
     * This method will do nothing if the grid is not dirty.
     * @param row The index of the row to mark dirty.
     * @param column The index of the column to mark dirty.
     */
    public void markCellDirty(int row, int column)
    {
        // When the grid is not dirty, row, column and cell marking all do nothing.
        if (!isDirty()) return;
        cells.get(row).get(column).setModified(true);
    }
}
