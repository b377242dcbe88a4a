/*
 * The same name bytes are written in document objects and in page content, so one instance serves
 * both.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A colour space written as a fixed name.
 */
class ByteColorSpace extends ColorSpace {
	private final byte[] name;

	ByteColorSpace(byte[] name) {
		this.name = name;
	}

	public void drawColorSpace(DocumentWriter writer) {
		writer.writeName(name);
	}

	public void drawName(PageWriter writer) {
		writer.writeName(name);
	}
}
