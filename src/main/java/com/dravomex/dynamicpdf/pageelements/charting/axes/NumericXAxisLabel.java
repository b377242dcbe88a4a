package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the x axis at a numeric value.
 */
public class NumericXAxisLabel extends XAxisLabel {
	private float value;

	NumericXAxisLabel(String text, float value) {
		super(text);
		this.value = value;
	}

	public float getValue() {
		return value;
	}

	@Override
	float getPlotValue() {
		return value;
	}
}
