package com.dravomex.dynamicpdf.merger.forms;

/**
 * A push button field of a source form; it has a single appearance and no value.
 */
class PushButtonField extends CheckBoxField {

	PushButtonField(PdfButtonField field, int pageNumber) {
		super(field, pageNumber);
	}
}
