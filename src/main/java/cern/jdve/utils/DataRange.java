package cern.jdve.utils;

/**
 * A range [min, max] of data values.
 */
public class DataRange {

	private final double min;
	private final double max;

	public DataRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	/**
	 * min is not checked against max, so a reversed range gives a negative length.
	 */
	public double getLength() {
		return max - min;
	}
}
