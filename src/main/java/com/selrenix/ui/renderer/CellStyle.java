/*
 * Paints cells, separators, tooltips and filler stripes for a ButtonStrip grid, using colours, a
 * font, margins and grid spacing held in mutable fields. The public paintCell that takes Graphics
 * casts it to Graphics2D and fills the background through the Graphics2D overload. It then draws a
 * CellIcon centred, or any other value as left-aligned, vertically centred text through
 * paintDefault and paintText. Selection and focus colours come from the UIManager list keys and
 * depend on whether the strip's window is focused. The striped flag is shared by getRowColor,
 * paintCell and paintStripes, so filler stripes below the data continue the parity of the real
 * rows.
 */
package com.selrenix.ui.renderer;

import com.selrenix.grid.ButtonStrip;
import com.selrenix.table.render.AbstractCellPainter;
import com.selrenix.tools.MouseUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Window;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.selrenix.tools.graphics.icons.CellIcon;

public class CellStyle extends AbstractCellPainter {
	protected int gridHeight = 1;
	protected int gridWidth = 1;
	/**
	 * The defaults leave one pixel below and to the right of each cell. The overridden spacing
	 * getters return these values until setGridHeight or setGridWidth replaces them with the base
	 * class values.
	 */
	protected int spacingTop = 0;
	protected int spacingBottom = 1;
	protected int spacingLeft = 0;
	protected int spacingRight = 1;
	protected Color foreground = Color.black;
	protected Color background = Color.white;
	protected Color gridColor = Color.lightGray;
	protected Color tableSelectionColor = UIManager.getColor("Table.selectionBackground");
	protected Font font = UIManager.getDefaults().getFont("Table.font");
	protected Insets margin = new Insets(2, 2, 2, 2);
	/**
	 * This is the starting value of alternateBackground, which is only used while striped is true.
	 */
	public static final Color DEFAULT_BACKGROUND = new Color(245, 245, 245);
	protected Color alternateBackground = DEFAULT_BACKGROUND;
	protected boolean striped = false;

	@Override
	public int getGridHeight() {
		return gridHeight;
	}

	@Override
	public int getGridWidth() {
		return gridWidth;
	}

	public void setGridHeight(int height) {
		gridHeight = height;
		// getSpacingTop and getSpacingBottom are overridden to return these fields, so super
		// supplies the base values; they are copied only when this setter runs.
		spacingTop = super.getSpacingTop();
		spacingBottom = super.getSpacingBottom();
	}

	public void setGridWidth(int width) {
		gridWidth = width;
		// The left and right spacings are copied from the base class the same way, and only here.
		spacingLeft = super.getSpacingLeft();
		spacingRight = super.getSpacingRight();
	}

	@Override
	public int getSpacingTop() {
		return spacingTop;
	}

	@Override
	public int getSpacingBottom() {
		return spacingBottom;
	}

	@Override
	public int getSpacingLeft() {
		return spacingLeft;
	}

	@Override
	public int getSpacingRight() {
		return spacingRight;
	}

	@Override
	public Color getBackground() {
		return gridColor;
	}

	public void setGridColor(Color color) {
		gridColor = color;
	}

	public Color getAlternateBackground() {
		return alternateBackground;
	}

	// Odd rows use the alternate background when striping is enabled
	public Color getRowColor(int row) {
		// The test is row % 2 != 0, so negative odd rows, where -3 % 2 is -1, also take the
		// alternate colour. Row 4 gets background and row 5 gets alternateBackground.
		if ((striped) && (row % 2 != 0)) {
			return alternateBackground;
		}
		return background;
	}

	public void setAlternateBackground(Color alternateBackground) {
		this.alternateBackground = alternateBackground;
	}

	public boolean isStriped() {
		return striped;
	}

