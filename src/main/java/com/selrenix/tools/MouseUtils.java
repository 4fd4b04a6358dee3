/*
 * Static helpers. clip drops one trailing character at a time until the kept prefix plus "..."
 * fits the width. The two click tests read the modifier and button state of a MouseEvent, with the
 * toggle key chosen by PlatformKeys.
 */
package com.selrenix.tools;

import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Helpers for mouse events and for fitting text into a cell.
 */
public class MouseUtils {

	private static final String ELLIPSIS = "...";

	/**
	 * Shortens the text so that it fits into the given width, ending it with "..." when it had to
	 * be cut. Text that fits is returned as it is.
	 */
	public static String clip(String text, FontMetrics fm, int width) {
		if (fm.stringWidth(text) <= width) {
			return text;
		}
		int end = text.length();
		// The loop stops at end 0, so when even "..." is too wide the result is just "...".
		while (end > 0 && fm.stringWidth(text.substring(0, end) + ELLIPSIS) > width) {
			end--;
		}
		return text.substring(0, end) + ELLIPSIS;
	}

	/** True when the platform's toggle key (Meta where it is the command key, else Ctrl) is held. */
	public static boolean isModifierClick(MouseEvent e) {
		return PlatformKeys.isCommandKeyMask() ? e.isMetaDown() : e.isControlDown();
	}

	/** True for a click with a button other than the first one. */
	public static boolean isSecondaryClick(MouseEvent e) {
		return !SwingUtilities.isLeftMouseButton(e);
	}
}
