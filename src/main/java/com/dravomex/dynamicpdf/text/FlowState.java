package com.dravomex.dynamicpdf.text;

/**
 * State of the font stream writer.
 */
final class FlowState {
	private static String state;

	static String current() {
		return state;
	}
}
