package cern.jdve.graphic;

import cern.jdve.ChartDecoration;
import cern.jdve.LabelRenderer;
import cern.jdve.Style;
import cern.jdve.utils.AssertUtils;
import cern.jdve.utils.DataRange;
import cern.jdve.utils.DataWindow;
import cern.jdve.utils.DoublePoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * A chart graphic element that can render a value, a {@link DataRange} or a {@link DataWindow}
 *
 */
public class DataIndicator extends ChartDecoration {

	/** Indicator which draws a vertical line at x = value */
	public final static int X_VALUE = 1;
	/** Indicator which draws a horizontal line at y = value */
	public final static int Y_VALUE = 2;
	/** Indicator which draws a vertical band for a given range [min,max] of x */
	public final static int X_RANGE = 3;
	/** Indicator which draws a horizontal band for a given range [min,max] of y */
	public final static int Y_RANGE = 4;
	/** Indicator which draws a user defined range */
	public final static int WINDOW = 5;

	/**
	 * One of X_VALUE..WINDOW. It is fixed at construction and decides which of value, range or
	 * indicatorWindow is used when drawing.
	 */
	private int type;
	private int axisIndex;

	private double value;
	private DataRange range;
	private DataWindow indicatorWindow;
	private ChartAnnotation label;
	private Style style;
	private double textLocation;

	public DataIndicator(int type, double value, String text, Style s) {
		this(type, 0, value, text);
		setStyle(s);
	}

	public DataIndicator(int type, double value, String text) {
		this(type, 0, value, text);
	}

	/**
	 * Only X_VALUE and Y_VALUE pass the check here; range and window stay null.
	 */
	public DataIndicator(int type, int axisIndex, double value, String text) {
		AssertUtils.belongsToEnum("type", new int[] { X_VALUE, Y_VALUE }, type);
		init(type, axisIndex, value, null, null, text);
	}

	public DataIndicator(int type, DataRange range, String text) {
		this(type, 0, range, text);
	}

	/**
	 * Only X_RANGE and Y_RANGE pass the check here; value is NaN.
	 */
	public DataIndicator(int type, int axisIndex, DataRange range, String text) {
		AssertUtils.belongsToEnum("type", new int[] { X_RANGE, Y_RANGE }, type);
		init(type, axisIndex, Double.NaN, range, null, text);
	}

	public DataIndicator(DataWindow window, String text) {
		this(0, window, text);
	}

	public DataIndicator(int axisIndex, DataWindow window, String text) {
		init(WINDOW, axisIndex, Double.NaN, null, window, text);
	}

	/**
	 * Shared setup. The default style is blue with alpha 32 of 255, so a filled band stays
	 * translucent. The label sits halfway along the free axis.
	 */
	private void init(int type, int axisIndex, double value, DataRange range, DataWindow window, String text) {
		this.type = type;
		this.axisIndex = axisIndex;
		createLabel(text);
		this.value = value;
		this.range = range;
		this.indicatorWindow = window;
		setStyle(new Style(new Color(0, 0, 255, 32)));
		setTextLocation(0.5);
	}

	public double getTextLocation() {
		return textLocation;
	}

	/**
	 * Sets the percentage location within the chart area where the label will be shown (if defined)
	 *
	 * @param pctLocation Must be in range [0, 1]
	 */
	public void setTextLocation(double pctLocation) {
		// NaN fails neither comparison, so it is stored rather than rejected.
		if (pctLocation < 0 || pctLocation > 1) {
			throw new IllegalArgumentException("Percentage location must be in range[0, 1]");
		}
		this.textLocation = pctLocation;
	}

	/**
	 * @return The indicator type: {@link #X_VALUE}, {@link #Y_VALUE}, {@link #X_RANGE}, {@link #Y_RANGE} or {@link #WINDOW}
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return The range if this indicator is of type X_RANGE or Y_RANGE. <code>null</code> otherwise.
	 */
	public DataRange getRange() {
		return range;
	}

	/**
	 * Sets the value range of this indicator
	 *
	 * @param range May not be <code>null</code>
	 */
	public void setRange(DataRange range) {
		AssertUtils.notNull("range", range);
		if (type != X_RANGE && type != Y_RANGE) {
			throw new UnsupportedOperationException("To set range the DataIndicator must be of type" +
					" X_RANGE or Y_RANGE!");
		}
		this.range = range;
	}

