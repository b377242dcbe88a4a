package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the x axis at an index value.
 */
public class IndexedXAxisLabel extends XAxisLabel {
	private int value;

	IndexedXAxisLabel(String text, int value) {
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
