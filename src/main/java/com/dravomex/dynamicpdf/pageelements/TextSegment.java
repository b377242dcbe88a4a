package com.dravomex.dynamicpdf.pageelements;

/**
 * A run of characters of the source text in one style, with the spaces that follow it.
 */
class TextSegment {
	private FormattedTextAreaStyle style;
	private int start;
	private int length;
	private float width;
	private int spaceCount;
	private float spaceWidth;

	TextSegment(FormattedTextArea owner, FormattedTextAreaStyle style, int start, int length, float width,
			int spaceCount, float spaceWidth) {
		this.style = style;
		this.start = start;
		this.length = length;
		this.width = width;
		this.spaceCount = spaceCount;
		this.spaceWidth = spaceWidth;
	}

	FormattedTextAreaStyle getStyle() {
		return style;
	}

	int getLength() {
		return length + spaceCount;
	}

	float getTotalWidth() {
		return width + spaceWidth;
	}
}
