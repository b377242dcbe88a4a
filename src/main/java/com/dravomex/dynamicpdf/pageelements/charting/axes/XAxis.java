package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

/**
 * The horizontal axis of a plot area: the series' values are spread over its width, from
 * its minimum to its maximum, moved in by the tick offset (in intervals) at both ends.
 */
public class XAxis extends Axis {
	private static String[] table = new String[0];
	private XAxisAnchorType anchorType = XAxisAnchorType.BOTTOM;
	private XAxisLabelPosition labelPosition = XAxisLabelPosition.AUTOMATIC;
	private XAxisTitlePosition titlePosition = XAxisTitlePosition.AUTOMATIC;

	public XAxis() {
		labels = new XAxisLabelList();
	}

	static String[] getBranchFlags() {
		return table;
	}

	static String[] getStringTable() {
		return table;
	}

	/** Takes in the positions of the series' values, 0 to the count less one. */
	@Override
	public void plotSeries(XYSeries value) {
		minimum = Math.min(minimum, 0);
		maximum = Math.max(maximum, value.getValueCount() - 1);
		applyDefaultTickOffset();
	}

	@Override
	public void measure() {
		if (!changeInterval) {
			interval = 1;
		}
		prepareLabels();
	}

	/** Draws the axis line and its labels. */
	public void draw(PageWriter writer) {
		measure();
		PlotArea area = getPlotArea();
		float y = anchorType == XAxisAnchorType.TOP ? area.getY() : area.getY() + area.getHeight();
		drawLine(writer, area.getX(), y - getOffset(), area.getX() + area.getWidth(), y - getOffset());
		((XAxisLabelList) labels).drawLabels(writer, area, this);
	}

	public float getScale() {
		return getScale(getPlotArea().getWidth());
	}

	public float getStartOffset() {
		return getTickOffset();
	}

	public float getShift() {
		return getBaseValue();
	}

	public float n() {
		return getBaseValue();
	}

	/** The axis has no tick marks of its own, so its labels start at the axis line. */
	public float getAnchorOffset(XAxisAnchorType anchorType) {
		return 0;
	}

	/** The space the labels take across the axis. */
	public float z() {
		return getLabelOffset() + ((XAxisLabelList) labels).getMaxLabelWidth(labels.getFontSize());
	}

	/** The space the axis takes above the plot area. */
	public float v() {
		return anchorType == XAxisAnchorType.TOP ? z() : 0;
	}

	/** The space the axis takes below the plot area. */
	public float x() {
		return anchorType == XAxisAnchorType.BOTTOM ? z() : 0;
	}

	public float getStartExtent() {
		return labels.getStartExtent();
	}

	public XAxisAnchorType getAnchorType() {
		return anchorType;
	}

	public XAxisLabelPosition getLabelPosition() {
		return labelPosition;
	}

	public void setLabelPosition(XAxisLabelPosition labelPosition) {
		this.labelPosition = labelPosition;
	}

	public XAxisTitlePosition getTitlePosition() {
		return titlePosition;
	}
}
