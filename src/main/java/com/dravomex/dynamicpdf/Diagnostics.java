package com.dravomex.dynamicpdf;

/**
 * Holds a result value and the shared state.
 */
public class Diagnostics {
	private static int[] state = new int[0];
	public int value;

	public Diagnostics(int value) {
		this.value = value;
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] newState) {
		state = newState;
	}
}
