package com.selrenix.tools.graphics.icons;

import javax.swing.Icon;

/**
 * A cell value that the renderer paints as an icon, centred in the cell, instead of as text.
 */
public interface CellIcon extends Icon {
}
