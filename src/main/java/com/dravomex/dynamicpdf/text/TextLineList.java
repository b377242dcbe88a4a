/*
 * Breaks text into lines that fit a width and draws those that fit a height. layoutLines splits
 * the text at newlines into paragraphs, wraps each with the font's line breaker into start, end
 * and paragraph-start entries, and counts the lines that fit. Layout is cached until a setter
 * calls changed(), and every query and draw lays out first. getOverflow copies the settings into a
 * new list holding the rest of the text, marked as continuing a paragraph when the first hidden
 * line did not start one.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * Text broken into the lines that fit a width, of which those that fit a height are drawn.
 */
public class TextLineList {
	private Font font;
	private char[] text;
	private float width;
	private float height;
	private float fontSize;
	private float leading;
	/**
	 * While true, layoutLines recomputes leading from the font's default for fontSize, so font or
	 * size changes keep it in step.
	 */
	private boolean autoLeading;
	private float paragraphIndent;
	private float paragraphSpacing;
	private boolean cleanParagraphBreaks = true;
	private boolean kerningEnabled;
	private boolean taggedPerLine = true;
	// each line: start, end (exclusive) and 1 if it begins a paragraph
	private ArrayList lines;
	private int visibleCount;
	// true if the text starts in the middle of a paragraph
	private boolean continuesParagraph;

	public TextLineList(Font font, char[] text, float width, float height, float fontSize, float leading) {
		this.font = font;
		this.text = text;
		this.width = width;
		this.height = height;
		this.fontSize = fontSize;
		this.leading = leading;
		// Leading counts as automatic only when it equals the font's default for this size
		// exactly; any other value stays fixed.
		this.autoLeading = leading == font.getDefaultLeading(fontSize);
	}

	/**
	 * Drops the layout so the next query rebuilds it; setters that affect line breaks or heights
	 * call this.
	 */
	private void changed() {
		lines = null;
	}

	/**
	 * Breaks the text into lines where the font's line breaker allows, and counts those that fit the height.
	 */
	public void layoutLines() {
		if (lines != null) {
			return;
		}
		if (autoLeading) {
			leading = font.getDefaultLeading(fontSize);
		}
		lines = new ArrayList();
		LineBreaker breaker = font.getLineBreaker();
		int start = 0;
		while (true) {
			int end = start;
			while (end < text.length && text[end] != '\n') {
				end++;
			}
			// With clean breaks, a '\n' ending the text makes no empty last line: "ab\n" gives one
			// line, not two. Empty text still gives one empty line, since start is 0.
			if (!(cleanParagraphBreaks && start == text.length && start > 0)) {
				// A '\r' before the '\n', or at the text's end, is left out of the paragraph, so
				// "\r\n" breaks like "\n".
				breakParagraph(breaker, start, end > start && text[end - 1] == '\r' ? end - 1 : end);
			}
			if (end >= text.length) {
				break;
			}
			start = end + 1;
		}
		visibleCount = 0;
		float used = 0;
		for (int i = 0; i < lines.size(); i++) {
			// Each line takes leading, and a line that begins a later paragraph also takes
			// paragraphSpacing. E.g. leading 12 and height 30: totals 12 and 24 fit, 36 does not,
			// so 2 lines show.
			used += leading + (i > 0 && line(i)[2] == 1 ? paragraphSpacing : 0);
			// The 0.001 tolerance keeps float rounding from hiding a line that exactly fits.
			if (used > height + 0.001f) {
				break;
			}
			visibleCount++;
		}
	}

	private void breakParagraph(LineBreaker breaker, int start, int end) {
		// Only a list made by getOverflow can start mid-paragraph; then its first line gets no
		// indent and is not marked as a paragraph start.
		boolean first = start > 0 || !continuesParagraph;
		do {
			float available = width - (first ? paragraphIndent : 0);
			int lineEnd = start;
			int lastBreak = -1;
			float lineWidth = 0;
			while (lineEnd < end) {
				// Glyph widths are in thousandths of the font size: 500 units at size 10 is 5
				// points, so 20 such characters fill a width of 100.
				float w = font.getGlyphWidth(text[lineEnd]) * fontSize / 1000f;
				// Spaces may run past the width, so a line never breaks just before a space;
				// trailing spaces are trimmed when measured and drawn.
				if (lineWidth + w > available && text[lineEnd] != ' ') {
					break;
				}
				lineWidth += w;
				if (breaker.canBreakAfter(text, lineEnd)) {
					lastBreak = lineEnd + 1;
				}
				lineEnd++;
			}
			if (lineEnd < end) {
				// Break at the last allowed point; with none, cut where the width ran out, but
				// keep at least one character so a glyph wider than the line cannot loop forever.
				lineEnd = lastBreak > start ? lastBreak : Math.max(lineEnd, start + 1);
			}
			// An empty paragraph still adds one empty line, as the do-while body runs once.
			lines.add(new int[] {start, lineEnd, first ? 1 : 0});
			start = lineEnd;
			while (start < end && text[start] == ' ') {
				start++;
			}
			first = false;
		} while (start < end);
	}

