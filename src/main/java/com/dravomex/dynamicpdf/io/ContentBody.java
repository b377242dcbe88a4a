/*
 * Holds a stream body and writes its first length bytes, either as they are or through an
 * encrypter.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The bytes of a stream object's body.
 */
public class ContentBody {
	private final byte[] data;
	private final int length;

	public ContentBody(byte[] data, int length) {
		this.data = data;
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public void writeTo(OutputStream output) {
		try {
			output.write(data, 0, length);
		} catch (IOException e) {
			// I/O failures are rethrown as GeneratorException, so callers need no checked
			// exception.
			throw new GeneratorException(e.toString());
		}
	}

	public void writeEncrypted(OutputStream output, Encrypter encrypter) {
		encrypter.encrypt(output, data, 0, length);
	}
}
