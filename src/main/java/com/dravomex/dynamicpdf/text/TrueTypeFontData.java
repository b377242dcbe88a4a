package com.dravomex.dynamicpdf.text;

/**
 * The data of a font whose outlines are TrueType glyphs.
 */
public abstract class TrueTypeFontData extends ExtendedFontData {
	protected TrueTypeFontData(boolean composite) {
		super(composite);
	}
}
