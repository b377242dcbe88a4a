package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * A 100% stacked bar series whose positions are dates and times.
 */
public class DateTime100PercentStackedBarSeries extends Stacked100PercentBarSeries {

	DateTime100PercentStackedBarSeries(XAxis xAxis, YAxis yAxis) {
		super(xAxis, yAxis);
	}
}
