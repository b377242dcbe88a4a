package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the y axis at a percentage value.
 */
public class PercentageYAxisLabel extends YAxisLabel {
	private float value;

	PercentageYAxisLabel(String text, float value) {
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
