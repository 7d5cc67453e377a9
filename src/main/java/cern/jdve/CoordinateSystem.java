package cern.jdve;

import cern.jdve.utils.DataRange;
import cern.jdve.utils.DataWindow;

import java.awt.Rectangle;

/**
 * Maps data values to pixels of a chart's plot rectangle. A chart has one per y axis; the x range is
 * shared. The chart sets the visible window each time it paints.
 */
public class CoordinateSystem {

	private final Chart chart;
	/**
	 * Holds 0..1 on both axes until the chart's first paint sets it.
	 */
	final DataWindow visible = new DataWindow(0, 1, 0, 1);
	/** The y range's ends fixed by a style sheet; NaN follows the data. */
	double fixedMin = Double.NaN;
	double fixedMax = Double.NaN;

	CoordinateSystem(Chart chart) {
		this.chart = chart;
	}

	public int xToDisplay(double x) {
		Rectangle plot = chart.getArea().getPlotRect();
		DataRange range = visible.getXRange();
		// Example: plot x 60 and width 480, range 0..2. Then x = 1 maps to 60 + 240 = 300, and the
		// range ends map to the plot's left and right edges.
		return plot.x + (int) Math.round((x - range.getMin()) / range.getLength() * plot.width);
	}

	/**
	 * Larger values are higher on screen.
	 */
	public int yToDisplay(double y) {
		Rectangle plot = chart.getArea().getPlotRect();
		DataRange range = visible.getYRange();
		// Subtracting from the bottom edge flips the axis: the minimum maps to plot.y + height and
		// the maximum to plot.y.
		return plot.y + plot.height - (int) Math.round((y - range.getMin()) / range.getLength() * plot.height);
	}

	/**
	 * @return the pixels that the window covers; empty for a null window
	 */
	public Rectangle toDisplay(DataWindow window) {
		if (window == null) {
			return new Rectangle();
		}
		int x = xToDisplay(window.getXRange().getMin());
		// The top-left corner comes from the y maximum, because screen y grows downward.
		int y = yToDisplay(window.getYRange().getMax());
		return new Rectangle(x, y, xToDisplay(window.getXRange().getMax()) - x, yToDisplay(window.getYRange().getMin()) - y);
	}

	/**
	 * @param window a window to reuse, or null for a new one
	 * @return the data window that the plot rectangle shows
	 */
	public DataWindow getVisibleDataWindow(DataWindow window) {
		if (window == null) {
			window = new DataWindow(0, 0, 0, 0);
		}
		DataRange x = visible.getXRange();
		DataRange y = visible.getYRange();
		window.set(x.getMin(), x.getMax(), y.getMin(), y.getMax());
		return window;
	}
}
