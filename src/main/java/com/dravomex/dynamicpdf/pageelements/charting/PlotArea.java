/*
 * Holds a rectangle on the chart, a link back to its chart and one x axis and one y axis. Both
 * axes get a back-reference to this area when it is built. It also keeps a list of series, which
 * stamps itself as each added series' area. Drawing runs in a fixed order: series placed behind
 * the axes, then the y and x axes, then the other series' behind pass, then every series' front
 * pass. The series list also feeds the axes (updateLayout), finds the largest x-y value and counts
 * series by type.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.DateTime100PercentStackedColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.PieSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentBarSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.Stacked100PercentColumnSeries;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.util.ArrayList;

/**
 * The area of a chart the series are plotted in, with its primary x and y axes.
 */
public class PlotArea {
	private float x;
	private float y;
	private float width;
	private float height;
	/**
	 * Null until attachChart is called.
	 */
	private Chart chart;
	private XAxis xAxis = new XAxis();
	private YAxis yAxis = new YAxis();
	private SeriesList series = new SeriesList(this);
	private XAxisList xAxes = new XAxisList();

	PlotArea(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// Gives each axis a reference to this area at construction.
		xAxis.setPlotArea(this);
		yAxis.setPlotArea(this);
	}

	void attachChart(Chart chart) {
		this.chart = chart;
	}

	public Chart getChart() {
		return chart;
	}

	/** Draws the series behind the axes, the axes, then the series' parts in front of them. */
	void draw(PageWriter writer) {
		// Each series' drawBehindAxis runs once across the two drawBehind calls: first the series
		// flagged behind, so the axes paint over them, then the rest after the axes.
		series.drawBehind(writer, true);
		yAxis.draw(writer);
		xAxis.draw(writer);
		series.drawBehind(writer, false);
		// The front pass runs for every series whatever its flag, so these parts sit on top of the
		// axes.
		for (int i = 0; i < series.size(); i++) {
			series.get(i).drawInFront(writer);
		}
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * getPrimaryXAxis, getXAxis and getLayout all return this one axis object.
	 */
	public XAxis getPrimaryXAxis() {
		return xAxis;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	XAxis k() {
		return xAxis;
	}

	/** The x axis lays the values out along the plot area. */
	public XAxis getLayout() {
		return xAxis;
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	YAxis l() {
		return yAxis;
	}

	public SeriesList getSeries() {
		return series;
	}

	XAxisList getXAxes() {
		return xAxes;
	}

	/** The space the x axes take below the plot area and before its left edge. */
	class XAxisList {
		/**
		 * Both values are read from the single primary x axis.
		 */
		float getLength() {
			return xAxis.x();
		}

		float getStart() {
			return xAxis.getStartExtent();
		}
	}

	/** The series of a plot area. */
	public static class SeriesList {
		private PlotArea plotArea;
		/**
		 * Insertion order is the order the series are drawn in.
		 */
		private ArrayList items = new ArrayList();

		SeriesList(PlotArea plotArea) {
			this.plotArea = plotArea;
		}

		/**
		 * Sets the series' area before storing it. A series added to two lists keeps the area it
		 * was added to last.
		 */
		public void add(SeriesBase value) {
			value.setPlotArea(plotArea);
			items.add(value);
		}

		int size() {
			return items.size();
		}

		SeriesBase get(int index) {
			return (SeriesBase) items.get(index);
		}

		void drawBehind(PageWriter writer, boolean behindAxis) {
			for (int i = 0; i < items.size(); i++) {
				if (get(i).getDrawBehindAxis() == behindAxis) {
					get(i).drawBehindAxis(writer);
				}
			}
		}

		/** The largest value of the x-y series, 0 when there is none. */
		float getMaxValue() {
			// Starts at 0, so if every series' largest value is negative the result is 0. For
			// maxima 4 and 9 it is 9.
			float max = 0;
			for (int i = 0; i < items.size(); i++) {
				// Each x-y series recomputes its range before its maximum is read; other series
				// are skipped.
				if (items.get(i) instanceof XYSeries) {
					((XYSeries) items.get(i)).computeRange();
					max = Math.max(max, ((XYSeries) items.get(i)).getMaximumValue());
				}
			}
			return max;
		}

		/** Lets the axes of each x-y series take in its values. */
		void updateLayout() {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) instanceof XYSeries) {
					XYSeries value = (XYSeries) items.get(i);
					// Only x-y series reach their x and y axes here.
					value.getXAxis().plotSeries(value);
					value.getYAxis().plotSeries(value);
				}
			}
		}

		private int count(Class type, Class excluded) {
			int count = 0;
			for (int i = 0; i < items.size(); i++) {
				// A null excluded class counts every instance of type.
				if (type.isInstance(items.get(i)) && (excluded == null || !excluded.isInstance(items.get(i)))) {
					count++;
				}
			}
			return count;
		}

		public int getPieSeriesCount() {
			return count(PieSeries.class, null);
		}

		/**
		 * Leaves out any series that is also a DateTime100PercentStackedBarSeries.
		 */
		public int getStacked100PercentBarSeriesCount() {
			return count(Stacked100PercentBarSeries.class, DateTime100PercentStackedBarSeries.class);
		}

		public int getStacked100PercentColumnSeriesCount() {
			return count(Stacked100PercentColumnSeries.class, DateTime100PercentStackedColumnSeries.class);
		}

		public int getDateTimeStacked100PercentBarSeriesCount() {
			return count(DateTime100PercentStackedBarSeries.class, null);
		}

		public int getDateTimeStacked100PercentColumnSeriesCount() {
			return count(DateTime100PercentStackedColumnSeries.class, null);
		}
	}
}
