package com.dravomex.dynamicpdf.merger.forms;

/**
 * A radio button field of a source form; its kids are the buttons of the group.
 */
class RadioButtonField extends CheckBoxField {

	RadioButtonField(PdfButtonField field, int pageNumber) {
		super(field, pageNumber);
	}
}
