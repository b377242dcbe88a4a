package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.text.Encoder;

/**
 * A font of the form of a source PDF.
 */
public abstract class FormFont extends Font {

	protected FormFont(Encoder encoder) {
		super(encoder);
	}

	@Override
	public boolean isFormFont() {
		return true;
	}

	// A font of this document that can draw the field's text in place of the source font, or null.
	public abstract Font getEmbeddedFont();

	// Whether the source font itself can be used for new text.
	public abstract boolean canUseOriginal();
}
