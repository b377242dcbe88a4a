package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;

import java.io.OutputStream;

/**
 * Base of the document writers that change how object contents are written.
 */
abstract class ObjectWriter extends DocumentWriter {
	ObjectWriter(OutputStream stream, Document document) {
		super(stream, document);
	}
}
