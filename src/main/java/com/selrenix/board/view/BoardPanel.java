/*
 * Moves the lead cell of a ButtonStrip's selection: forward and backward in reading order, one
 * step in each of four directions, and jumps to the first or last column or row. Each move copies
 * the current lead and steps it through view indices until a cell qualifies, then hands it to
 * moveCell, which updates the selection and the lead and has the strip notify and repaint. A cell
 * is judged by its origin, the cell the strip's move finder resolves it to, tested for
 * selectability in the strip's model. Every public move does nothing while there is no lead cell.
 */
package com.selrenix.board.view;

import com.selrenix.grid.BoardMoveFinder;
import com.selrenix.grid.ButtonStrip;
import com.selrenix.board.GridMetrics;
import com.selrenix.d.e.index.IndexMapper;
import com.selrenix.selection2.IndexSelectionModel;
import com.selrenix.tools.Cell;

public class BoardPanel {
	private ButtonStrip strip;
	private IndexSelectionModel selectionModel;
	private IndexMapper rowMapper;
	private IndexMapper columnMapper;
	private BoardMoveFinder moveFinder;

	public BoardPanel(ButtonStrip strip){
		this.strip = strip;
		this.selectionModel = strip.getSelectionModel();
		this.rowMapper = strip.rows;
		this.columnMapper = strip.columns;
		this.moveFinder = strip.getMoveFinder();
	}
	/**
	 * Passes both the view indices and the row and column mappers' model indices to the move
	 * finder; when the finder returns null, the cell is its own origin, returned as a new Cell
	 * built from it so callers never share the argument.
	 */
	private Cell originOf(Cell cell, GridMetrics metrics){
	    Cell origin = moveFinder.findCell(cell.row, cell.column, rowMapper.toModelIndex(cell.row), columnMapper.toModelIndex(cell.column), metrics);
	    if (origin == null){
		origin = new Cell(cell);
	    }
	    return origin;
	}
	// Tells whether a search may stop on the given cell
	private boolean canStopAt(Cell cell) {
	    Cell origin = originOf(cell, null);
	    if (!strip.getModel().isCellSelectable(origin.row, origin.column)){
		return false;
	    } else {
		// A cell whose origin is the current lead is not a stop, so a search passes over every
		// cell resolving to the lead and leaves its area in one step; with no lead, no cell is a
		// stop.
		if (strip.getSelectionModel().getLeadCell() != null&&!strip.getSelectionModel().getLeadCell().equals(origin)) {
		    return true;
		}
	    }
	    return false;
	}

	// Tells whether a jump to the first or last row or column may land on the given cell
	private boolean canLandOn(Cell cell) {
	    // Unlike canStopAt, a cell resolving to the current lead is accepted here.
	    Cell origin = originOf(cell, null);
	    return strip.getModel().isCellSelectable(origin.row, origin.column);
	}

    /**
     * Nothing happens when the target equals the lead or its origin is not selectable. With select
     * set and a lead present, the selection becomes the target's single row or column index,
     * chosen by the model's dimension; without it, the selection is cleared only when the move
     * leaves the lead's row (or column). The lead is then set to the origin, not to the target.
     */
    private void moveCell(Cell cell, boolean select) {
	if (cell.equals(strip.getSelectionModel().getLeadCell())){
	    return;
	}
	Cell origin = originOf(cell, null);
	if (!strip.getModel().isCellSelectable(origin.row, origin.column)){
	    return;
	}
	if(select) {
	    if (strip.getSelectionModel().getLeadCell() != null) {
		if(strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS) {
		    strip.getSelectionModel().setSelectionInterval(cell.row, cell.row);
		} else {
		    strip.getSelectionModel().setSelectionInterval(cell.column, cell.column);
		}
	    }
	} else {
	    if (strip.getSelectionModel().getLeadCell() != null){
		if (strip.getSelectionModel().getDimension() == IndexSelectionModel.Dimension2.ROWS){
		    if (cell.row != strip.getSelectionModel().getLeadCell().row){
			strip.getSelectionModel().clearSelection();
		    }
		}else {
		    if (cell.column != strip.getSelectionModel().getLeadCell().column){
			strip.getSelectionModel().clearSelection();
		    }
		}
	    }
	}
	strip.getSelectionModel().setLeadCell(origin);
	strip.selectionChanged();
	strip.repaint();
    }

