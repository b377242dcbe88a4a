package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * An element of a 100% stacked column series: its values, each drawn as its share of the total
 * at its position on top of the elements before it, as a column up from the bottom.
 */
public class Stacked100PercentColumnSeriesElement {
	private StackedValues values;
	private Color color;
	private Stacked100PercentColumnSeries series;

	Stacked100PercentColumnSeriesElement(Stacked100PercentColumnSeries series, float[] values, Color color) {
		this.series = series;
		this.values = new StackedValues(values);
		this.color = color;
	}

	StackedValues getValues() {
		return values;
	}

	void draw(PageWriter writer, Stacked100PercentColumnSeriesElement[] elements, int elementIndex, int seriesIndex,
			int seriesCount, float[] totals) {
		PlotArea area = series.getPlotArea();
		float[] own = values.getColumnValues();
		writer.setGraphicsMode();
		writer.setStrokeColor(color);
		for (int i = 0; i < own.length; i++) {
			if (totals[i] == 0) {
				continue;
			}
			float start = 0;
			for (int e = 0; e < elementIndex; e++) {
				float[] before = elements[e].getValues().getColumnValues();
				start += i < before.length ? Math.abs(before[i]) / totals[i] : 0;
			}
			float share = Math.abs(own[i]) / totals[i];
			float band = area.getWidth() / own.length;
			float thickness = band / (seriesCount + 1);
			writer.write_re(area.getX() + band * i + thickness * seriesIndex + thickness / 2,
					area.getY() + area.getHeight() - (start + share) * area.getHeight(), thickness,
					share * area.getHeight());
		}
		writer.write_S();
	}

	/** The element has no data labels to draw over the axes. */
	void drawInFront(PageWriter writer) {
	}
}
