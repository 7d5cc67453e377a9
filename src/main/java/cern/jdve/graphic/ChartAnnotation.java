package cern.jdve.graphic;

import cern.jdve.Chart;
import cern.jdve.CoordinateSystem;
import cern.jdve.LabelRenderer;
import cern.jdve.utils.DoublePoint;

import java.awt.Graphics2D;

/**
 * A text drawn on a chart at a point, in the chart's foreground colour.
 */
public class ChartAnnotation {

	private String text;
	private LabelRenderer labelRenderer = new LabelRenderer();
	/**
	 * Defaults to pixel (0, 0), since dataUnits starts false.
	 */
	private DoublePoint location = new DoublePoint(0, 0);
	private boolean dataUnits;

	public ChartAnnotation(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public LabelRenderer getLabelRenderer() {
		return labelRenderer;
	}

	public void setLabelRenderer(LabelRenderer labelRenderer) {
		this.labelRenderer = labelRenderer;
	}

	/**
	 * @param dataUnits true: the point is in data units, mapped through the chart's coordinate system 0
	 *            when drawn; false: in pixels
	 */
	public void setLocation(DoublePoint location, boolean dataUnits) {
		this.location = location;
		this.dataUnits = dataUnits;
	}

	/**
	 * Draws the text; nothing when there is none.
	 */
	public void draw(Graphics2D g2, Chart chart) {
		// A null text is allowed and draws nothing.
		if (text == null) {
			return;
		}
		// Pixel locations are truncated: 10.9 becomes 10.
		int x = (int) location.getX();
		int y = (int) location.getY();
		if (dataUnits) {
			// Always system 0, using the ranges from the chart's last paint.
			CoordinateSystem system = chart.getCoordinateSystem(0);
			x = system.xToDisplay(location.getX());
			y = system.yToDisplay(location.getY());
		}
		// Uses the chart's foreground colour at draw time, not when the annotation was made.
		g2.setColor(chart.getForeground());
		labelRenderer.draw(g2, text, x, y);
	}
}
