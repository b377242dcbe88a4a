package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;

import java.util.ArrayList;

/**
 * The slices of a pie series: each value takes its share of the circle, counter-clockwise from
 * the start angle. With data labels each slice is labelled with its percentage, in a column
 * left or right of the pie on the side of the slice's middle.
 */
public class PieSeriesElementList {
	private PieSeries series;
	private ArrayList values = new ArrayList();
	private ArrayList colors = new ArrayList();
	private float[] starts = new float[0];
	private float[] sweeps = new float[0];
	private String[] labels;
	private boolean[] rightSide;
	private float maxLeftLabelWidth;
	private float maxRightLabelWidth;
	private float leftX;
	private float rightX;

	PieSeriesElementList(PieSeries series) {
		this.series = series;
	}

	public void add(float value, Color color) {
		values.add(new Float(value));
		colors.add(color);
	}

	private float getValue(int index) {
		return ((Float) values.get(index)).floatValue();
	}

	void layout() {
		float total = 0;
		for (int i = 0; i < values.size(); i++) {
			total += Math.abs(getValue(i));
		}
		starts = new float[values.size()];
		sweeps = new float[values.size()];
		float angle = series.getStartAngle();
		for (int i = 0; i < values.size(); i++) {
			starts[i] = angle;
			sweeps[i] = total == 0 ? 0 : Math.abs(getValue(i)) / total * 360;
			angle += sweeps[i];
		}
	}

	void prepareLabels() {
		labels = null;
		if (series.getDataLabel() == null) {
			return;
		}
		labels = new String[values.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = Math.round(sweeps[i] / 3.6f) + "%";
		}
	}

	boolean hasLabels() {
		return labels != null && labels.length > 0;
	}

	private double middle(int index) {
		return Math.toRadians(starts[index] + sweeps[index] / 2);
	}

	void splitLabels() {
		rightSide = new boolean[labels.length];
		for (int i = 0; i < labels.length; i++) {
			rightSide[i] = Math.cos(middle(i)) >= 0;
		}
	}

	void measureLabels() {
		Chart chart = series.getPlotArea().getChart();
		maxLeftLabelWidth = 0;
		maxRightLabelWidth = 0;
		for (int i = 0; i < labels.length; i++) {
			float width = chart.getFont().getTextWidth(labels[i].toCharArray(), chart.getFontSize());
			if (rightSide[i]) {
				maxRightLabelWidth = Math.max(maxRightLabelWidth, width);
			} else {
				maxLeftLabelWidth = Math.max(maxLeftLabelWidth, width);
			}
		}
	}

	float getMaxLeftLabelWidth() {
		return maxLeftLabelWidth;
	}

	float getMaxRightLabelWidth() {
		return maxRightLabelWidth;
	}

	/** The x of the left and right label columns; each column is centred on its x. */
	void setLabelColumns(float leftX, float rightX) {
		this.leftX = leftX;
		this.rightX = rightX;
	}

	/** Outlines each slice from the centre, its arc in steps of at most 10 degrees. */
	void drawBehindAxis(PageWriter writer) {
		float cx = series.getXOffset();
		float cy = series.getYOffset();
		float r = series.getRadius();
		writer.setGraphicsMode();
		for (int i = 0; i < sweeps.length; i++) {
			writer.setStrokeColor((Color) colors.get(i));
			writer.write_m_(cx, cy);
			int steps = Math.max(1, (int) Math.ceil(sweeps[i] / 10));
			for (int s = 0; s <= steps; s++) {
				double a = Math.toRadians(starts[i] + sweeps[i] * s / steps);
				writer.write_l_(cx + r * (float) Math.cos(a), cy - r * (float) Math.sin(a));
			}
			writer.write_l_(cx, cy);
			writer.write_S();
		}
	}

	/** Writes the data labels in their columns, each level with the middle of its slice. */
	void drawInFront(PageWriter writer) {
		if (!hasLabels() || rightSide == null) {
			return;
		}
		Chart chart = series.getPlotArea().getChart();
		Font font = chart.getFont();
		float size = chart.getFontSize();
		writer.setTextMode();
		writer.setFont(font, size);
		writer.setFillColor(chart.getTextColor());
		for (int i = 0; i < labels.length; i++) {
			char[] text = labels[i].toCharArray();
			float column = rightSide[i] ? rightX : leftX;
			float y = series.getYOffset() - (series.getRadius() + 10) * (float) Math.sin(middle(i));
			writer.write_Tm(column - font.getTextWidth(text, size) / 2, y);
			writer.write_Tj_(text, false);
		}
	}
}
