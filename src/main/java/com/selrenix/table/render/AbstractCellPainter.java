/*
 * Defines the painter contract for a ButtonStrip grid: subclasses draw cells, separators and
 * tooltips and report colours and grid-line sizes. The base class supplies an empty default for
 * stripes and derives cell spacing from the grid sizes. The spacing getters only read
 * getGridHeight and getGridWidth, so a subclass controls spacing through those two values.
 */
package com.selrenix.table.render;

import com.selrenix.grid.ButtonStrip;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

public abstract class AbstractCellPainter
{
    public abstract void paintCell(ButtonStrip board, Graphics g, Object value, int row, int col, int width, int height, boolean isSelected, boolean hasFocus);

    public abstract int getGridHeight();

    public abstract int getGridWidth();

    public abstract Color getForeground();

    public abstract Color getBackground();

    public abstract void paintSeparator(ButtonStrip board, Graphics2D g, int row);

    public abstract void paintTooltip(ButtonStrip board, Graphics2D g, int row, Point p, String tip);

    public void paintStripes(ButtonStrip board, Graphics2D g) {}
    
    /**
     * Odd grid sizes split unevenly, with the extra pixel going top or left; e.g. height 3 gives
     * top 2 and bottom 1.
     */
    public int getSpacingTop()
    {
        return (int)Math.ceil(getGridHeight() / 2.0f);
    }
    public int getSpacingBottom()
    {
        return (int)Math.floor(getGridHeight() / 2.0f);
    }
    public int getSpacingLeft()
    {
        return (int)Math.ceil(getGridWidth() / 2.0f);
    }
    public int getSpacingRight()
    {
        return (int)Math.floor(getGridWidth() / 2.0f);
    }
}
