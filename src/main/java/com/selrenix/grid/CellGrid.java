/*
 * Keeps a rectangular grid of VolatileBackBuffer cells sized from the strip's row and column
 * counts, and flags cells as modified. The grid stays empty until update builds it; later update
 * calls either flag every cell or rebuild. Single-cell, row and column marking all go through
 * markCell, which does nothing while the grid is inactive.
 */
package com.selrenix.grid;

import com.selrenix.events.Observable;

import com.selrenix.board.VolatileBackBuffer;

import java.util.ArrayList;

public class CellGrid {
	
	private boolean active = false;
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public ArrayList<ArrayList<VolatileBackBuffer>> cells = new ArrayList<ArrayList<VolatileBackBuffer>>();
	private ButtonStrip strip;
	private Observable observable;
	
	public CellGrid(ButtonStrip strip, Observable observable){
		this.strip = strip;
		this.observable = observable;
	}
	
	public VolatileBackBuffer getCell(int rowIndex, int columnIndex){
		// No bounds check; out-of-range indices throw IndexOutOfBoundsException.
		return cells.get(rowIndex).get(columnIndex);
	}
	
	public void markRow(int rowIndex){
		if(cells.isEmpty()) return;
		if(rowIndex >= 0 && rowIndex < cells.size()){
			// Width comes from row 0, relying on every row being built equally long by update.
			for(int j = 0; j < cells.get(0).size(); j++){
				markCell(rowIndex, j);
			}
		}
	}
	
	public void markColumn(int columnIndex){
		// Unlike markRow, columnIndex is not range-checked here.
		for(int i = 0; i < cells.size(); i++){
			markCell(i, columnIndex);
		}
	}
	
	// Selects every cell while the grid matches the strip's size and is active; otherwise rebuilds it with fresh cells.
	public void update(){
		// With a 3x4 strip and an active 3x4 grid, all 12 cells are flagged; an inactive grid is
		// rebuilt instead.
		if(cells.size() > 0 && cells.size() == strip.rows.getCount() && cells.get(0).size() == strip.columns.getCount() && isActive()){
			for(int i = 0; i < strip.rows.getCount(); i++){
				for(int j = 0; j < strip.columns.getCount(); j++){
					cells.get(i).get(j).setModified(true);
				}
			}
		} else {
			// A zero row count leaves cells empty.
			cells.clear();
			for(int i = 0; i < strip.rows.getCount(); i++){
				cells.add(new ArrayList<VolatileBackBuffer>());
				for(int j = 0; j < strip.columns.getCount(); j++){
					VolatileBackBuffer cell = new VolatileBackBuffer();
					cells.get(i).add(cell);
				}
			}
		}
	}
	
	public void markCell(int rowIndex, int columnIndex){
		if(isActive()){
			cells.get(rowIndex).get(columnIndex).setModified(true);
		}
	}

}
