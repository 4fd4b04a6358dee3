package com.selrenix.board;

import com.selrenix.ui.board.grid.Grid;
import com.selrenix.tools.Point2;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Repaints the board whenever it gains or loses keyboard focus, so the focus styling follows the
 * focus state.
 */
class FocusRepaintListener implements FocusListener
{
	private BoardPanel board = null;
	
	public FocusRepaintListener(BoardPanel _board)
	{
		this.board = _board;
	}
	
	@Override
	public void focusGained(FocusEvent e)
	{
		// Painter rows or columns are set before the repaint so that it draws them.
		markFocusedCells();
		board.repaint();
		
		// Skipped when nothing is selected or the model is empty; if no index is focusable, focus
		// stays unchanged.
		if ((board.getFocus().isSelected()) && (board.getModel().getCellCount() > 0))
		{
			if (board.getFocus().getRow() == Grid.Orientation.ROWS)
			{
				for (int col = 0; col < board.getModel().getCellCount(); col++)
	            {
	                if (board.getModel().isFocusable(col))
	                {
	                	board.setFocus(new Point2(col, 0));
	                	break;
	                }
	            }
			}
			else
			{
				for (int row = 0; row < board.getModel().getRowCount(); row++)
	            {
	                if (board.getModel().isFocusable(row))
	                {
	                	board.setFocus(new Point2(0, row));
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
		for (Integer location : board.selection.getIndices())
        {
			if (board.selection.getRow() == Grid.Orientation.ROWS)
			{
				board.getFocusPainter().setRow(location);
			}
			else
			{
				board.getFocusPainter().setColumn(location);
			}
        }
	}

	
}
