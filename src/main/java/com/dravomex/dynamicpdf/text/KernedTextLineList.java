package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

/**
 * Lines of text with a kerning adjustment after each character.
 */
public class KernedTextLineList extends TextLineList {
	private final short[] kerning;

	/**
	 * @param kerning the adjustment after each character of the text
	 */
	public KernedTextLineList(Font font, char[] text, float width, float height, float fontSize, float leading,
			short[] kerning) {
		super(font, text, width, height, fontSize, leading);
		this.kerning = kerning;
	}

	/**
	 * Gets the adjustments of the text as one line, in the order the characters are drawn.
	 */
	public KerningValues getKerningValues(boolean rightToLeft) {
		short[] line = new short[kerning.length];
		for (int i = 0; i < line.length; i++) {
			line[i] = kerning[rightToLeft ? line.length - 1 - i : i];
		}
		return new KerningValues(new short[][] {line});
	}
}
