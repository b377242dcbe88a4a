package com.dravomex.dynamicpdf.pageelements.charting.series;

/**
 * The values of an element of a stacked series, one for each position along the x axis.
 */
public class StackedValues {
	private float[] values;

	StackedValues(float[] values) {
		this.values = values;
	}

	/** Values that are not numbers count as zero. */
	void prepare() {
		for (int i = 0; i < values.length; i++) {
			if (Float.isNaN(values[i])) {
				values[i] = 0;
			}
		}
	}

	float[] getBarValues() {
		return values;
	}

	float[] getColumnValues() {
		return values;
	}
}
