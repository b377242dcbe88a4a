package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

/**
 * A font read from an OpenType or TrueType file and embedded in the document.
 */
public abstract class OpenTypeFont extends Font {
	protected OpenTypeFont(Encoder encoder) {
		super(encoder);
	}

	public abstract ExtendedFontData getFontData();
}
