package com.dravomex.dynamicpdf.pageelements.charting;

/**
 * Flags read by the chart layout loops; they keep their normal values.
 */
final class PlotAreaElement {
	private static int setFlag = 1;
	private static int clearFlag;

	static int b() {
		return clearFlag;
	}

	static int c() {
		return setFlag;
	}

	static int getLoopFlag() {
		return setFlag;
	}

	static int getContinueFlag() {
		return setFlag;
	}

	static int getStopFlag() {
		return clearFlag;
	}

	static int getBreakFlag() {
		return clearFlag;
	}
}
