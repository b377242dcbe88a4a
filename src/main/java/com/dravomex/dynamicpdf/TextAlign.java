/*
 * Fixed set of horizontal alignments whose values 0 to 3 index the names array, so getName on
 * CENTER gives "Center".
 */
package com.dravomex.dynamicpdf;

/**
 * The horizontal alignment of text.
 */
public final class TextAlign extends Enums {
	public static final TextAlign LEFT = new TextAlign(0);
	public static final TextAlign CENTER = new TextAlign(1);
	public static final TextAlign RIGHT = new TextAlign(2);
	public static final TextAlign JUSTIFY = new TextAlign(3);
	private static final String[] names = { "Left", "Center", "Right", "Justify" };

	private TextAlign(int value) {
		super(value);
	}

	public String getName() {
		return names[getValue()];
	}

	public String toString() {
		return getName();
	}
}
