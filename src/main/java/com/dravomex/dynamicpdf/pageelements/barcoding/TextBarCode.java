/*
 * Holds what a one-dimensional bar code needs to print its value under the bars: whether to show
 * it, the font and the size (8 unless given). The text colour follows the bar colour and the text
 * is always centred.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;

/**
 * Base class of the one-dimensional bar codes that can show their value as text below the bars.
 */
public abstract class TextBarCode extends BarCode {
	private boolean showText = true;
	/**
	 * Null unless the full constructor passes a font; getFont fills it on first read.
	 */
	private Font font;
	private float fontSize = 8;

	TextBarCode(String value, float x, float y, float height, float xDimension) {
		super(value, x, y, height, xDimension);
	}

	TextBarCode(String value, float x, float y, float height, float xDimension, boolean showText) {
		super(value, x, y, height, xDimension);
		this.showText = showText;
	}

	TextBarCode(String value, float x, float y, float height, float xDimension, boolean showText,
			Font font, float fontSize) {
		super(value, x, y, height, xDimension);
		this.showText = showText;
		this.font = font;
		this.fontSize = fontSize;
	}

	public boolean getShowText() {
		return showText;
	}

	public Font getFont() {
		// Helvetica is stored on first read, so every later call returns the same font object.
		if (font == null) {
			font = Font.getHelvetica();
		}
		return font;
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * Shares the bar colour, which BarCode makes black when no colour is set.
	 */
	public Color getTextColor() {
		return getColor();
	}

	public TextAlign getTextAlign() {
		return TextAlign.CENTER;
	}
}
