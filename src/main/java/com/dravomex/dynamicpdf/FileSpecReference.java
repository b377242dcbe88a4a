package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

/**
 * The file specification dictionary of an embedded file of an existing PDF, written as an object of the new document.
 */
class FileSpecReference extends Resource {
	private final PdfDictionary dictionary;

	FileSpecReference(PdfDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		dictionary.draw(writer);
		writer.writeEndObject();
	}
}
