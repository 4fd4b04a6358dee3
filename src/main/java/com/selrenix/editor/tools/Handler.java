package com.selrenix.editor.tools;

import com.selrenix.input.events.PointerEvent;

/**
 * Told of the pointer while rows or columns are dragged.
 */
public interface Handler {

	/** The pointer moved while the drop index stayed the same. */
	void onTargetMoved(PointerEvent action);

	/** The drop index under the pointer changed. */
	void onTargetChanged(PointerEvent action);
}
