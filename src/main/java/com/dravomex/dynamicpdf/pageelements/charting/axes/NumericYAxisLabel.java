package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the y axis at a numeric value.
 */
public class NumericYAxisLabel extends YAxisLabel {
	private float value;

	NumericYAxisLabel(String text, float value) {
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
