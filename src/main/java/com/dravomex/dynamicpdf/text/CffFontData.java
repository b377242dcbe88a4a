package com.dravomex.dynamicpdf.text;

/**
 * The data of a font whose outlines are in a CFF table.
 */
public abstract class CffFontData extends ExtendedFontData {
	protected CffFontData(boolean composite) {
		super(composite);
	}
}
