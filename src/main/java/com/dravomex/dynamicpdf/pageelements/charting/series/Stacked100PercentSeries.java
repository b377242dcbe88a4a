package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

import java.util.ArrayList;

/**
 * Base class of the series whose elements are stacked to 100% at each position.
 */
public abstract class Stacked100PercentSeries extends XYSeries {
	private ArrayList elementList = new ArrayList();

	Stacked100PercentSeries(XAxis xAxis, YAxis yAxis) {
		super(xAxis, yAxis);
	}

	ArrayList getElementList() {
		return elementList;
	}

	/** The number of positions: the most values of any element. */
	@Override
	public int getValueCount() {
		int count = 0;
		for (int i = 0; i < elementList.size(); i++) {
			StackedValues values = ((Stacked100PercentSeriesElement) elementList.get(i)).getValues();
			count = Math.max(count, values.getBarValues().length);
		}
		return count;
	}

	/** The values are percentages of the totals: up to 100, down to the lowest negative share. */
	@Override
	public void computeRange() {
		setMinimumValue(0);
		setMaximumValue(100);
		computeMinimumPercent();
	}

	public abstract void computeMinimumPercent();
}
