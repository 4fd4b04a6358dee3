/*
 * Draws a cell's text and frame into cell-local coordinates, with the origin at the cell's
 * top-left corner and a size of width by height. The font and margin fields are shared state read
 * by drawText and can be replaced through the setters. drawText clips a string to fit between the
 * margins and centres it. drawFrame fills the background, draws the top and bottom edges, and
 * draws a right separator except in the board's last column.
 */
package com.selrenix.table.render;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.tools.color.ColorFactory;
import com.selrenix.tools.MouseUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class CellPainter
{
    protected Insets margin = new Insets(2, 2, 2, 2);
    /**
     * Starts from the look-and-feel table font; setFont replaces it for later drawText calls.
     */
    protected Font font = UIManager.getDefaults().getFont("Table.font");
    
    public CellPainter()
    {}
    
    public void setFont(Font f)
    {
        this.font = f;
    }

    public void setMargin(Insets m)
    {
        this.margin = m;
    }

    public Insets getMargin()
    {
        return this.margin;
    }

    public Font getFont()
    {
        return this.font;
    }

    public void drawText(ButtonStrip board, Graphics g, Object value, int row, int col, int width, int height)
    {
        drawText(board, g, value, row, col, width, height, Color.black);
    }
    public void drawText(ButtonStrip board, Graphics g, Object value, int row, int col, int width, int height, Color color)
    {
        // Null and any non-String value draw nothing, so callers must pass text already formatted.
        if (value == null || !(value instanceof String))
        {
            return;
        }
        String str = (String)value;

        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();

        int textWidth = fm.stringWidth(str);

        // shorten the text so that it fits between the margins
        str = MouseUtils.clip(str, fm, width - margin.left - margin.right);
        

        textWidth = fm.stringWidth(str);
        // Centres the text in the width left after both margins; e.g. width 100, margins 2 and 2,
        // text 40 gives x = 30.
        int x = margin.left + (width - margin.left - margin.right - textWidth) / 2;
        // y is the text baseline, centring the line box vertically; e.g. height 20, font height 14
        // and ascent 11 give y = 3 + 11 = 14.
        int y = (height - fm.getHeight()) / 2 + fm.getAscent();

        g.setColor(color);
        g.drawString(str, x, y);
    }
    
    public void drawFrame(ButtonStrip board, Graphics g, Object value, int row, int col, int width, int height)
    {
        Graphics2D g2 = (Graphics2D) g;

        g2.setStroke(new BasicStroke(0.8f));
        // Resets to opaque source-over, so a translucent composite left on g does not fade the
        // frame.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        
        g2.setColor(ColorFactory.shade(230));
        g2.fillRect(0, 0, width, height);

        g2.setColor(ColorFactory.shade(153));
        g2.drawLine(0, 0, width - 1, 0);

        g2.setColor(ColorFactory.shade(192));
        g2.drawLine(0, height - 1, width - 1, height - 1);

        // right-hand separator, left out for the last cell
        if (col != board.getModel().getColumnCount() - 1)
        {
            g2.setColor(ColorFactory.shade(190));
            // Inset two pixels from the top and bottom so the separator stops short of the edge
            // lines.
            g2.drawLine(width - 1, 2, width - 1, height - 3);
        }
    }
}