	/**
	 * @return The value. {@link Double#NaN} if the type of this indicator is X_RANGE, Y_RANGE or WINDOW.
	 */
	public double getValue() {
		return value;
	}

	/**
	 * Sets the value of this indicator. Should be used only if this indicator is of type X_VALUE or Y_VALUE.
	 */
	public void setValue(double value) {
		// No type check here, unlike setRange and setWindow; for other types the value is stored
		// but never drawn.
		this.value = value;
	}

	/**
	 * @return The indicator window if the type of this indicator is {@link #WINDOW}. Null otherwise.
	 */
	public DataWindow getWindow() {
		return indicatorWindow;
	}

	/**
	 * Sets the indicator window for this indicator. Supposed to be used only when the type is {@link #WINDOW}.
	 *
	 * @param window The data window in AUI or null.
	 */
	public void setWindow(DataWindow window) {
		if (type != WINDOW) {
			throw new UnsupportedOperationException("To set window the DataIndicator must be of type WINDOW!");
		}
		this.indicatorWindow = window;
	}

	/**
	 * @return The style of this indicator.
	 */
	public Style getStyle() {
		return style;
	}

	/**
	 * Sets the style of this indicator.
	 * @param style May not be <code>null</code>
	 */
	public void setStyle(Style style) {
		AssertUtils.notNull("style", style);
		this.style = style;
	}

	/**
	 * @return The label renderer of this indicator.
	 */
	public LabelRenderer getLabelRenderer() {
		return label.getLabelRenderer();
	}

	/**
	 * @return The text of the label of this indicator.
	 */
	public String getText() {
		return label.getText();
	}

	/**
	 * Sets the label renderer of this indicator.
	 * @param renderer May not be <code>null</code>
	 */
	public void setLabelRenderer(LabelRenderer renderer) {
		label.setLabelRenderer(renderer);
	}

	/**
	 * Sets the text of the label of this indicator.
	 * @param newText May be <code>null</code>
	 */
	public void setText(String newText) {
		label.setText(newText);
	}

	@Override
	public void draw(Graphics2D g2) {
		if (getChart() == null) {
			return;
		}
		// Draws on a copy so the clip set below does not leak into the caller's Graphics; the copy
		// is disposed at the end.
		g2 = (Graphics2D) g2.create();
		Rectangle plotRect = getChart().getArea().getPlotRect();
		g2.setClip(plotRect.x, plotRect.y, plotRect.width, plotRect.height);

		boolean indicatorInPlotRect = drawIndicator(g2, plotRect);
		// The label is drawn only when the indicator itself is visible in the plot area and has
		// text.
		if (indicatorInPlotRect && getText() != null) {
			// place the label relative to the indicator's data window
			DoublePoint labelLocation = computeLabelLocation(createDataWindow());
			label.setLocation(labelLocation, true);
			label.draw(g2, getChart());
		}
		g2.dispose();
	}

	@Override
	protected void chartConnected() {
		// nothing to do
	}

	/**
	 * For a value indicator the label sits on the line, at textLocation along the other axis.
	 * Otherwise it is centred on x, at textLocation along y. Example: y range [0, 10] with
	 * textLocation 0.25 gives yLoc = 2.5.
	 */
	protected DoublePoint computeLabelLocation(DataWindow window) {
		double xLoc = 0;
		double yLoc = 0;
		switch (getType()) {
		case X_VALUE:
			xLoc = value;
			yLoc = window.getYRange().getMin() + window.getYRange().getLength() * getTextLocation();
			break;
		case Y_VALUE:
			xLoc = window.getXRange().getMin() + window.getXRange().getLength() * getTextLocation();
			yLoc = value;
			break;
		case X_RANGE:
		case Y_RANGE:
		case WINDOW:
		default:
			// display in the middle
			xLoc = window.getXRange().getMin() + window.getXRange().getLength() / 2.0;
			yLoc = window.getYRange().getMin() + window.getYRange().getLength() * getTextLocation();
			break;
		}
		return new DoublePoint(xLoc, yLoc);
	}

