package cern.jdve.demo.data;

import java.util.Random;

public class RandomDataGenerator {

	private static final Random RANDOM = new Random();

	/**
	 * @return count values: a random walk from start, each step at most maxStep either way
	 */
	public static double[] generateDoubleArray(double start, double maxStep, int count) {
		double[] values = new double[count];
		double value = start;
		for (int i = 0; i < count; i++) {
			// The first value is always start.
			values[i] = value;
			// nextDouble lies in [0, 1), so each step lies in [-maxStep, maxStep).
			value += (2 * RANDOM.nextDouble() - 1) * maxStep;
		}
		return values;
	}
}
