package com.dravomex.dynamicpdf.merger.forms;

import java.util.ArrayList;

/**
 * The child fields of a field of a source form.
 */
public class PdfFormFieldList {
	private ArrayList fields = new ArrayList();

	void add(PdfFormField field) {
		fields.add(field);
	}

	public int size() {
		return fields.size();
	}

	public PdfFormField getPdfFormField(int index) {
		return (PdfFormField) fields.get(index);
	}
}
