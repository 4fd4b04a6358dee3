/*
 * Compares the toolkit's extended menu shortcut mask with Meta's to decide whether Meta or Ctrl is
 * the toggle key.
 */
package com.selrenix.tools;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

/**
 * The platform's keyboard conventions.
 */
public class PlatformKeys {

	/** True where the menu shortcut key is Meta (the command key), false where it is Ctrl. */
	public static boolean isCommandKeyMask() {
		return Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() == InputEvent.META_DOWN_MASK;
	}
}
