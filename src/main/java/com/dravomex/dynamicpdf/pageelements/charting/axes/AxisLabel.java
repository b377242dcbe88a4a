package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

/**
 * A label of an axis: its text and text style, and its size once measured. A label the axis made
 * itself is a default label; a label given by the user replaces the default one at its position.
 */
public class AxisLabel {
	private String text;
	private Font font;
	private float fontSize;
	private Color textColor;
	private boolean isDefault;
	private boolean wrapText;
	private float labelWidth;
	private float labelHeight;

	AxisLabel(String text) {
		this.text = text;
	}

	AxisLabel(String text, Font font, float fontSize, Color textColor) {
		this.text = text;
		this.font = font;
		this.fontSize = fontSize;
		this.textColor = textColor;
	}

	/** The value the label is plotted at, Float.MIN_VALUE for a label of no value. */
	float getPlotValue() {
		return Float.MIN_VALUE;
	}

	/** Measures the text as one line in the label's font; a label without a font yet has no size. */
	void calculateSize() {
		if (font != null) {
			labelWidth = font.getTextWidth(text.toCharArray(), fontSize);
			labelHeight = font.getAscender(fontSize) + font.getDescender(fontSize);
		}
	}

	void prepare() {
		calculateSize();
	}

	float getLabelWidth() {
		return labelWidth;
	}

	float getLabelHeight() {
		return labelHeight;
	}

	void applyFontSize(float fontSize) {
		if (this.fontSize <= 0) {
			this.fontSize = fontSize;
		}
	}

	void applyWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}

	/** The label's extent across the axis when turned by the angle of the cosine and sine. */
	float getRotatedExtent(float cos, float sin) {
		calculateSize();
		return Math.abs(labelWidth * sin) + Math.abs(labelHeight * cos);
	}

	/** How far the turned label reaches before its anchor along the axis. */
	float getRotatedStartExtent(int angle, float cos, float sin) {
		calculateSize();
		return angle == 0 ? labelWidth / 2 : Math.abs(labelWidth * cos);
	}

	/** How far the turned label reaches above its anchor. */
	float getRotatedTopExtent(int angle, float cos, float sin) {
		calculateSize();
		return angle == 0 ? 0 : Math.abs(labelWidth * sin);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