	private void createLabel(String text) {
		label = new ChartAnnotation(text);
		label.getLabelRenderer().setHorizontalAlignment(SwingConstants.CENTER);
		label.getLabelRenderer().setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Builds the indicator's extent in data coordinates. A value indicator becomes a zero-width
	 * window at value, spanning the visible range on the other axis. A range indicator spans the
	 * visible range on the other axis.
	 */
	private DataWindow createDataWindow() {
		DataWindow visibleWindow = getChart().getCoordinateSystem(axisIndex).getVisibleDataWindow(null);
		DataRange xRange = visibleWindow.getXRange();
		DataRange yRange = visibleWindow.getYRange();
		switch (getType()) {
		case X_VALUE:
			return new DataWindow(value, value, yRange.getMin(), yRange.getMax());
		case Y_VALUE:
			return new DataWindow(xRange.getMin(), xRange.getMax(), value, value);
		case X_RANGE:
			return new DataWindow(range.getMin(), range.getMax(), yRange.getMin(), yRange.getMax());
		case Y_RANGE:
			return new DataWindow(xRange.getMin(), xRange.getMax(), range.getMin(), range.getMax());
		case WINDOW:
		default:
			// For WINDOW this may be null if setWindow(null) was called.
			return indicatorWindow;
		}
	}

	private boolean drawValue(Graphics2D g2, Rectangle plotRect) {
		if (getType() == X_VALUE) {
			int x = getCoordinateSystem(axisIndex).xToDisplay(getValue());
			// Bounds are inclusive, so a line exactly on the plot edge still counts as visible.
			if (x >= plotRect.x && x <= plotRect.x + plotRect.width) {
				style.drawLine(g2, x, plotRect.y, x, plotRect.y + plotRect.height);
				return true;
			}
		} else {
			int y = getCoordinateSystem(axisIndex).yToDisplay(getValue());
			if (y >= plotRect.y && y <= plotRect.y + plotRect.height) {
				style.drawLine(g2, plotRect.x, y, plotRect.x + plotRect.width, y);
				return true;
			}
		}
		return false;
	}

	private boolean drawRange(Graphics2D g2, Rectangle plotRect) {
		if (getType() == X_RANGE) {
			int x1 = getCoordinateSystem(axisIndex).xToDisplay(range.getMin());
			int x2 = getCoordinateSystem(axisIndex).xToDisplay(range.getMax());

			// Skips drawing only when the band lies entirely outside the plot. Partly visible
			// bands are drawn and clipped by g2.
			if (x1 > plotRect.x + plotRect.width || x2 < plotRect.x) {
				return false;
			}

			if (style.isFillOn()) {
				// Width x2 - x1 requires max to map to the right of min on screen.
				style.fillRect(g2, x1, plotRect.y, x2 - x1, plotRect.height);
			}
			if (style.isStrokeOn()) {
				style.drawLine(g2, x1, plotRect.y, x1, plotRect.y + plotRect.height);
				style.drawLine(g2, x2, plotRect.y, x2, plotRect.y + plotRect.height);
			}
		} else {
			int y1 = getCoordinateSystem(axisIndex).yToDisplay(range.getMin());
			int y2 = getCoordinateSystem(axisIndex).yToDisplay(range.getMax());
			// On screen, min is expected below max (y1 >= y2). The band is skipped only when it lies
			// entirely below or above the plot, and filled from y2 with height y1 - y2.
			if (y2 > plotRect.y + plotRect.height || y1 < plotRect.y) {
				return false;
			}
			if (style.isFillOn()) {
				style.fillRect(g2, plotRect.x, y2, plotRect.width, y1 - y2);
			}
			if (style.isStrokeOn()) {
				style.drawLine(g2, plotRect.x, y1, plotRect.x + plotRect.width, y1);
				style.drawLine(g2, plotRect.x, y2, plotRect.x + plotRect.width, y2);
			}
		}
		return true;
	}

	private boolean drawWindow(Graphics2D g2, Rectangle plotRect) {
		Rectangle rect = getCoordinateSystem(axisIndex).toDisplay(getWindow());
		// Any overlap with the plot area counts as visible; the drawn rectangle is clipped to the
		// plot.
		if (!plotRect.intersection(rect).isEmpty()) {
			style.renderRect(g2, rect.x, rect.y, rect.width, rect.height);
			return true;
		}
		return false;
	}

	private boolean drawIndicator(Graphics2D g2, Rectangle plotRect) {
		switch (getType()) {
		case X_VALUE:
		case Y_VALUE:
			return drawValue(g2, plotRect);
		case X_RANGE:
		case Y_RANGE:
			return drawRange(g2, plotRect);
		case WINDOW:
		// Any unknown type falls through to window drawing.
		default:
			return drawWindow(g2, plotRect);
		}
	}
}
