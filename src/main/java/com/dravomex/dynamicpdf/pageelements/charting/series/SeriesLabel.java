package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.Chart;

/**
 * The label of a series, written centred below it; an unset text style is the chart's.
 */
public class SeriesLabel {
	private String text;
	private Font font;
	private float fontSize;
	private Color textColor;

	public SeriesLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	void initialize(Chart chart) {
		if (font == null) {
			font = chart.getFont();
		}
		if (fontSize <= 0) {
			fontSize = chart.getFontSize();
		}
		if (textColor == null) {
			textColor = chart.getTextColor();
		}
	}

	float getRequiredHeight(float width) {
		return font.getTextLines(text.toCharArray(), width, Float.MAX_VALUE, fontSize).getRequiredHeight(0);
	}

	/** Writes the text at the bottom of the area x, y, width, height. */
	void draw(PageWriter writer, float x, float y, float width, float height) {
		float top = y + height - getRequiredHeight(width);
		font.getTextLines(text.toCharArray(), width, getRequiredHeight(width), fontSize)
				.draw(writer, x, top, TextAlign.CENTER, textColor, null, 0.0F, false, false, false);
	}
}
