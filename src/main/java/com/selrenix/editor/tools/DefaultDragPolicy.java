/*
 * Drag policy that lets every drag start, continue and end at any index and point, and drags
 * whatever indices the strip currently has selected.
 */
package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;

import java.awt.Point;
import java.util.List;

public class DefaultDragPolicy implements Decorator {

	@Override
	public boolean canStart(
		ButtonStrip strip,
		int index,
		Point point) {
		
		return true;
	}

	@Override
	public List<Integer> getDragIndices(ButtonStrip strip) {
		// The dragged set is exactly the selection model's selected indices.
		return strip.getSelectionModel().getSelectedIndices();
	}

	@Override
	public boolean canDrag(
		ButtonStrip strip,
		int dimension,
		int index,
		Point point) {
		
		return true;
	}

	@Override
	public boolean canEnd(
		ButtonStrip strip,
		int index,
		Point point) {
		
		return true;
	}

}
