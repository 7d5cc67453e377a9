package cern.jdve;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * How lines and shapes are drawn: stroked and filled in one colour, each of which can be turned off.
 */
public class Style {

	private final Color color;
	/**
	 * Both are on by default. Only renderRect checks them; drawLine and fillRect always draw.
	 */
	private boolean fillOn = true;
	private boolean strokeOn = true;

	public Style(Color color) {
		this.color = color;
	}

	public boolean isFillOn() {
		return fillOn;
	}

	public void setFillOn(boolean fillOn) {
		this.fillOn = fillOn;
	}

	public boolean isStrokeOn() {
		return strokeOn;
	}

	public void setStrokeOn(boolean strokeOn) {
		this.strokeOn = strokeOn;
	}

	public void drawLine(Graphics2D g2, int x1, int y1, int x2, int y2) {
		// Leaves the colour set on g2 for whatever is drawn next.
		g2.setColor(color);
		g2.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(Graphics2D g2, int x, int y, int width, int height) {
		g2.setColor(color);
		g2.fillRect(x, y, width, height);
	}

	/**
	 * Fills, then outlines the rectangle, each as it is on.
	 */
	public void renderRect(Graphics2D g2, int x, int y, int width, int height) {
		if (fillOn) {
			fillRect(g2, x, y, width, height);
		}
		if (strokeOn) {
			// The colour is set again here because filling may be off.
			g2.setColor(color);
			g2.drawRect(x, y, width, height);
		}
	}
}
