/*
 * Draws one line of text that is never wrapped, shifting its start within the given width by
 * alignment. RotatingPageElement calls drawRotated, after setting up any rotation.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A line of text in an area of the page, aligned in the area's width.
 */
public class Label extends RotatingPageElement {
	private String text;
	private float width;
	private Font font;
	private float fontSize;
	private TextAlign align;
	private Color textColor;

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize) {
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT, Grayscale.getBlack());
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize, Color textColor) {
		this(text, x, y, width, height, font, fontSize, TextAlign.LEFT, textColor);
	}

	public Label(String text, float x, float y, float width, float height, Font font, float fontSize,
			TextAlign align, Color textColor) {
		super(x, y, height);
		this.text = text;
		this.width = width;
		this.font = font;
		this.fontSize = fontSize;
		this.align = align;
		this.textColor = textColor;
	}

	@Override
	protected void drawRotated(PageWriter writer) {
		char[] chars = text.toCharArray();
		float left = getX();
		// Space is negative when the text is wider than the width, so centred or right-aligned
		// text then starts left of x.
		float space = width - font.getTextWidth(chars, fontSize);
		// A value of 1 adds half the space and any other nonzero value adds all of it. Example:
		// width 100 and text width 60 give space 40, so centred text starts at x + 20.
		if (align.getValue() == 1) {
			left += space / 2;
		} else if (align.getValue() != 0) {
			left += space;
		}
		writer.setTextMode();
		writer.setFont(font, fontSize);
		writer.setFillColor(textColor);
		// The ascender is added so that y marks the top of the glyphs rather than the baseline.
		writer.write_Tm(left, getY() + font.getAscender(fontSize));
		writer.write_Tj_(chars, false);
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public void setWidth(float width) {
		this.width = width;
	}
}
