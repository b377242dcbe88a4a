package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * A 100% stacked column series whose positions are dates and times.
 */
public class DateTime100PercentStackedColumnSeries extends Stacked100PercentColumnSeries {

	DateTime100PercentStackedColumnSeries(XAxis xAxis, YAxis yAxis) {
		super(xAxis, yAxis);
	}
}
