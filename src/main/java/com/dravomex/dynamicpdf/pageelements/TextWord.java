/*
 * Keeps the TextSegment runs that must stay together on one line, in the order they were added.
 * The word's own style is held apart from its segments' styles. Its width sums each segment's text
 * width plus its trailing-space width.
 */
package com.dravomex.dynamicpdf.pageelements;

import java.util.ArrayList;

/**
 * A word of formatted text: the segments that are kept together on a line.
 */
class TextWord {
	private FormattedTextAreaStyle style;
	private ArrayList segments = new ArrayList();

	TextWord(FormattedTextArea owner, FormattedTextAreaStyle style) {
		this.style = style;
	}

	void applyStyle(FormattedTextAreaStyle style) {
		this.style = style;
	}

	FormattedTextAreaStyle getWordStyle() {
		return style;
	}

	void addSegment(TextSegment segment) {
		segments.add(segment);
	}

	int getSegmentCount() {
		return segments.size();
	}

	TextSegment getSegment(int index) {
		return (TextSegment) segments.get(index);
	}

	/**
	 * Sums the segments in order; a word with no segments is 0 wide.
	 */
	float getTotalWidth() {
		float width = 0;
		for (int i = 0; i < segments.size(); i++) {
			width += getSegment(i).getTotalWidth();
		}
		return width;
	}
}
