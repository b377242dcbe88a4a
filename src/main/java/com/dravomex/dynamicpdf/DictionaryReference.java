package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

/**
 * A dictionary of an existing PDF written as an object of the new document.
 */
class DictionaryReference extends Resource {
	private final PdfDictionary dictionary;

	DictionaryReference(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		dictionary.draw(writer);
		writer.writeEndObject();
	}
}
