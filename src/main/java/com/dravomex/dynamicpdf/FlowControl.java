package com.dravomex.dynamicpdf;

/**
 * Holds the shared flags.
 */
public class FlowControl {
	private static final int[] flags = new int[0];

	public static int[] getFlags() {
		return flags;
	}
}
