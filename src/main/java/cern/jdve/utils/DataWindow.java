package cern.jdve.utils;

/**
 * A rectangle of data values: an x range and a y range.
 */
public class DataWindow {

	private DataRange xRange;
	private DataRange yRange;

	public DataWindow(double xMin, double xMax, double yMin, double yMax) {
		set(xMin, xMax, yMin, yMax);
	}

	/**
	 * New DataRange objects are made here, so ranges handed out earlier keep their old values.
	 */
	public void set(double xMin, double xMax, double yMin, double yMax) {
		xRange = new DataRange(xMin, xMax);
		yRange = new DataRange(yMin, yMax);
	}

	public DataRange getXRange() {
		return xRange;
	}

	public DataRange getYRange() {
		return yRange;
	}
}
