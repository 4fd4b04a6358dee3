package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.input.events.PointerEvent;

public class PointerListener implements Handler {
	
	private ButtonStrip strip;
	
	public PointerListener(ButtonStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public void onPress(PointerEvent action) {
		// Press repaints only in mode 0 with multi-select, or mode 1 with reverse.
		if ((strip.getDragMode() == 0 && strip.isLiveDraggingHorizontal()) ||
			strip.getDragMode() == 1 && strip.isLiveDraggingVertical()) {
			strip.repaint();
		}
	}
	
	@Override
	public void onDrag(PointerEvent action) {
		// Drag repaints unconditionally.
		strip.repaint();
	}

}
