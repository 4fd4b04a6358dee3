/*
 * Keeps a strip's drop target in step with its view while a drag runs, asking the strip's drop
 * locator for the index under the stored drag point and firing pointer events through the strip.
 */
package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.d.e.event.SelectionEvent;
import com.selrenix.d.e.event.ViewChangeListener;
import com.selrenix.input.events.PointerEvent;

import java.awt.Point;

public class DragHandler implements ViewChangeListener {
	
	private ButtonStrip strip;
	
	public DragHandler(ButtonStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public void viewChanged(SelectionEvent event) {
		// Outside a drag, view changes are ignored.
		if (strip.isDragging()) {
			Point point = strip.getDragPoint();
			int dropIndex = strip.getDropLocator().locate(strip, point);
			// A new index under the pointer selects it; otherwise a moved point is dropped
			if (strip.getDragTarget() != dropIndex) {
				strip.setDragTarget(dropIndex);
				// The event carries the drag mode, which listeners read as horizontal (0) or
				// vertical (1).
				strip.fireTargetChanged(new PointerEvent(strip.getDragMode(), dropIndex, point, strip));
			} else if (!strip.getDragPoint().equals(point)) {
				strip.setDragPoint(point);
				strip.fireTargetMoved(new PointerEvent(strip.getDragMode(), dropIndex, point, strip));
			}
		}
	}

}
