package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.FontFamily;

/**
 * The font part of a formatted text style: face, size and colour.
 */
class FontStyle {
	FontFamily face;
	float size;
	Color color;

	FontStyle(FontFamily face, float size, Color color) {
		this.face = face;
		this.size = size;
		this.color = color;
	}

	FontStyle(FontStyle style) {
		this(style.face, style.size, style.color);
	}
}
