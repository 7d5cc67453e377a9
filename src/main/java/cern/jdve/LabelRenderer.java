package cern.jdve;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

/**
 * Draws a text aligned around a point, in the current colour and font.
 */
public class LabelRenderer {

	private int horizontalAlignment = SwingConstants.CENTER;
	private int verticalAlignment = SwingConstants.CENTER;

	/**
	 * @param alignment LEFT puts the point at the text's left edge, RIGHT at its right edge, CENTER in its middle
	 */
	public void setHorizontalAlignment(int alignment) {
		horizontalAlignment = alignment;
	}

	/**
	 * @param alignment TOP puts the point at the text's top edge, BOTTOM at its bottom edge, CENTER in its middle
	 */
	public void setVerticalAlignment(int alignment) {
		verticalAlignment = alignment;
	}

	public void draw(Graphics2D g2, String text, int x, int y) {
		FontMetrics metrics = g2.getFontMetrics();
		int width = metrics.stringWidth(text);
		int height = metrics.getAscent() + metrics.getDescent();
		// Any value other than LEFT or RIGHT, CENTER included, shifts by half the width.
		x -= horizontalAlignment == SwingConstants.LEFT ? 0 : horizontalAlignment == SwingConstants.RIGHT ? width : width / 2;
		y -= verticalAlignment == SwingConstants.TOP ? 0 : verticalAlignment == SwingConstants.BOTTOM ? height : height / 2;
		// drawString takes the baseline, so the ascent is added. Example: ascent 12 and descent 3
		// with CENTER give a baseline at y - 7 + 12 = y + 5.
		g2.drawString(text, x, y + metrics.getAscent());
	}
}