	public void setStriped(boolean striped) {
		this.striped = striped;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getTextColor() {
		return foreground;
	}

	public Color getListSelectionBackground() {
		return UIManager.getColor("List.selectionBackground");
	}

	public Color getListFocusBackground() {
		// Look and feels without a focus colour (the default one among them) get a darker selection colour.
		Color focus = UIManager.getColor("List.focusCellBackground");
		return focus != null ? focus : getListSelectionBackground().darker();
	}

	public Color getListSelectionForeground() {
		return UIManager.getColor("List.selectionForeground");
	}

	public Color getListFocusForeground() {
		Color focus = UIManager.getColor("List.focusCellForeground");
		// When the look and feel has no focus foreground, focused cells keep the plain selection
		// foreground.
		return focus != null ? focus : getListSelectionForeground();
	}

	public Color getCellBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Insets getMargin() {
		return margin;
	}

	public void setMargin(Insets margin) {
		this.margin = margin;
	}

	@Override
	public Color getForeground() {
		// This returns the list selection background, not the foreground field; separators and
		// tooltip bodies are painted with it.
		return getListSelectionBackground();
	}

	@Override
	public void paintCell(ButtonStrip strip, Graphics g, Object value, int row, int col, int width, int height, boolean isSelected,
			boolean hasFocus) {
		Graphics2D g2 = (Graphics2D) g;
		// Because g2 is typed as Graphics2D, this call binds to the more specific overload below,
		// which fills the background before the content is drawn over it.
		paintCell(strip, g2, value, row, col, width, height, isSelected, hasFocus);
		if ((value instanceof CellIcon)) {
			paintIcon(strip, g2, (CellIcon) value, row, col, width, height, isSelected, hasFocus);
		} else {
			paintDefault(strip, g2, value, row, col, width, height, isSelected, hasFocus);
		}
	}

	public void paintCell(ButtonStrip strip, Graphics2D g2, Object value, int row, int col,
			int width, int height, boolean isSelected, boolean hasFocus) {
		// Only a cell that is neither selected nor focused gets its row colour; a cell that has
		// focus but is not selected is filled with a selection colour.
		if (!isSelected && !hasFocus) {
			g2.setColor(getRowColor(row));
		} else {
			Window w = SwingUtilities.getWindowAncestor(strip);
			// The focus colour is used only while the strip's window is focused. In an unfocused
			// window, or with no window ancestor, focus and selection share the plain selection
			// colour.
			if ((w != null) && (w.isFocused())) {
				if (hasFocus) {
					g2.setColor(getListFocusBackground());
				} else {
					g2.setColor(getListSelectionBackground());
				}
			} else {
				g2.setColor(getListSelectionBackground());
			}
		}
		g2.fillRect(0, 0, width, height);
	}

	protected Color getCellForeground(ButtonStrip strip, Graphics2D g2, Object value, int row, int col, int width, int height,
			boolean isSelected, boolean hasFocus) {
		Color fgc;
		// Unlike the background, the text colour depends only on isSelected, so a focused but
		// unselected cell keeps the foreground field.
		if (isSelected) {
			Window w = SwingUtilities.getWindowAncestor(strip);
			if ((w != null) && (w.isFocused())) {
				if (hasFocus) {
					fgc = getListFocusForeground();
				} else {
					fgc = getListSelectionForeground();
				}
			} else {
				fgc = getListSelectionForeground();
			}
		} else {
			fgc = foreground;
		}
		return fgc;
	}

	protected void paintIcon(ButtonStrip strip, Graphics2D g2, CellIcon icon, int row, int col, int width, int height,
			boolean isSelected, boolean hasFocus) {
		// Centring uses integer division: a 30 px cell with a 16 px icon gives an offset of 7, and
		// an icon larger than the cell gets a negative offset.
		int iconX = (width - icon.getIconWidth()) / 2;
		int iconY = (height - icon.getIconHeight()) / 2;
		icon.paintIcon(strip, g2, iconX, iconY);
	}

	protected void paintText(ButtonStrip strip, Graphics2D g2, Object value, int row, int col, int width, int height,
			boolean isSelected, boolean hasFocus, int xAlign, int yAlign) {
		g2.setColor(getCellForeground(strip, g2, value, row, col, width, height, isSelected, hasFocus));
		Font originalFont = g2.getFont();
		g2.setFont(font);
		String val;
		// A null value is drawn as the text null rather than left blank.
		if (value == null) {
			val = "null";
		}else{
			val=value.toString();
		}
		// Blank or whitespace-only text draws nothing, but the caller's font is restored before
		// returning.
		if (val.trim().isEmpty()) {
			g2.setFont(originalFont);
			return;
		}
		if (value == ButtonStrip.NULL_OBJECT) {
			val = "NULLOBJ";
		}
		FontMetrics fm = g2.getFontMetrics();
		// The text is clipped to the space between the left and right margins before its width is
		// measured for alignment.
		String sval = MouseUtils.clip(val, fm, width - this.margin.left - this.margin.right);
		int strx = this.margin.left;
		// xAlign CENTER centres and RIGHT right-aligns; any other value keeps the left margin. For width
		// 100 and text 40 wide, strx is 30.
		if (xAlign == SwingConstants.CENTER) {
			strx = Math.round((width - fm.stringWidth(sval)) / 2.0F);
		} else if (xAlign == SwingConstants.RIGHT) {
			strx = width - this.margin.right - fm.stringWidth(sval);
		}
		int stry = fm.getAscent() + this.margin.top;
		// yAlign CENTER centres the line and BOTTOM sits on the bottom margin; other values hang from the
		// top margin. For height 20, line height 14 and ascent 11, the baseline is 14.
		if (yAlign == SwingConstants.CENTER) {
			stry = Math.round((height - fm.getHeight()) / 2.0F) + fm.getAscent();
		} else if (yAlign == SwingConstants.BOTTOM) {
			stry = height - this.margin.bottom - fm.getDescent();
		}
		g2.drawString(sval, strx, stry);
		// Restoring the font keeps this painter's font out of later painting on the same Graphics.
		g2.setFont(originalFont);
	}

	protected void paintDefault(ButtonStrip strip, Graphics2D g2, Object value, int row, int col, int width, int height,
			boolean isSelected, boolean hasFocus) {
		// Values that are not CellIcon land here and sit on the left margin, centred vertically.
		paintText(strip, g2, value, row, col, width, height, isSelected, hasFocus, SwingConstants.LEFT, SwingConstants.CENTER);
	}

	@Override
	public void paintSeparator(ButtonStrip strip, Graphics2D g2, int r) {
		int thickness = 2;
		int dotSize = 6;
		g2.setColor(getForeground());
		g2.setStroke(new BasicStroke(thickness));
		int y;
		int x;
		// Drag mode 1 draws a horizontal line between rows. Any other mode treats r as a column
		// index and draws a vertical line.
		if (strip.getDragMode() == 1) {
			// The line sits getSpacingTop() pixels above row r and starts at dotSize, so the 6 px
			// dot at x 0 caps its left end.
			y = strip.getCellPoint(r, 0).y - getSpacingTop();
			g2.drawLine(dotSize, y, strip.getWidth(), y);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillOval(0, y - dotSize / 2, dotSize, dotSize);
		} else {
			// Vertical layout uses getSpacingLeft() as the offset before column r.
			x = strip.getCellPoint(0, r).x - getSpacingLeft();
			g2.drawLine(x, dotSize, x, strip.getHeight());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillOval(x - dotSize / 2, 0, dotSize, dotSize);
		}
	}

	@Override
	public void paintTooltip(ButtonStrip strip, Graphics2D g2, int col, Point p, String tip) {
		Point pt = new Point(p);
		// The tooltip is anchored 10 px right of and below the pointer.
		pt.translate(10, 10);
		Font f = g2.getFont();
		f = f.deriveFont(Font.BOLD, 11.0F);
		g2.setFont(f);
		int margin = 20;
		int sw = g2.getFontMetrics().stringWidth(tip);
		int sh = g2.getFontMetrics().getHeight();
		int ascent = g2.getFontMetrics().getAscent();
		int border = 1;
		// The text is centred on a point margin pixels right of the anchor and clamped to x 10.
		// For p at (100, 50) and a 40 px tip, pt is (110, 60) and strx is 20 + 110 - 20 = 110.
		int strx = margin + pt.x - sw / 2;
		if (strx < 10) {
			strx = 10;
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// Translucent shadow first, then the tooltip body on top of it
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2F));
		g2.setColor(Color.black);
		g2.fillRoundRect(strx - margin / 4 - border, pt.y - ascent - border, sw + margin / 2 + 2 * border, sh + 2
				* border, margin + 2 * border, margin + 2 * border);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F));
		g2.setColor(getForeground());
		// The body starts margin/4 left of the text and is margin/2 wider than it, so the example
		// gives a 50 px box from x 105. The shadow drawn before it is border px larger on each
		// side.
		g2.fillRoundRect(strx - margin / 4, pt.y - ascent, sw + margin / 2, sh, margin, margin);
		g2.setColor(Color.white);
		// Alpha is set back to fully opaque for the white text, and the composite stays that way
		// for later painting.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F));
		g2.drawString(tip, strx, pt.y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	// Fills the empty area below the last row with alternating row stripes
	@Override
	public void paintStripes(ButtonStrip strip, Graphics2D g2) {
		if (!striped) {
			return;
		}
		int rowStart = 0;
		int rowCount = strip.getModel().getRowCount();
		int colCount = strip.getModel().getColumnCount();
		int rowHeight = 10;
		// With no rows or no columns the filler starts at y 0 with 10 px stripes. With no columns
		// nothing is drawn, because the inner loop does not run.
		if ((rowCount > 0) && (colCount > 0)) {
			rowStart = (int) strip.getCellBounds(rowCount - 1, 0).getMaxY();
			rowHeight = strip.getModel().getRowHeight(rowCount - 1);
		}
		// Numbering filler stripes from rowCount keeps alternation in step with the real rows.
		// After four rows, whose last row 3 used the alternate colour, the first filler stripe is
		// row 4 and uses background.
		int startRow = rowCount;
		for (int stripeY = rowStart; stripeY < strip.getHeight(); stripeY += rowHeight) {
			// Stripes are spaced rowHeight + getGridHeight() apart; with 10 and 1 they start at rowStart+1,
			// rowStart+12, and so on, each 10 high.
			stripeY = stripeY + getGridHeight();
			g2.setColor(getRowColor(startRow));
			for (int col = 0; col < colCount; col++) {
				// Each stripe covers only the column cells, using the model's column widths, not
				// the whole strip width.
				g2.fillRect(strip.getCellX(col), stripeY, strip.getModel().getColumnWidth(col), rowHeight);
			}
			startRow++;
		}
	}
}
