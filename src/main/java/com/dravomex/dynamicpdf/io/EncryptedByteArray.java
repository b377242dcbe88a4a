/*
 * Holds a slice of a caller's byte array and encrypts it only when it is written out. setEncrypter
 * records the buffer's encrypter and the object number, getTotalLength predicts the encrypted size
 * from the encrypter's mode, and writeContent streams the slice through the encrypter.
 * EncryptableBytes instead encrypts into the PdfBuffer at once, but this class keeps the array by
 * reference, so the slice must stay unchanged until it is written.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptedByteArray extends ObjectPart implements Encryptable {

	private static final String errorPrefix = decryptChars(21,
		stringToChars(""));

	private byte[] data;
	private int offset = 0;
	private int length = 0;

	private static byte[] headerBytes = new byte[0];
	private static byte[] trailerBytes = new byte[0];
	private int encryptionNumber = -1;
	private Encrypter encrypter = null;

	EncryptedByteArray(byte[] array, int start, int stringLength) {
		data = array;
		offset = start;
		length = stringLength;
	}

	@Override
	int getTotalLength() {
		// AES adds a 16-byte block plus padding up to the next 16-byte boundary, which is a full
		// block when the length is already a multiple of 16. For example, length 20 gives 20 + 16
		// + 12 + 17 = 65 and length 32 gives 81. setEncrypter must already have run, since
		// encrypter starts as null.
		if (encrypter.getEncryptionType() == EncryptionMode.AES)
			return length + 16 + (16 - length % 16) + 17;

		return length + 17;
	}

	@Override
	void writeContent(OutputStream outputStream) {
		try {
			outputStream.write(headerBytes, 0, headerBytes.length);
			encrypter.reset(encryptionNumber);
			encrypter.encrypt(outputStream, data, offset, length);
			outputStream.write(trailerBytes, 0, trailerBytes.length);
		} catch (IOException e) {
			// Any IOException is rethrown as the unchecked GeneratorException, with errorPrefix
			// put before its text.
			throw new GeneratorException(errorPrefix + e);
		}
	}

	@Override
	public void setEncrypter(PdfBuffer buffer, int objectStart) {
		encrypter = buffer.getEncrypter();
		encryptionNumber = objectStart;
	}

	// Decodes an obfuscated string literal.
	private static String decryptChars(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			char mask;
			switch (i % 7) {
			case 4:
				mask = '\u00bc';
				break;
			case 5:
				mask = '[';
				break;
			case 1:
				mask = '\u00bd';
				break;
			case 0:
				mask = '(';
				break;
			case 2:
				mask = 'B';
				break;
			case 3:
				mask = '[';
				break;
			default:
				mask = '_';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '_';
		return cs;
	}
}
