package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the series of a plot area; a series draws in two passes, behind the axes and
 * in front of them.
 */
public abstract class SeriesBase {
	private PlotArea plotArea;
	private boolean drawBehindAxis;
	private Legend legend;

	protected SeriesBase() {
	}

	public PlotArea getPlotArea() {
		return plotArea;
	}

	void setPlotArea(PlotArea plotArea) {
		this.plotArea = plotArea;
	}

	public boolean getDrawBehindAxis() {
		return drawBehindAxis;
	}

	protected void setDrawBehindAxis(boolean drawBehindAxis) {
		this.drawBehindAxis = drawBehindAxis;
	}

	protected void setLegend(Legend legend) {
		this.legend = legend;
	}

	public abstract void drawBehindAxis(PageWriter writer);

	public abstract void drawInFront(PageWriter writer);
}
