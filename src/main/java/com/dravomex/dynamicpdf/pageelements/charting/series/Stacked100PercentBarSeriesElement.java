package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * An element of a 100% stacked bar series: its values, each drawn as its share of the total
 * at its position on top of the elements before it, as a bar from the left.
 */
public class Stacked100PercentBarSeriesElement {
	private StackedValues values;
	private Color color;
	private Stacked100PercentBarSeries series;

	Stacked100PercentBarSeriesElement(Stacked100PercentBarSeries series, float[] values, Color color) {
		this.series = series;
		this.values = new StackedValues(values);
		this.color = color;
	}

	StackedValues getValues() {
		return values;
	}

	void draw(PageWriter writer, Stacked100PercentBarSeriesElement[] elements, int elementIndex, int seriesIndex,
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
			float share = Math.abs(own[i]) / totals[i];
			float band = area.getHeight() / own.length;
			float thickness = band / (seriesCount + 1);
			writer.write_re(area.getX() + start * area.getWidth(),
					area.getY() + area.getHeight() - band * i - thickness * (seriesIndex + 1), share * area.getWidth(),
					thickness);
		}
		writer.write_S();
	}

	/** The element has no data labels to draw over the axes. */
	void drawInFront(PageWriter writer) {
	}
}
