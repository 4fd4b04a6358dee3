/*
 * Sets red, green and blue to one level. Color rejects levels outside 0 to 255 with
 * IllegalArgumentException.
 */
package com.selrenix.tools.color;

import java.awt.Color;

/**
 * Builds colours used by the painters.
 */
public class ColorFactory {

	/** A grey of the given level, 0 black to 255 white. */
	public static Color shade(int level) {
		return new Color(level, level, level);
	}
}
