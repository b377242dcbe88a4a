package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * An annotation dictionary of a source page, written to the output as it is.
 */
class DictionaryResource extends ResourceEntry {
	private PdfDictionary dictionary;
	private MergedResource resource;

	DictionaryResource(AnnotationList list, int index, PdfDictionary dictionary, PdfPage page) {
		this(0, dictionary);
	}

	DictionaryResource(int objectNumber, PdfDictionary dictionary) {
		super(objectNumber);
		this.dictionary = dictionary;
	}

	// Widget annotations that carry a field type are form fields.
	boolean isFormField() {
		return dictionary.get(404) != null; // FT
	}

	@Override
	Resource createResource(Document document, FormFieldList fields, boolean resampleImages, boolean compressImages,
			int imageResolution, boolean reduceFonts) {
		if (resource == null)
			resource = new MergedResource(dictionary);
		return resource;
	}
}
