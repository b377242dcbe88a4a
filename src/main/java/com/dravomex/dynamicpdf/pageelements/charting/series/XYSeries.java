package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.pageelements.charting.SeriesBase;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxis;
import com.dravomex.dynamicpdf.pageelements.charting.axes.YAxis;

/**
 * Base class of the series plotted against an x and a y axis, with the range of their values.
 */
public abstract class XYSeries extends SeriesBase {
	private static int[] flags = new int[0];
	private XAxis xAxis;
	private YAxis yAxis;
	private float minimumValue;
	private float maximumValue;

	XYSeries(XAxis xAxis, YAxis yAxis) {
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}

	static int[] getFlags() {
		return flags;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	public float getMinimumValue() {
		return minimumValue;
	}

	void setMinimumValue(float minimumValue) {
		this.minimumValue = minimumValue;
	}

	public float getMaximumValue() {
		return maximumValue;
	}

	void setMaximumValue(float maximumValue) {
		this.maximumValue = maximumValue;
	}

	/** Computes the range of the values; the axes then take it in. */
	public void computeRange() {
		computeMinimum();
		computeMaximum();
	}

	/** The number of values, each plotted at its own position along the x axis. */
	public abstract int getValueCount();

	public abstract void computeMinimum();

	public abstract void computeMaximum();
}
