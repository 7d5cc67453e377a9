/*
 * Static argument checks; the private constructor keeps the class from being instantiated.
 */
package cern.jdve.utils;

import java.util.Arrays;

/**
 * Argument checks that throw an {@link IllegalArgumentException} naming the argument.
 */
public final class AssertUtils {

	private AssertUtils() {
	}

	public static void notNull(String name, Object value) {
		if (value == null) {
			throw new IllegalArgumentException(name + " may not be null");
		}
	}

	/**
	 * Scans allowed in order and returns at the first match, so duplicates are harmless and an
	 * empty array always throws.
	 */
	public static void belongsToEnum(String name, int[] allowed, int value) {
		for (int a : allowed) {
			if (a == value) {
				return;
			}
		}
		throw new IllegalArgumentException(name + " must be one of " + Arrays.toString(allowed) + ", not " + value);
	}
}
