package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the y axis at an index value.
 */
public class IndexedYAxisLabel extends YAxisLabel {
	private int value;

	IndexedYAxisLabel(String text, int value) {
		super(text);
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	float getPlotValue() {
		return value;
	}
}
