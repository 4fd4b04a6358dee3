/*
 * Computes the insertion index for a row or column being dragged in a ButtonStrip, from a pointer
 * position in view coordinates. locate chooses the strategy: when live dragging is enabled for the
 * strip's current drag mode, locateNearest compares a window around the pointer with cell
 * midpoints; otherwise locateByOrientation sends the point to locateAlongX or locateAlongY, which
 * snap to the nearer edge of the cell under the pointer. Results are kept between the fixed count
 * and the total count, except that locateNearest returns the current drag target when the drag
 * policy refuses its index.
 */
package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;

import java.awt.Point;

public class CellLocator
{
	public CellLocator()
	{
	}
	
	// orientation 0 is horizontal, 1 is vertical
	public int locate(ButtonStrip strip,Point viewPoint) 
	{
		// Each mode checks only its own live flag: mode 0 uses the horizontal flag and mode 1 the
		// vertical one, and any other mode goes to the orientation-based lookup.
		if(strip.getDragMode() == 0 && strip.isLiveDraggingHorizontal() || strip.getDragMode() == 1 && strip.isLiveDraggingVertical()){
			return locateNearest(strip, viewPoint);
		}else{
			return this.locateByOrientation(strip, viewPoint);
		}
	}

	public int locateByOrientation(ButtonStrip strip,Point viewPoint)
	{
		// Only mode 1 means rows; 0 and every other value fall through to columns.
		if (strip.getDragMode() == 1)
		{
			return this.locateAlongY(strip, viewPoint);
		}
		else
		{
			return this.locateAlongX(strip, viewPoint);
		}
	}
	
	public int locateAlongX(ButtonStrip strip,Point viewPoint)
	{
		Point tablePoint = strip.toTableCoord(viewPoint);
		int cellIndex = strip.getColumnAt(viewPoint);
		// Positions over fixed columns snap to the first movable slot, so with 3 fixed columns a
		// pointer over column 1 returns 3; indices at or past the count mean append at the end.
		if(cellIndex < strip.getModel().getFixedColumnCount()){
			return strip.getModel().getFixedColumnCount();
		}
		if(cellIndex >= strip.getModel().getColumnCount()){
			return strip.getModel().getColumnCount();
		}
		// The width is read through toModelIndex, while getCellX takes the index as returned by
		// getColumnAt.
		int cellWidth = strip.getModel().getColumnWidth(strip.columns.toModelIndex(cellIndex));
		int cellX = strip.getCellX(cellIndex);
		// past the middle of the cell: insert after it
		if(tablePoint.x>cellX+cellWidth/2){
			cellIndex++;			
		}
		return cellIndex;
	}
	
	public int locateAlongY(ButtonStrip strip , Point viewPoint) {
		Point tablePoint = strip.toTableCoord(viewPoint);
		int cellIndex = strip.getRowAt(viewPoint);
		// Same clamping and midpoint rule as locateAlongX, using rows, heights and y.
		if(cellIndex < strip.getModel().getFixedRowCount()){
			return strip.getModel().getFixedRowCount();
		}
		if(cellIndex>=strip.getModel().getRowCount()){
			return strip.getModel().getRowCount();
		}
		int cellHeight = strip.getModel().getRowHeight(strip.rows.toModelIndex(cellIndex));
		int cellY = strip.getCellY(cellIndex);
		// past the middle of the cell: insert after it
		if(tablePoint.y>cellY+cellHeight/2)
		{			
			cellIndex++;
		}
		return cellIndex;
	}