	private int[] line(int index) {
		return (int[]) lines.get(index);
	}

	private int trimmedEnd(int[] line) {
		int end = line[1];
		while (end > line[0] && text[end - 1] == ' ') {
			end--;
		}
		return end;
	}

	public int size() {
		layoutLines();
		return lines.size();
	}

	public int getVisibleLineCount() {
		layoutLines();
		return visibleCount;
	}

	public boolean hasOverflow() {
		layoutLines();
		return visibleCount < lines.size();
	}

	public float getLineTextWidth(int index) {
		layoutLines();
		int[] line = line(index);
		return font.getTextWidth(copy(line[0], trimmedEnd(line)), fontSize);
	}

	private char[] copy(int start, int end) {
		char[] chars = new char[end - start];
		System.arraycopy(text, start, chars, 0, chars.length);
		return chars;
	}

	/**
	 * Gets the height of the lines from the given one to the last.
	 */
	public float getRequiredHeight(int startLine) {
		layoutLines();
		return heightOf(startLine, lines.size());
	}

	private float heightOf(int from, int to) {
		float h = 0;
		for (int i = from; i < to; i++) {
			// Paragraph spacing is added before each later paragraph start but never before the
			// first line of the range.
			h += leading + (i > from && line(i)[2] == 1 ? paragraphSpacing : 0);
		}
		return h;
	}

	/**
	 * Gets the height of the lines that fit.
	 */
	public float getTextHeight() {
		layoutLines();
		return heightOf(0, visibleCount);
	}

	/**
	 * Gets the height of the first lineCount lines.
	 */
	public float getTextHeight(int lineCount) {
		layoutLines();
		return heightOf(0, Math.min(lineCount, lines.size()));
	}

	public String getOverflowText() {
		layoutLines();
		// The overflow runs from the first hidden line to the end of the text, newlines included,
		// so later paragraphs keep their breaks; null when all lines fit.
		return visibleCount < lines.size() ? new String(text, line(visibleCount)[0], text.length - line(visibleCount)[0]) : null;
	}

	/**
	 * Gets the lines that do not fit, laid out in an area of the given size, or null if all fit.
	 */
	public TextLineList getOverflow(float width, float height) {
		String rest = getOverflowText();
		if (rest == null) {
			return null;
		}
		TextLineList overflow = new TextLineList(font, rest.toCharArray(), width, height, fontSize, leading);
		overflow.autoLeading = autoLeading;
		overflow.paragraphIndent = paragraphIndent;
		// A hidden line that wrapped inside a paragraph makes the overflow continue that
		// paragraph, so its first line gets no indent.
		overflow.continuesParagraph = line(visibleCount)[2] == 0;
		overflow.paragraphSpacing = paragraphSpacing;
		overflow.cleanParagraphBreaks = cleanParagraphBreaks;
		overflow.kerningEnabled = kerningEnabled;
		overflow.taggedPerLine = taggedPerLine;
		return overflow;
	}

	/**
	 * Draws the lines that fit, with the top of the area at y.
	 */
	public void draw(PageWriter writer, float x, float y, TextAlign align, Color color, Color outlineColor,
			float outlineWidth, boolean underline, boolean rightToLeft, boolean strikethrough) {
		drawTagged(writer, x, y, align, color, outlineColor, outlineWidth, underline, rightToLeft, strikethrough,
				null, null, null);
	}

