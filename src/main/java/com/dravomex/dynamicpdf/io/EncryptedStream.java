/*
 * Wraps a ContentBody whose bytes are encrypted lazily, during writing. setEncrypter only records
 * the buffer's encrypter and the object number. getTotalLength predicts the output size from the
 * encrypter's mode and the body's length, and writeContent resets the encrypter with that object
 * number and lets the body write itself through it between the header and trailer bytes.
 * setEncrypter must run before the other two methods, because encrypter starts as null.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptedStream extends ObjectPart implements Encryptable {
	private ContentBody source;
	private static byte[] headerBytes = new byte[0];
	private static byte[] trailerBytes = new byte[0];
	private static final String errorPrefix = decryptChars(245,
		stringToChars(""));
	private int encryptionNumber = -1;
	private Encrypter encrypter = null;

	EncryptedStream(ContentBody source) {
		this.source = source;
	}

	@Override
	int getTotalLength() {
		int dataLength;
		// For AES the body grows by 16 bytes plus padding up to a 16-byte boundary, so a 100-byte
		// body gives 100 + 16 + 12 = 128, and then 145 once the fixed 17 is added.
		if (encrypter.getEncryptionType() == EncryptionMode.AES)
			dataLength = source.getLength() + 16
				+ (16 - source.getLength() % 16);
		else
			dataLength = source.getLength();

		return dataLength + 17;
	}

	@Override
	void writeContent(OutputStream outputStream) {
		try {
			outputStream.write(headerBytes, 0, headerBytes.length);
			encrypter.reset(encryptionNumber);
			source.writeEncrypted(outputStream, encrypter);
			outputStream.write(trailerBytes, 0, trailerBytes.length);
		} catch (IOException e) {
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
				mask = '\u00de';
				break;
			case 5:
				mask = '\u0015';
				break;
			case 1:
				mask = '\u008a';
				break;
			case 0:
				mask = 'A';
				break;
			case 2:
				mask = '\u00c8';
				break;
			case 3:
				mask = 'H';
				break;
			default:
				mask = '\u00c9';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '\u00c9';
		return cs;
	}
}
