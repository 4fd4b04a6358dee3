package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.ui.events.DragEvent;
import com.selrenix.ui.events.DragListener;

import java.awt.Point;

public class DragHandler implements DragListener {
	
	private ButtonStrip strip;
	
	public DragHandler(ButtonStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public void onDrag(DragEvent event) {
		// Nothing happens unless dragging is enabled on the strip.
		if (strip.isDragEnabled()) {
			Point point = strip.getDragPoint();
			// The strip's layout maps the current drag point to an item index.
			int i = strip.getLayout().indexAt(strip, point);
			// A new index under the pointer selects it; otherwise a moved point is dropped
			if (strip.getIndex() != i) {
				strip.select(i);
				// The action is built only after select, so it carries the newly selected index.
				ActionSink action = new ActionSink(strip.getMode(), i, point, strip);
				strip.fire(action);
			} else if (!strip.getDragPoint().equals(point)) {
				strip.setDragPoint(point);
				ActionSink action = new ActionSink(strip.getMode(), i, point, strip);
				strip.drop(action);
			}
		}
	}

}
