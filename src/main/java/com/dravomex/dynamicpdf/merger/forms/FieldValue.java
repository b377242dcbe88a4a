package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfStringObject;

/**
 * A value a button field can take: its appearance state and, with an option list, its text.
 */
class FieldValue {
	private PdfName state;
	private PdfStringObject text;

	FieldValue(PdfName state) {
		this.state = state;
	}

	FieldValue(PdfName state, PdfStringObject text) {
		this.state = state;
		this.text = text;
	}
}
