/*
 * Keeps focus styling of a board's selection current: on focus gain or loss it marks every
 * selected row or column dirty in the board's cell grid and then repaints. On focus gain with an
 * empty selection and a non-empty model, it also selects one cell so keyboard focus has a target.
 */
package com.selrenix.board;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.tools.Cell;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepaintListener implements FocusListener
{
	private ButtonStrip board = null;
	
	public FocusRepaintListener(ButtonStrip board)
	{
		this.board = board;
	}
	
	@Override
	public void focusGained(FocusEvent e)
	{
		// Cells are marked dirty before repaint so that this repaint redraws them with the new
		// focus styling.
		markFocusedCells();
		board.repaint();
		
		if ((board.getSelectionModel().isSelectionEmpty()) && (board.getModel().getRowCount() > 0))
		{
			if (board.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
			{
				for (int row = 0; row < board.getModel().getRowCount(); row++)
	            {
	                if (board.getModel().isSelectable(row))
	                {
	                	// Selects column 0 of the first selectable row; the break stops at the
	                	// first match.
	                	board.select(new Cell(row, 0));
	                	break;
	                }
	            }
			}
			else
			{
				for (int column = 0; column < board.getModel().getRowCount(); column++)
	            {
	                if (board.getModel().isSelectable(column))
	                {
	                	board.select(new Cell(0, column));
	                	break;
	                }
	            }
			}
		}
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		markFocusedCells();
		board.repaint();
	}
	
	/**********************************************************************
	* Handles focused cell styling.
	*/
	private void markFocusedCells()
	{
		// Each selected index names a whole row or column, depending on the selection model's
		// dimension.
		for (Integer location : board.getSelectionModel().getSelectedIndices())
        {
			if (board.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS)
			{
				board.getCellGrid().markRowDirty(location);
			}
			else
			{
				board.getCellGrid().markColumnDirty(location);
			}
        }
	}

	
}
