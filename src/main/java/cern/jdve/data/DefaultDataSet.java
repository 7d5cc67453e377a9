package cern.jdve.data;

/**
 * A named series of y values; the x of point i is i.
 */
public class DefaultDataSet {

	private final String name;
	private final double[] y;

	public DefaultDataSet(String name, double[] y) {
		this.name = name;
		this.y = y;
	}

	public String getName() {
		return name;
	}

	public int getDataCount() {
		return y.length;
	}

	public double getX(int index) {
		// The x value is the index, so a set of n points spans x from 0 to n - 1.
		return index;
	}

	public double getY(int index) {
		// An index outside 0 to count - 1 throws ArrayIndexOutOfBoundsException.
		return y[index];
	}
}
