package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A page of a source PDF.
 */
public class PdfPage extends com.dravomex.dynamicpdf.Resource {
	private PdfDocument document;
	private PdfDictionary dictionary;
	private PageInfo info;
	private int pageNumber;

	PdfPage(PdfDocument document, PdfDictionary dictionary, PageInfo info, int pageNumber) {
		this.document = document;
		this.dictionary = dictionary;
		this.info = info;
		this.pageNumber = pageNumber;
	}

	// The 1-based number of the page in its document.
	public int getPageNumber() {
		return pageNumber;
	}

	// Writes the page dictionary with the inherited resources and without its parent.
	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			int key = e.getKey().getHash();
			if (key != 277293402 && key != 308085382) // Parent, Resources
				e.draw(writer);
		}
		ResourceDictionary resources = info.getResources(document.getReader().getResolver());
		if (resources != null)
			resources.writeTo(writer);
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
