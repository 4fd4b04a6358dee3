package com.selrenix.grid;

import com.selrenix.events.Observable;

import java.util.ArrayList;

public class CellGrid {
	
	private boolean active = false;
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
	
	public ArrayList<ArrayList<Cell>> cells = new ArrayList<ArrayList<Cell>>();
	private ButtonStrip buttonStrip;
	private Observable observable;
	
	public CellGrid(ButtonStrip buttonStrip, Observable observable){
		this.buttonStrip = buttonStrip;
		this.observable = observable;
	}
	
	public Cell getCell(int rowIndex, int columnIndex){
		return cells.get(rowIndex).get(columnIndex);
	}
	
	/**
	 * Row width is taken from row 0, so all rows are assumed to be the same length. A row index
	 * out of range is ignored instead of throwing.
	 */
	public void markRow(int rowIndex){
		if(cells.isEmpty()) return;
		if(rowIndex >= 0 && rowIndex < cells.size()){
			for(int j = 0; j < cells.get(0).size(); j++){
				markCell(rowIndex, j);
			}
		}
	}
	
	public void markColumn(int columnIndex){
		for(int i = 0; i < cells.size(); i++){
			markCell(i, columnIndex);
		}
	}
	
	// Selects every cell while the grid matches the strip's size and is active; otherwise rebuilds it with fresh cells.
	public void update(){
		// An inactive grid is always rebuilt, which drops any earlier selection. Zero rows leaves
		// cells empty.
		if(cells.size() > 0 && cells.size() == buttonStrip.rows.getValue() && cells.get(0).size() == buttonStrip.columns.getValue() && isActive()){
			for(int i = 0; i < buttonStrip.rows.getValue(); i++){
				for(int j = 0; j < buttonStrip.columns.getValue(); j++){
					cells.get(i).get(j).setSelected(true);
				}
			}
		} else {
			cells.clear();
			for(int i = 0; i < buttonStrip.rows.getValue(); i++){
				cells.add(new ArrayList<Cell>());
				for(int j = 0; j < buttonStrip.columns.getValue(); j++){
					Cell cell = new Cell();
					cells.get(i).add(cell);
				}
			}
		}
	}
	
	/**
	 * Selection is set only while the grid is active. Calls made while it is inactive change
	 * nothing and are not kept for later.
	 */
	public void markCell(int rowIndex, int columnIndex){
		if(isActive()){
			cells.get(rowIndex).get(columnIndex).setSelected(true);
		}
	}

}
