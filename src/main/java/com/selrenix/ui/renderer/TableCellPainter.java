/*
 * Paints the cells of a button strip. Each cell gets a shaded background with top and bottom
 * lines, a right-edge separator, and centered text clipped to the cell width. The padding and font
 * fields are shared state used for text painting, and paint draws that text in black.
 */
package com.selrenix.ui.renderer;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.tools.MouseUtils;
import com.selrenix.tools.color.ColorFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class TableCellPainter {
	/**
	 * Padding between text and cell edges
	 */
	protected Insets padding;

	/**
	 * Font to use for text
	 */
	protected Font font;

	/**
	 * Default constructor
	 */
	public TableCellPainter() {
		padding = new Insets(2, 2, 2, 2);
		// Starts from the look-and-feel's table font, which is null if the defaults hold no font
		// under that key.
		font = UIManager.getDefaults().getFont("Table.font");
	}

	public void setFont(Font f) {
		font = f;
	}

	public void setPadding(Insets i) {
		padding = i;
	}

	public Insets getPadding() {
		return padding;
	}

	public Font getFont() {
		return font;
	}

	public void paint(ButtonStrip strip, Graphics g, Object data, int row,
			int buttonIndex, int width, int height) {
		paintText(strip, g, data, row, buttonIndex, width, height, Color.black);
	}

	public void paintText(ButtonStrip strip, Graphics g, Object data,
			int row, int buttonIndex, int width, int height, Color color) {
		// Data that is not a string, including null, draws nothing.
		if (data != null && (data instanceof String)) {
			String str = (String) data;

			g.setFont(font);
			FontMetrics fm = g.getFontMetrics();

			int strWidth = fm.stringWidth(str);
			String clipped = MouseUtils.clip(str, fm, width - padding.left
					- padding.right);
			// Measures the clipped text so that centering uses the string that is actually drawn.
			strWidth = fm.stringWidth(clipped);

			// Centers within the padded width, e.g. width 100, padding 2+2, text 40 gives x = 30.
			int x = padding.left + (width - padding.left - padding.right - strWidth) / 2;
			// Centers the line box vertically, then moves down by the ascent because drawString
			// takes a baseline, e.g. height 20, font height 14 and ascent 11 give y = 14.
			int y = ((height - fm.getHeight()) / 2) + fm.getAscent();

			g.setColor(color);
			g.drawString(clipped, x, y);
		}
	}

	public void paintBorder(ButtonStrip strip, Graphics g, Object data,
			int row, int buttonIndex, int width, int height) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(new BasicStroke(0.80f));
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));

		// Fills the whole cell first so the edge lines drawn next sit on top of the background.
		g2.setColor(ColorFactory.shade(230));
		g2.fillRect(0, 0, width, height);
		g2.setColor(ColorFactory.shade(153));
		g2.drawLine(0, 0, width - 1, 0);
		g2.setColor(ColorFactory.shade(192));
		g2.drawLine(0, height - 1, width - 1, height - 1);

		// separator on the right edge, except after the last button
		if (buttonIndex != strip.getModel().getColumnCount() - 1) {
			g2.setColor(ColorFactory.shade(190));
			// The separator is inset two pixels from the top and bottom, so it stays clear of the
			// top and bottom edge lines.
			g2.drawLine(width - 1, 2, width - 1, height - 3);
		}
	}
}
