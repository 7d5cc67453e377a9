package cern.jdve;

import java.awt.Graphics2D;

/**
 * Something drawn over a chart's data, after it; added with {@link Chart#addDecoration(ChartDecoration)}.
 */
public abstract class ChartDecoration {

	private Chart chart;

	public Chart getChart() {
		return chart;
	}

	/**
	 * Package-private so that only Chart.addDecoration connects a decoration. chartConnected runs
	 * after the chart is set.
	 */
	void setChart(Chart chart) {
		this.chart = chart;
		chartConnected();
	}

	public CoordinateSystem getCoordinateSystem(int index) {
		// Throws NullPointerException before the decoration has been added to a chart.
		return chart.getCoordinateSystem(index);
	}

	public abstract void draw(Graphics2D g2);

	/**
	 * Called when the decoration is added to a chart.
	 */
	protected abstract void chartConnected();
}
