package com.dravomex.dynamicpdf.io;

import java.io.OutputStream;

/**
 * A segment of an output object: its length and how its bytes are written.
 */
abstract class ObjectPart {
	int getTotalLength() {
		return length();
	}

	void writeContent(OutputStream outputStream) {
		writeTo(outputStream);
	}

	int length() {
		return getTotalLength();
	}

	void writeTo(OutputStream output) {
		writeContent(output);
	}

	/**
	 * Encrypts the part into the buffer for the object that starts there; plain parts stay as they are.
	 */
	public void setEncrypter(PdfBuffer buffer, int objectStart) {
	}
}
