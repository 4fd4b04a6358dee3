package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;

import java.awt.Point;
import java.util.List;

/**
 * The drag and drop policy of a strip: which rows or columns may be dragged and where they may be
 * dropped. Dimension 0 means columns, 1 means rows.
 */
public interface Decorator {

	/** Whether the drag that started at the index may be dropped. */
	boolean canStart(ButtonStrip strip, int index, Point point);

	/** The indices that move when the drag is dropped. */
	List<Integer> getDragIndices(ButtonStrip strip);

	/** Whether the index of the given dimension may be dragged. */
	boolean canDrag(ButtonStrip strip, int dimension, int index, Point point);

	/** Whether the dragged rows or columns may be dropped at the index. */
	boolean canEnd(ButtonStrip strip, int index, Point point);
}
