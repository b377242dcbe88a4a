package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;

/**
 * A font read from a Type 1 font file and embedded in the document.
 */
public abstract class Type1Font extends Font {
	protected Type1Font(Encoder encoder) {
		super(encoder);
	}
}
