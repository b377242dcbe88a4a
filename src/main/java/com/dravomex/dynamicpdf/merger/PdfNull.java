/*
 * Represents the null keyword read at an offset.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The null object of a source PDF.
 */
class PdfNull extends DirectObject {

	PdfNull(byte[] data, int offset) {
		super(data, offset, 0);
		// The end offset passes the 4 bytes of "null" plus any whitespace after.
		setEndOffset(skipWhiteSpace(offset + 4));
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.NULLOBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (isWritable())
			writer.writeNull();
	}
}
