/*
 * Draws one share of a 100% stacked column element as a vertical rectangle.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * An element of a 100% stacked column series, its shares drawn as columns up from the bottom.
 */
public class Stacked100PercentColumnSeriesElement extends Stacked100PercentSeriesElement {

	Stacked100PercentColumnSeriesElement(Stacked100PercentColumnSeries series, float[] values, Color color) {
		super(series, values, color);
	}

	void drawShare(PageWriter writer, PlotArea area, int index, int count, float start, float share,
			int seriesIndex, int seriesCount) {
		// Each position gets an equal band of the plot width, and each series gets a column band /
		// (seriesCount + 1) wide, offset half a thickness into the band.
		float band = area.getWidth() / count;
		float thickness = band / (seriesCount + 1);
		// With height 100, start 0.25 and share 0.5, the rectangle's y is area.getY() + 25 and its
		// height is 50.
		writer.write_re(area.getX() + band * index + thickness * seriesIndex + thickness / 2,
				area.getY() + area.getHeight() - (start + share) * area.getHeight(), thickness,
				share * area.getHeight());
	}
}