	public int locateNearest(ButtonStrip strip, Point viewPoint) {
		int index;
		Point shiftedPoint = new Point();
		shiftedPoint.setLocation(viewPoint);
		// The view point is moved by the strip's offset before conversion, so the window below is
		// measured from the shifted position.
		shiftedPoint.translate(strip.getOffset().x, strip.getOffset().y);
		Point tablePoint = strip.toTableCoord(shiftedPoint);
		if(strip.getDragMode() == 1){
			int lastModelIndex = strip.rows.toModelIndex(strip.getLastIndex());
			int halfSpan = strip.getModel().getRowHeight(lastModelIndex)/2;
			
			// The window is one last-index row tall, centred on the pointer: height 20 at y=105
			// gives 95..115.
			int windowStart = tablePoint.y-halfSpan;
			int windowEnd = tablePoint.y+halfSpan;
			
			int windowStartIndex = strip.getRowAt(strip.toStripPoint(new Point(0,windowStart)));
			int windowEndIndex = strip.getRowAt(strip.toStripPoint(new Point(0,windowEnd)));
			// When the whole window sits inside one row that is not the final row, the nearer edge
			// wins. A row at 90 with the next at 110 and pointer 105 gives 15 before and 5 after,
			// so the next index; if that next row is the last index with height 20, after becomes
			// 25 and this index wins.
			if(windowEndIndex == windowStartIndex && windowEndIndex != strip.rows.getCount()-1){
				int distBefore = tablePoint.y -strip.getCellY(windowEndIndex);
				int distAfter = strip.getCellY(windowEndIndex+1)-tablePoint.y;
				if(windowEndIndex+1==strip.getLastIndex()){
					distAfter += strip.getModel().getRowHeight(lastModelIndex);
				}
				if(distBefore<distAfter)
					index = windowEndIndex;
				else
					index = windowEndIndex+1;
			}else{
				// The window spans rows: its start may not go below one before the first movable
				// row, and an end of -1 counts as the final row.
				if(windowStartIndex < strip.getModel().getFixedRowCount()-1)
					windowStartIndex = strip.getModel().getFixedRowCount()-1;
				if(windowEndIndex<0){
					windowEndIndex = strip.rows.getCount()-1;
				}
				if(windowEndIndex>=strip.rows.getCount()){
					index = strip.rows.getCount();
				}else{
					int startSize = (windowStartIndex>=0 ? strip.getModel().getRowHeight(strip.rows.toModelIndex(windowStartIndex)):0);
					int endSize = strip.getModel().getRowHeight(strip.rows.toModelIndex(windowEndIndex));
					int startMid = (int)(strip.getCellY(windowStartIndex)+0.5f*startSize);
					int endMid = (int)(strip.getCellY(windowEndIndex)+0.5f*endSize);
					// The window must pass a row's midpoint to move the target; otherwise the
					// current drag target stays.
					if( windowStart < startMid){
						index = windowStartIndex;
					}else if( windowEnd > endMid){
						index = windowEndIndex + 1;
					}else{
						index = strip.getDragTarget();
					}
				}
			}
			// Keep the index between the fixed row count and the row count, inclusive.
			if(index<strip.getModel().getFixedRowCount()){
				index = strip.getModel().getFixedRowCount();
			}
			if(index>strip.rows.getCount()){
				index = strip.rows.getCount();
			}			
		}else{
			// Mirrors the row branch with x, column widths and fixed columns.
			int lastModelIndex = strip.columns.toModelIndex(strip.getLastIndex());
			int halfSpan = strip.getModel().getColumnWidth(lastModelIndex)/2;
			
			int windowStart = tablePoint.x-halfSpan;
			int windowEnd = tablePoint.x+halfSpan;
			
			int windowStartIndex = strip.getColumnAt(strip.toStripPoint(new Point(windowStart,0)));
			int windowEndIndex = strip.getColumnAt(strip.toStripPoint(new Point(windowEnd,0)));
			if(windowEndIndex == windowStartIndex && windowEndIndex != strip.columns.getCount()-1){
				int distBefore = tablePoint.x - strip.getCellX(windowEndIndex);
				int distAfter = strip.getCellX(windowEndIndex+1)-tablePoint.x;
				if(windowEndIndex+1==strip.getLastIndex()){
					distAfter += strip.getModel().getColumnWidth(lastModelIndex);
				}
				if(distBefore<distAfter)
					index = windowEndIndex;
				else
					index = windowEndIndex+1;
			}else{
				if(windowStartIndex < strip.getModel().getFixedColumnCount()-1)
					windowStartIndex = strip.getModel().getFixedColumnCount()-1;
				if(windowEndIndex<0){
					windowEndIndex = strip.columns.getCount()-1;
				}
				if(windowEndIndex>=strip.columns.getCount()){
					index = strip.columns.getCount();
				}else{
					int startSize = (windowStartIndex>=0 ? strip.getModel().getColumnWidth(strip.columns.toModelIndex(windowStartIndex)):0);
					int endSize = strip.getModel().getColumnWidth(strip.columns.toModelIndex(windowEndIndex));
					int startMid = (int)(strip.getCellX(windowStartIndex)+0.5f*startSize);
					int endMid = (int)(strip.getCellX(windowEndIndex)+0.5f*endSize);
					if( windowStart < startMid){
						index = windowStartIndex;
					}else if( windowEnd > endMid){
						index = windowEndIndex + 1;
					}else{
						index = strip.getDragTarget();
					}
				}
			}	
			if(index<strip.getModel().getFixedColumnCount()){
				index = strip.getModel().getFixedColumnCount();
			}
			if(index>strip.columns.getCount()){
				index = strip.columns.getCount();
			}			
		}
		// The drag policy may refuse the computed index, and then the current drag target is kept.
		if( strip.getDragPolicy().canEnd(strip, index, viewPoint) ){
			return index;
		}else{
			return strip.getDragTarget();
		}
	}
}
