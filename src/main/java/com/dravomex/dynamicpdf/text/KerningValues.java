package com.dravomex.dynamicpdf.text;

/**
 * The kerning adjustments of the characters of the lines of a text, in thousandths of the font size.
 */
public class KerningValues {
	private final short[][] values;

	public KerningValues(short[][] values) {
		this.values = values;
	}
}
