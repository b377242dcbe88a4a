/*
 * Holds the parsed elements of a PDF array together with its span in the source bytes. get and
 * getItem are the same accessor, and so are size and getCount.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An array object read from a source PDF.
 */
public class PdfArray extends DirectObject {
	private MergedContent[] items;

	PdfArray(byte[] data, int offset, MergedContent[] items, int end) {
		super(data, offset, end);
		this.items = items;
	}

	public MergedContent get(int index) {
		return items[index];
	}

	public MergedContent getItem(int index) {
		return items[index];
	}

	public int size() {
		return items.length;
	}

	public int getCount() {
		return items.length;
	}

	public MergedContent[] getitems() {
		return items;
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.ARRAYOBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		// Arrays marked not writable emit nothing, and each element draws itself, so nested
		// objects recurse.
		if (!isWritable())
			return;
		writer.writeArrayOpen();
		for (int i = 0; i < items.length; i++)
			items[i].draw(writer);
		writer.writeArrayClose();
	}
}
