/*
 * Holds a true or false value read at an offset and writes it back when writable.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A boolean object read from a source PDF.
 */
public class PdfBoolean extends DirectObject {
	private boolean value;

	PdfBoolean(byte[] data, int offset, boolean value) {
		super(data, offset, 0);
		this.value = value;
		// The end offset passes the 4 bytes of "true" or the 5 of "false", then any whitespace
		// after.
		setEndOffset(skipWhiteSpace(offset + (value ? 4 : 5)));
	}

	public boolean getValue() {
		return value;
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.BOOLEANOBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (isWritable())
			writer.writeBoolean(value);
	}
}
