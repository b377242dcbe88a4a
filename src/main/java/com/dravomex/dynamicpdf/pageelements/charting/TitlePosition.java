package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * Where chart titles are laid out; 4 is the top of the chart.
 */
final class TitlePosition extends Enums {

	TitlePosition(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return String.valueOf(getValue());
	}
}
