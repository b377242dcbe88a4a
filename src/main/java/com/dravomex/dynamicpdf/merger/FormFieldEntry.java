package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

/**
 * An annotation of a source page that is the widget of a field of the source form.
 */
class FormFieldEntry extends ResourceEntry {
	private PdfFormField field;
	private int pageNumber;
	private Resource resource;

	FormFieldEntry(int objectNumber, PdfFormField field, int pageNumber) {
		super(objectNumber);
		this.field = field;
		this.pageNumber = pageNumber;
	}

	PdfFormField getField() {
		return field;
	}

	@Override
	Resource createResource(Document document, FormFieldList fields, boolean resampleImages, boolean compressImages,
			int imageResolution, boolean reduceFonts) {
		if (resource == null)
			resource = field.createFormField(pageNumber);
		return resource;
	}
}
