package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Base of the elements of a 100% stacked series: their values, each drawn as its share of the total
 * at its position on top of the elements before it.
 */
public abstract class Stacked100PercentSeriesElement {
	private StackedValues values;
	private Color color;
	private Stacked100PercentSeries series;

	Stacked100PercentSeriesElement(Stacked100PercentSeries series, float[] values, Color color) {
		this.series = series;
		this.values = new StackedValues(values);
		this.color = color;
	}

	StackedValues getValues() {
		return values;
	}

	void draw(PageWriter writer, Stacked100PercentSeriesElement[] elements, int elementIndex, int seriesIndex,
			int seriesCount, float[] totals) {
		PlotArea area = series.getPlotArea();
		float[] own = values.getBarValues();
		writer.setGraphicsMode();
		writer.setStrokeColor(color);
		for (int i = 0; i < own.length; i++) {
			if (totals[i] == 0) {
				continue;
			}
			float start = 0;
			for (int e = 0; e < elementIndex; e++) {
				float[] before = elements[e].getValues().getBarValues();
				start += i < before.length ? Math.abs(before[i]) / totals[i] : 0;
			}
			drawShare(writer, area, i, own.length, start, Math.abs(own[i]) / totals[i], seriesIndex, seriesCount);
		}
		writer.write_S();
	}

	/** Draws the share of the position at index of count, starting at start (both fractions of the total). */
	abstract void drawShare(PageWriter writer, PlotArea area, int index, int count, float start, float share,
			int seriesIndex, int seriesCount);

	/** The element has no data labels to draw over the axes. */
	void drawInFront(PageWriter writer) {
	}
}
