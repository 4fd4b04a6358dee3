/*
 * A mutable row and column pair whose equality and hash depend only on the two numbers. A freshly
 * built Cell therefore finds an existing map entry for the same position. The copy constructor
 * gives an independent instance.
 */
package com.selrenix.tools;

/**
 * A cell position in the grid, by row and column. Two cells are equal when they stand at the same
 * position, so a cell can key a map.
 */
public class Cell {

	public int row;
	public int column;

	public Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public Cell(Cell cell) {
		this(cell.row, cell.column);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Cell)) {
			return false;
		}
		Cell other = (Cell) o;
		return row == other.row && column == other.column;
	}

	@Override
	public int hashCode() {
		// For example, (1, 2) hashes to 33; (0, 33) shares that hash but is not equal.
		return 31 * row + column;
	}

	@Override
	public String toString() {
		return "(" + row + ", " + column + ")";
	}
}
