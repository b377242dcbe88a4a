/*
 * Draws one share of a 100% stacked bar element as a horizontal rectangle, with start and share
 * given as fractions of the position's total.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * An element of a 100% stacked bar series, its shares drawn as bars from the left.
 */
public class Stacked100PercentBarSeriesElement extends Stacked100PercentSeriesElement {

	Stacked100PercentBarSeriesElement(Stacked100PercentBarSeries series, float[] values, Color color) {
		super(series, values, color);
	}

	void drawShare(PageWriter writer, PlotArea area, int index, int count, float start, float share,
			int seriesIndex, int seriesCount) {
		// Each position gets an equal band of the plot height, counted down from the top, and each
		// series gets band / (seriesCount + 1) of it.
		float band = area.getHeight() / count;
		float thickness = band / (seriesCount + 1);
		// With height 200, count 4 and seriesCount 1, band is 50 and thickness 25, so index 0,
		// seriesIndex 0 gives y = area.getY() + 162.5.
		writer.write_re(area.getX() + start * area.getWidth(),
				area.getY() + area.getHeight() - band * index - thickness * (seriesIndex + 1.5f), share * area.getWidth(),
				thickness);
	}
}
