package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

/**
 * The vertical axis of a plot area: values from its minimum at the bottom to its maximum at the
 * top, with a label and a major tick mark at each interval.
 */
public class YAxis extends Axis {
	private YAxisAnchorType anchorType = YAxisAnchorType.LEFT;
	private YAxisLabelPosition labelPosition = YAxisLabelPosition.AUTOMATIC;
	private YAxisTitlePosition titlePosition = YAxisTitlePosition.AUTOMATIC;
	private YAxisTickMarks majorTickMarks = new YAxisTickMarks();

	public YAxis() {
		labels = new AxisLabelList();
	}

	/** Takes in the range of the series' values. */
	@Override
	public void plotSeries(XYSeries value) {
		minimum = Math.min(minimum, value.getMinimumValue());
		maximum = Math.max(maximum, value.getMaximumValue());
	}

	/** Chooses the interval and, when there are no labels, labels every interval. */
	@Override
	public void measure() {
		if (maximum < minimum) {
			minimum = 0;
			maximum = 1;
		}
		if (!changeInterval) {
			computeNiceInterval(maximum - minimum);
		}
		prepareLabels();
		if (labels.size() == 0 && interval > 0) {
			for (float v = minimum; v <= maximum; v += interval) {
				NumericYAxisLabel label = new NumericYAxisLabel(String.valueOf(v), v);
				label.setFont(labels.getFont());
				label.setFontSize(labels.getFontSize());
				label.setTextColor(labels.getTextColor());
				label.setDefault(true);
				labels.add(label);
			}
		}
	}

	/** Draws the axis line, its major tick marks and its labels. */
	public void draw(PageWriter writer) {
		measure();
		PlotArea area = getPlotArea();
		float x = anchorType == YAxisAnchorType.RIGHT ? area.getX() + area.getWidth() : area.getX();
		drawLine(writer, x + getOffset(), area.getY(), x + getOffset(), area.getY() + area.getHeight());
		majorTickMarks.draw(writer, area, this, (int) ((maximum - minimum) / interval), TickSpacing.MAJOR);
		for (int i = 0; i < labels.size(); i++) {
			AxisLabel label = labels.getLabel(i);
			if (label instanceof YAxisLabel && label.getPlotValue() != Float.MIN_VALUE) {
				((YAxisLabel) label).drawLabel(writer, area, this, label.getPlotValue());
			}
		}
	}

	public float getScale() {
		return getScale(getPlotArea().getHeight());
	}

	public float m() {
		return getBaseValue();
	}

	/** The space the major tick marks take beside the axis. */
	public float getAnchorOffset(YAxisAnchorType anchorType) {
		return majorTickMarks.getRequiredSpace(anchorType);
	}

	/** The space the labels take beside the axis. */
	public float z() {
		float width = 0;
		for (int i = 0; i < labels.size(); i++) {
			if (labels.getLabel(i).getFont() != null) {
				labels.getLabel(i).calculateSize();
				width = Math.max(width, labels.getLabel(i).getLabelWidth());
			}
		}
		return getLabelOffset() + getAnchorOffset(anchorType) + width;
	}

	/** The space the axis takes left of the plot area. */
	public float v() {
		return anchorType == YAxisAnchorType.LEFT ? z() : 0;
	}

	/** The space the axis takes right of the plot area. */
	public float x() {
		return anchorType == YAxisAnchorType.RIGHT ? z() : 0;
	}

	public YAxisTickMarks getMajorTickMarks() {
		return majorTickMarks;
	}

	public YAxisAnchorType getAnchorType() {
		return anchorType;
	}

	public YAxisLabelPosition getLabelPosition() {
		return labelPosition;
	}

	public void setLabelPosition(YAxisLabelPosition labelPosition) {
		this.labelPosition = labelPosition;
	}

	public YAxisTitlePosition getTitlePosition() {
		return titlePosition;
	}
}
