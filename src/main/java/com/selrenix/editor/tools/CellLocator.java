package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;

import java.awt.Point;

public class CellLocator
{
	public CellLocator()
	{
	}
	
	// orientation 0 is horizontal, 1 is vertical
	public int locate(ButtonStrip bs,Point offsetPt) 
	{
		// && binds tighter than ||, so the nearest-boundary search runs only for a horizontal
		// first part or a vertical last part; every other strip uses plain midpoint location.
		if(bs.getDragMode() == 0 && bs.isLiveDraggingHorizontal() || bs.getDragMode() == 1 && bs.isLiveDraggingVertical()){
			return locateNearest(bs, offsetPt);
		}else{
			return this.locateByOrientation(bs, offsetPt);
		}
	}

	public int locateByOrientation(ButtonStrip bs,Point offsetPt)
	{
		if (bs.getDragMode() == 1)
		{
			return this.locateAlongY(bs, offsetPt);
		}
		else
		{
			return this.locateAlongX(bs, offsetPt);
		}
	}
	
	public int locateAlongX(ButtonStrip bs,Point offsetPt)
	{
		Point ptOffset = bs.toTableCoord(offsetPt);
		int cellIndex = bs.getColumnAt(offsetPt);
		if(cellIndex < bs.getModel().getFixedColumnCount()){
			return bs.getModel().getFixedColumnCount();
		}
		if(cellIndex >= bs.getModel().getColumnCount()){
			return bs.getModel().getColumnCount();
		}
		int cellWidth = bs.getModel().getColumnWidth(bs.columns.toModelIndex(cellIndex));
		int cellX = bs.getCellX(cellIndex);
		// past the middle of the cell: insert after it
		if(ptOffset.x>cellX+cellWidth/2){
			cellIndex++;			
		}
		return cellIndex;
	}
	
	public int locateAlongY(ButtonStrip bs , Point offsetPt) {
		Point ptOffset = bs.toTableCoord(offsetPt);
		int cellIndex = bs.getRowAt(offsetPt);
		if(cellIndex < bs.getModel().getFixedRowCount()){
			return bs.getModel().getFixedRowCount();
		}
		if(cellIndex>=bs.getModel().getRowCount()){
			return bs.getModel().getRowCount();
		}
		int cellHeight = bs.getModel().getRowHeight(bs.rows.toModelIndex(cellIndex));
		int cellY = bs.getCellY(cellIndex);
		// past the middle of the cell: insert after it
		if(ptOffset.y>cellY+cellHeight/2)
		{			
			cellIndex++;
		}
		return cellIndex;
	}

