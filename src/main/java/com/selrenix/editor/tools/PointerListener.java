package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.input.events.PointerEvent;

public class PointerListener implements Handler {
	
	private ButtonStrip strip;
	
	public PointerListener(ButtonStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public void onTargetMoved(PointerEvent action) {
		// A move over the same drop index repaints only while that direction drags live.
		if ((strip.getDragMode() == 0 && strip.isLiveDraggingHorizontal()) ||
			strip.getDragMode() == 1 && strip.isLiveDraggingVertical()) {
			strip.repaint();
		}
	}
	
	@Override
	public void onTargetChanged(PointerEvent action) {
		// A new drop index always repaints.
		strip.repaint();
	}

}
