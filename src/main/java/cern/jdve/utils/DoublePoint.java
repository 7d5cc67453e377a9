package cern.jdve.utils;

/**
 * A point in data units or pixels.
 */
public class DoublePoint {

	/**
	 * Immutable; holders share the instance.
	 */
	private final double x;
	private final double y;

	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
