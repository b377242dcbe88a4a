package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An element of a container read from a source PDF.
 */
abstract class PdfElement {

	PdfElement(PdfContainer parent) {
	}

	abstract PdfContainer getParent();

	public abstract void draw(DocumentWriter writer);
}
