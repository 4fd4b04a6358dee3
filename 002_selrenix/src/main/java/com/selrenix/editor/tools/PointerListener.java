package com.selrenix.editor.tools;

import com.selrenix.grid.ButtonStrip;

public class PointerListener implements Handler {
	
	private ButtonStrip strip;
	
	public PointerListener(ButtonStrip strip) {
		this.strip = strip;
	}
	
	@Override
	public void onPress(ActionSink action) {
		// Press repaints only in mode 0 with multi-select, or mode 1 with reverse.
		if ((strip.getMode() == 0 && strip.isMultiSelect()) ||
			strip.getMode() == 1 && strip.isReverse()) {
			strip.repaint();
		}
	}
	
	@Override
	public void onDrag(ActionSink action) {
		// Drag repaints unconditionally.
		strip.repaint();
	}

}
