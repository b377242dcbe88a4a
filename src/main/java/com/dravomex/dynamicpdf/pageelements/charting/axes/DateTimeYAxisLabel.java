package com.dravomex.dynamicpdf.pageelements.charting.axes;

import java.util.Calendar;

/**
 * A label of the y axis at a date-time value.
 */
public class DateTimeYAxisLabel extends YAxisLabel {
	private Calendar value;
	private int index;

	DateTimeYAxisLabel(String text, Calendar value, int index) {
		super(text);
		this.value = value;
		this.index = index;
	}

	public Calendar getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	@Override
	float getPlotValue() {
		return index;
	}
}
