package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the objects read from a source PDF.
 */
public abstract class MergedContent {
	private byte[] data;
	private boolean enabled = true;

	MergedContent(byte[] data) {
		this.data = data;
	}

	// The bytes of the source document this object was read from.
	byte[] getData() {
		return data;
	}

	// Returns the offset of the first byte at or after offset that is not white space or a comment.
	int skipWhiteSpace(int offset) {
		return ObjectResolver.skip(data, offset);
	}

	boolean isWritable() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public abstract int getStartOffset();

	// The offset of the token that follows this object.
	public abstract int getEndOffset();

	public abstract PdfObjectType getType();

	public MergedContent resolve(ObjectResolver resolver) {
		return this;
	}

	public abstract void draw(DocumentWriter writer);
}
