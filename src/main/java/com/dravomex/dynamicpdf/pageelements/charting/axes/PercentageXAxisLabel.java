package com.dravomex.dynamicpdf.pageelements.charting.axes;

/**
 * A label of the x axis at a percentage value.
 */
public class PercentageXAxisLabel extends XAxisLabel {
	private float value;

	PercentageXAxisLabel(String text, float value) {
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
