/*
 * Writes a slice of a byte array to the output unchanged, with no encryption step, so its reported
 * length is exactly the slice length. It keeps a reference to the caller's array rather than a
 * copy, so the bytes from offset to offset + length must stay valid and unchanged until
 * writeContent runs.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class RawBytes extends ObjectPart {

	private byte[] data;
	private int offset = 0;
	private int length = 0;
	private static final String errorPrefix = decryptChars(37,
		stringToChars(""));

	RawBytes(byte[] array, int start, int stringLength) {
		data = array;
		offset = start;
		length = stringLength;
	}

	@Override
	int getTotalLength() {
		return length;
	}

	@Override
	void writeContent(OutputStream outputStream) {
		try {
			outputStream.write(data, offset, length);
		} catch (IOException e) {
			// An IOException is rethrown as the unchecked GeneratorException, with errorPrefix put
			// before its text.
			throw new GeneratorException(errorPrefix + e);
		}
	}

	// Decodes an obfuscated string literal.
	private static String decryptChars(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			char mask;
			switch (i % 7) {
			case 4:
				mask = '\u00d6';
				break;
			case 5:
				mask = '\u00f0';
				break;
			case 1:
				mask = '\u00a5';
				break;
			case 0:
				mask = '3';
				break;
			case 2:
				mask = '\u00d1';
				break;
			case 3:
				mask = '=';
				break;
			default:
				mask = '(';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '(';
		return cs;
	}
}
