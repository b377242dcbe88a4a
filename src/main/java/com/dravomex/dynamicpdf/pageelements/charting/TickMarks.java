/*
 * Holds the length and line settings of an axis's tick marks and gives subclasses two drawing
 * helpers. writeLineStyle copies the line style, width and colour into the writer, and drawLine
 * adds a move-to and a line-to segment. The style should be written before the segments it applies
 * to. drawLine does not stroke the path itself.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Tick marks of an axis: their length, line and the interval between them.
 */
public abstract class TickMarks {
	/**
	 * Defaults to 4 unless the one-argument constructor sets it; protected so subclasses can read
	 * it directly.
	 */
	protected float length = 4;
	private LineStyle lineStyle;
	private float width;
	private Color color;
	private float interval;

	public TickMarks() {
	}

	public TickMarks(float length) {
		this.length = length;
	}

	/**
	 * Width and colour are passed on as stored, so an unset width writes 0 and an unset colour
	 * writes null.
	 */
	protected void writeLineStyle(PageWriter writer) {
		writer.setLineStyle(lineStyle);
		writer.setLineWidth(width);
		writer.setStrokeColor(color);
	}

	protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2) {
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(LineStyle lineStyle) {
		this.lineStyle = lineStyle;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public float getInterval() {
		return interval;
	}

	public void setInterval(float interval) {
		this.interval = interval;
	}
}
