/*
 * Breaks an item's text into lines when it is constructed, then draws as many of those lines as
 * fit in a given height. Here y grows down the page: the bottom limit is y + height, and each line
 * adds the leading.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.ObjectSequence;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * An item of a list: its text broken into lines of the item's width, with margins above and below.
 */
class ListItem {
	private Font font;
	private float fontSize;
	private float topMargin;
	private float bottomMargin;
	private ArrayList lines = new ArrayList();

	ListItem(String text, Font font, float fontSize, float width, float topMargin, float bottomMargin) {
		this.font = font;
		this.fontSize = fontSize;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		StringBuilder line = new StringBuilder();
		String[] words = text.split(" ");
		for (int i = 0; i < words.length; i++) {
			// Words are added greedily. Example: if "a bb" fits but "a bb ccc" does not, "a bb" is
			// stored and "ccc" starts the next line. A single word wider than the width still gets
			// its own line.
			String next = line.length() == 0 ? words[i] : line + " " + words[i];
			if (line.length() > 0 && font.getTextWidth(next.toCharArray(), fontSize) > width) {
				lines.add(line.toString().toCharArray());
				next = words[i];
			}
			line.setLength(0);
			line.append(next);
		}
		// Empty text splits to one empty word, so there is always at least one line.
		lines.add(line.toString().toCharArray());
	}

	Font getFont() {
		return font;
	}

	float getFontSize() {
		return fontSize;
	}

	float getLeading() {
		return font.getDefaultLeading(fontSize);
	}

	int getLineCount() {
		return lines.size();
	}

	float getListItemTopMargine() {
		return topMargin;
	}

	float getListItemBottomMargine() {
		return bottomMargin;
	}

	/**
	 * The height counts every line, but drawItem may draw fewer of them.
	 */
	float getRequiredHeight(ObjectSequence recordNumber) {
		return topMargin + getLineCount() * getLeading() + bottomMargin;
	}

	/** Draws the lines that fit in the height from y, closes the item's tag, and returns the y below them. */
	float drawItem(PageWriter writer, float x, float y, float height, ObjectSequence recordNumber) {
		float bottom = y + height;
		y += topMargin;
		writer.setTextMode();
		writer.setFont(font, fontSize);
		// Lines that would pass the bottom are not drawn. Example: y 0, topMargin 2, leading 12
		// and height 30 draw lines at 2 and 14, then stop because 26 + 12 > 30.
		for (int i = 0; i < lines.size() && y + getLeading() <= bottom; i++) {
			writer.write_Tm(x, y + font.getAscender(fontSize));
			writer.write_Tj_((char[]) lines.get(i), false);
			y += getLeading();
		}
		if (writer.getDocument().getTag() != null) {
			// This closes the list-item tag that ListItemList.tagItem opened.
			Tag.end(writer);
		}
		return y + bottomMargin;
	}
}