	/**
	 * Draws the lines; with a structure element and tagging per line, each line is marked content of it.
	 */
	public void drawTagged(PageWriter writer, float x, float y, TextAlign align, Color color, Color outlineColor,
			float outlineWidth, boolean underline, boolean rightToLeft, boolean strikethrough, StructureElement element,
			AttributeTypeList glyphAttributes, AttributeClassList layoutAttributes) {
		layoutLines();
		// The first baseline lies one ascender past the top y, and each later one is leading (plus
		// paragraph spacing) further on, so y grows downward.
		float baseline = y + font.getAscender(fontSize);
		for (int i = 0; i < visibleCount; i++) {
			int[] line = line(i);
			if (i > 0) {
				baseline += leading + (line[2] == 1 ? paragraphSpacing : 0);
			}
			char[] chars = copy(line[0], trimmedEnd(line));
			if (rightToLeft) {
				// Right-to-left lines are reversed after line breaking, which ran on the
				// characters in stored order.
				for (int a = 0, b = chars.length - 1; a < b; a++, b--) {
					char c = chars[a];
					chars[a] = chars[b];
					chars[b] = c;
				}
			}
			float lineWidth = font.getTextWidth(chars, fontSize);
			float indent = line[2] == 1 ? paragraphIndent : 0;
			float left = x + indent;
			if (align == TextAlign.RIGHT || align != TextAlign.CENTER && rightToLeft) {
				left = x + width - lineWidth;
			} else if (align == TextAlign.CENTER) {
				left = x + indent + (width - indent - lineWidth) / 2;
			}
			// With per-line tagging each line is its own marked-content sequence of the element.
			if (element != null && taggedPerLine) {
				element.begin(writer, null);
			}
			writer.setTextMode();
			writer.setFont(font, fontSize);
			if (color != null) {
				writer.setFillColor(color);
			}
			if (outlineColor != null) {
				writer.setStrokeColor(outlineColor);
				writer.setLineWidth(outlineWidth);
			}
			// Text render mode 2 fills and strokes the outline; 0 fills only.
			writer.write_Tr(outlineColor != null ? 2 : 0);
			writer.write_Tm(left, baseline);
			writer.write_Tj_(chars, false);
			if (underline) {
				drawLine(writer, color, left, lineWidth, baseline - font.getUnderlinePosition() * fontSize / 1000f);
			}
			if (strikethrough) {
				// The strikethrough sits a third of the ascender above the baseline, toward the
				// top of the area.
				drawLine(writer, color, left, lineWidth, baseline - font.getAscender(fontSize) / 3);
			}
			if (element != null && taggedPerLine) {
				writer.endMarkedContent();
			}
		}
	}

	private void drawLine(PageWriter writer, Color color, float left, float lineWidth, float y) {
		writer.setGraphicsMode();
		if (color != null) {
			writer.setStrokeColor(color);
		}
		// Thickness is the font's underline thickness in thousandths of the size, but at least
		// 0.5.
		writer.setLineWidth(Math.max(font.getUnderlineThickness() * fontSize / 1000f, 0.5f));
		writer.write_m_(writer.getDimensions().getPdfX(left), writer.getDimensions().getPdfY(y));
		writer.write_l_(writer.getDimensions().getPdfX(left + lineWidth), writer.getDimensions().getPdfY(y));
		writer.write_S();
	}

	public String getText() {
		return new String(text);
	}

	public void setText(String value) {
		text = value.toCharArray();
		// New text starts a paragraph, so its first line is indented again.
		continuesParagraph = false;
		changed();
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font value) {
		font = value;
		changed();
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float value) {
		fontSize = value;
		changed();
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float value) {
		width = value;
		changed();
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float value) {
		height = value;
		changed();
	}

	public float getLeading() {
		// Lays out first because automatic leading is only taken from the font during layout.
		layoutLines();
		return leading;
	}

	/**
	 * Sets a fixed distance between baselines; automatic leading ends.
	 */
	public void setLeading(float value) {
		leading = value;
		// An explicit leading turns off automatic leading so layout keeps this value.
		autoLeading = false;
		changed();
	}

	public boolean getAutoLeading() {
		return autoLeading;
	}

	public void setAutoLeading(boolean value) {
		autoLeading = value;
		changed();
	}

	public float getParagraphIndent() {
		return paragraphIndent;
	}

	public void setParagraphIndent(float value) {
		paragraphIndent = value;
		changed();
	}

	public float getParagraphSpacing() {
		return paragraphSpacing;
	}

	public void setParagraphSpacing(float value) {
		paragraphSpacing = value;
		changed();
	}

	/**
	 * Whether a line break ending the text starts no empty line.
	 */
	public boolean getCleanParagraphBreaks() {
		return cleanParagraphBreaks;
	}

	public void setCleanParagraphBreaks(boolean value) {
		cleanParagraphBreaks = value;
		changed();
	}

	public boolean getkerningEnabled() {
		return kerningEnabled;
	}

	public void setkerningEnabled(boolean value) {
		// No relayout: layoutLines does not read this flag.
		kerningEnabled = value;
	}

	public boolean isTaggedPerLine() {
		return taggedPerLine;
	}

	public void setTaggedPerLine(boolean value) {
		// No relayout: the flag only matters when drawing.
		taggedPerLine = value;
	}
}
