package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * One key and value of a dictionary read from a source PDF.
 */
public class DictionaryEntry {
	private PdfName key;
	private MergedContent value;
	private DictionaryEntry next;
	private boolean enabled = true;

	DictionaryEntry(PdfName key, MergedContent value) {
		this.key = key;
		this.value = value;
	}

	public PdfName getKey() {
		return key;
	}

	public PdfName getName() {
		return key;
	}

	public MergedContent getValue() {
		return value;
	}

	public DictionaryEntry getNext() {
		return next;
	}

	void setNext(DictionaryEntry next) {
		this.next = next;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// Writes the key and value unless the entry or its value was switched off.
	public void draw(DocumentWriter writer) {
		if (enabled && value.isWritable()) {
			key.draw(writer);
			value.draw(writer);
		}
	}
}
