package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.LineLeadingType;

import java.util.ArrayList;

/**
 * A line of formatted text: its words, its paragraph role and, once finalized, the offset of its
 * baseline from the top of the text and its ascender and descender.
 */
public class TextLine {
	private FormattedTextArea owner;
	private FormattedTextAreaStyle style;
	private boolean newParagraph;
	private boolean endParagraph;
	private boolean hardReturn;
	private Words words = new Words();
	private float yOffset;
	private float ascender;
	private float descender;

	TextLine(FormattedTextArea owner, FormattedTextArea source, FormattedTextAreaStyle style, boolean newParagraph) {
		this.owner = owner;
		this.style = style;
		this.newParagraph = newParagraph;
	}

	Words getWords() {
		return words;
	}

	void addWord(TextWord word) {
		words.add(word);
	}

	int getLength() {
		int length = 0;
		for (int i = 0; i < words.size(); i++) {
			TextWord word = (TextWord) words.get(i);
			for (int j = 0; j < word.getSegmentCount(); j++) {
				length += word.getSegment(j).getLength();
			}
		}
		return length;
	}

	float getWidth() {
		float width = 0;
		for (int i = 0; i < words.size(); i++) {
			width += ((TextWord) words.get(i)).getTotalWidth();
		}
		return width;
	}

	/** The owner's width less the paragraph's indents (the first line's indent too). */
	float getMaximumWidth() {
		ParagraphStyle paragraph = style.paragraph;
		return owner.getWidth() - paragraph.leftIndent - paragraph.rightIndent - (newParagraph ? paragraph.indent : 0);
	}

	FormattedTextAreaStyle getStyle() {
		return style;
	}

	void setStyle(FormattedTextAreaStyle style, boolean firstLine) {
		this.style = style;
	}

	boolean getNewParagraph() {
		return newParagraph;
	}

	void markNewParagraph(boolean newParagraph) {
		this.newParagraph = newParagraph;
	}

	boolean getEndParagraph() {
		return endParagraph;
	}

	void setEndParagraph(boolean endParagraph) {
		this.endParagraph = endParagraph;
	}

	void setHardReturn(boolean hardReturn) {
		this.hardReturn = hardReturn;
	}

	float getYOffset() {
		return yOffset;
	}

	float getAscender() {
		return ascender;
	}

	float getDescender() {
		return descender;
	}

	/**
	 * Takes the largest ascender and descender of the line's segments (of its style when it is
	 * empty), places the baseline below the given offset and returns the offset of the next line:
	 * an exact leading, or the ascender plus the descender.
	 */
	float finalizeLine(float offset) {
		measure(style);
		for (int i = 0; i < words.size(); i++) {
			TextWord word = (TextWord) words.get(i);
			for (int j = 0; j < word.getSegmentCount(); j++) {
				measure(word.getSegment(j).getStyle());
			}
		}
		yOffset = offset + ascender;
		if (style.line.leadingType == LineLeadingType.EXACTLY) {
			return offset + style.line.leading;
		}
		return offset + ascender + descender;
	}

	private void measure(FormattedTextAreaStyle segmentStyle) {
		Font font = segmentStyle.getFont();
		float size = segmentStyle.font.size;
		ascender = Math.max(ascender, font.getAscender(size) + segmentStyle.textRise);
		descender = Math.max(descender, Math.abs(font.getDescender(size)) - segmentStyle.textRise);
	}

	/** The words of a line. */
	static class Words extends ArrayList {
		int getCount() {
			return size();
		}
	}
}