	public void moveForward() {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Past the last column the scan wraps to column 0 of the next row, e.g. with 3 columns
		// (0,2) becomes (1,0); on the last row the column is pulled back, so the loop ends at the
		// bottom-right cell even when nothing qualifies, and moveCell then decides whether that
		// cell is usable.
		do {
			cell.column++;
			if(cell.column >= columnMapper.getCount()) {
				if(cell.row < rowMapper.getCount()-1) {
					cell.column = 0;
					cell.row++;
				} else {
					cell.column--;
				}
			}
		} while((cell.row != rowMapper.getCount()-1||cell.column != columnMapper.getCount()-1)&&!canStopAt(cell));
		moveCell(cell, false);
	}

	public void moveBackward() {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Mirrors moveForward: wraps from column 0 to the last column of the previous row and ends
		// at (0,0) at the latest.
		do {
			cell.column--;
			if(cell.column < 0) {
				if(cell.row > 0) {
					cell.column = columnMapper.getCount()-1;
					cell.row--;
				} else {
					cell.column++;
				}
			}
		} while((cell.row != 0||cell.column != 0)&&!canStopAt(cell));
		moveCell(cell, false);
	}

	public void moveRight(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// The clamp also ends the loop, so from the last column the target is the lead's own
		// position and moveCell leaves things unchanged.
		do {
			cell.column++;
			if(cell.column >= columnMapper.getCount()) {
				cell.column = columnMapper.getCount()-1;
			}
		} while(cell.column != columnMapper.getCount()-1&&!canStopAt(cell));
		moveCell(cell, select);
	}

	public void moveLeft(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		do {
			cell.column--;
			if(cell.column < 0) {
				cell.column = 0;
			}
		}while(cell.column != 0&&!canStopAt(cell));
		moveCell(cell, select);
	}

	public void moveUp(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		do {
			cell.row--;
			if(cell.row < 0) {
				cell.row = 0;
			}
		} while(cell.row != 0&&!canStopAt(cell));
		moveCell(cell, select);
	}

	public void moveDown(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		do {
			cell.row++;
			if(cell.row >= rowMapper.getCount()) {
				cell.row = rowMapper.getCount()-1;
			}
		} while(cell.row != rowMapper.getCount()-1&&!canStopAt(cell));
		moveCell(cell, select);
	}

	public void moveHome(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Scans right from column 0 in the lead's row; the scan stops at the last column without
		// testing it, leaving moveCell's selectability check to reject it.
		cell.column = 0;
		while(!canLandOn(cell)) {
			cell.column++;
			if(cell.column >= strip.columns.getCount()-1) {
				cell.column = strip.columns.getCount()-1;
				break;
			}
		}
		moveCell(cell, select);
	}

	public void moveEnd(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Starting one past the last column makes the first decrement test the last column, e.g.
		// with 4 columns the scan tries 3, 2, 1 and stops at 0 untested.
		cell.column = columnMapper.getCount();
		do {
			cell.column--;
			if(cell.column <= 0) {
				cell.column = 0;
				break;
			}
		} while(!canLandOn(cell));
		moveCell(cell, select);
	}

	public void moveFirstRow(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Same scan as moveHome, down the lead's column from row 0.
		cell.row = 0;
		while(!canLandOn(cell)) {
			cell.row++;
			if(cell.row >= strip.rows.getCount()-1) {
				cell.row = strip.rows.getCount()-1;
				break;
			}
		}
		moveCell(cell, select);
	}

	public void moveLastRow(boolean select) {
	    if(strip.getSelectionModel().getLeadCell() == null) {
		return;
	    }
		Cell cell = new Cell(strip.getSelectionModel().getLeadCell());
		// Same scan as moveEnd, upward from the last row.
		cell.row = rowMapper.getCount();
		do {
			cell.row--;
			if(cell.row <= 0) {
				cell.row = 0;
				break;
			}
		} while(!canLandOn(cell));
		moveCell(cell, select);
	}
}