	public int locateNearest(ButtonStrip bs, Point offsetPt) {
		int index;
		Point ptOffset = new Point();
		ptOffset.setLocation(offsetPt);
		// The point is shifted by the strip's own offset before conversion, unlike locateAlongX
		// and locateAlongY, which pass the raw point.
		ptOffset.translate(bs.getOffset().x, bs.getOffset().y);
		Point cellOffset = bs.toTableCoord(ptOffset);
		if(bs.getDragMode() == 1){
			int totalSize = bs.rows.toModelIndex(bs.getLastIndex());
			// Half the height of the row stored at the last index sets a window of that size on
			// each side of the point.
			int ratioWidth = bs.getModel().getRowHeight(totalSize)/2;
			
			int toCellOffset = cellOffset.y-ratioWidth;
			int toCellEndOffset = cellOffset.y+ratioWidth;
			
			int toCellIndex = bs.getRowAt(bs.toStripPoint(new Point(0,toCellOffset)));
			int toCellEndIndex = bs.getRowAt(bs.toStripPoint(new Point(0,toCellEndOffset)));
			// Both window edges fall in one row that is not the last row: the nearer row boundary
			// wins, and a tie goes to the later boundary. Example: row tops 100 and 140 with the
			// point at 115 give 15 < 25, so the index stays.
			if(toCellEndIndex == toCellIndex && toCellEndIndex != bs.rows.getCount()-1){
				int range1 = cellOffset.y -bs.getCellY(toCellEndIndex);
				int range2 = bs.getCellY(toCellEndIndex+1)-cellOffset.y;
				if(toCellEndIndex+1==bs.getLastIndex()){
					range2 += bs.getModel().getRowHeight(totalSize);
				}
				if(range1<range2)
					index = toCellEndIndex;
				else
					index = toCellEndIndex+1;
			}else{
				// Floored at minRow-1, so a negative index counts as height 0 below.
				if(toCellIndex < bs.getModel().getFixedRowCount()-1)
					toCellIndex = bs.getModel().getFixedRowCount()-1;
				if(toCellEndIndex<0){
					toCellEndIndex = bs.rows.getCount()-1;
				}
				if(toCellEndIndex>=bs.rows.getCount()){
					index = bs.rows.getCount();
				}else{
					int v1 = (toCellIndex>=0 ? bs.getModel().getRowHeight(bs.rows.toModelIndex(toCellIndex)):0);
					int v2 = bs.getModel().getRowHeight(bs.rows.toModelIndex(toCellEndIndex));
					int v1Offset = (int)(bs.getCellY(toCellIndex)+0.5f*v1);
					int v2Offset = (int)(bs.getCellY(toCellEndIndex)+0.5f*v2);
					if( toCellOffset < v1Offset){
						index = toCellIndex;
					}else if( toCellEndOffset > v2Offset){
						index = toCellEndIndex + 1;
					}else{
						// The window reaches past neither midpoint, so the strip's default index
						// is used.
						index = bs.getDragTarget();
					}
				}
			}
			// The index is clamped to minRow..rows.size(); rows.size() means after the last row.
			if(index<bs.getModel().getFixedRowCount()){
				index = bs.getModel().getFixedRowCount();
			}
			if(index>bs.rows.getCount()){
				index = bs.rows.getCount();
			}			
		}else{
			int totalSize = bs.columns.toModelIndex(bs.getLastIndex());
			int ratioWidth = bs.getModel().getColumnWidth(totalSize)/2;
			
			int toCellOffset = cellOffset.x-ratioWidth;
			int toCellEndOffset = cellOffset.x+ratioWidth;
			
			int toCellIndex = bs.getColumnAt(bs.toStripPoint(new Point(toCellOffset,0)));
			int toCellEndIndex = bs.getColumnAt(bs.toStripPoint(new Point(toCellEndOffset,0)));
			if(toCellEndIndex == toCellIndex && toCellEndIndex != bs.columns.getCount()-1){
				int range1 = cellOffset.x - bs.getCellX(toCellEndIndex);
				int range2 = bs.getCellX(toCellEndIndex+1)-cellOffset.x;
				if(toCellEndIndex+1==bs.getLastIndex()){
					range2 += bs.getModel().getColumnWidth(totalSize);
				}
				if(range1<range2)
					index = toCellEndIndex;
				else
					index = toCellEndIndex+1;
			}else{
				if(toCellIndex < bs.getModel().getFixedColumnCount()-1)
					toCellIndex = bs.getModel().getFixedColumnCount()-1;
				if(toCellEndIndex<0){
					toCellEndIndex = bs.columns.getCount()-1;
				}
				if(toCellEndIndex>=bs.columns.getCount()){
					index = bs.columns.getCount();
				}else{
					int v1 = (toCellIndex>=0 ? bs.getModel().getColumnWidth(bs.columns.toModelIndex(toCellIndex)):0);
					int v2 = bs.getModel().getColumnWidth(bs.columns.toModelIndex(toCellEndIndex));
					int v1Offset = (int)(bs.getCellX(toCellIndex)+0.5f*v1);
					int v2Offset = (int)(bs.getCellX(toCellEndIndex)+0.5f*v2);
					if( toCellOffset < v1Offset){
						index = toCellIndex;
					}else if( toCellEndOffset > v2Offset){
						index = toCellEndIndex + 1;
					}else{
						index = bs.getDragTarget();
					}
				}
			}	
			if(index<bs.getModel().getFixedColumnCount()){
				index = bs.getModel().getFixedColumnCount();
			}
			if(index>bs.columns.getCount()){
				index = bs.columns.getCount();
			}			
		}
		// The region check has the last word; a point outside it always yields the default index.
		if( bs.getDragPolicy().canEnd(bs, index, offsetPt) ){
			return index;
		}else{
			return bs.getDragTarget();
		}
	}
}
