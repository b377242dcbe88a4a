package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A button field of a source form as written to the output: its source entries, or, when
 * flattened, the appearance of its widgets.
 */
class CheckBoxField extends FormField {
	private PdfButtonField field;

	CheckBoxField(PdfButtonField field, int pageNumber) {
		super(field.getPartialName());
		this.field = field;
	}

	@Override
	protected void drawEntries(DocumentWriter writer) {
		super.drawEntries(writer);
		field.drawSourceEntries(writer);
	}

	@Override
	public void flatten(PageWriter writer) {
		field.flattenWidgets(writer);
	}
}
