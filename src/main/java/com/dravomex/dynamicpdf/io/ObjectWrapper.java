package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class ObjectWrapper extends ObjectPart {

	private static final String errorPrefix = decryptChars(67,
		stringToChars(""));
	private static byte[] emptyBytes = new byte[0];
	private PdfObject object;

	ObjectWrapper(PdfObject obj) {
		object = obj;
	}

	@Override
	int getTotalLength() {
		return object.getDataLength() + 4;
	}

	@Override
	void writeContent(OutputStream outputStream) {
		object.writeBody(outputStream);
		try {
			outputStream.write(emptyBytes, 0, emptyBytes.length);
		} catch (IOException e) {
			throw new GeneratorException(errorPrefix + e);
		}
	}

	PdfObject getObject() {
		return object;
	}

	// Decodes an obfuscated string literal.
	private static String decryptChars(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			char mask;
			switch (i % 7) {
			case 4:
				mask = '\u008f';
				break;
			case 5:
				mask = '\u00a5';
				break;
			case 1:
				mask = '\u0081';
				break;
			case 0:
				mask = 'f';
				break;
			case 2:
				mask = '\u0001';
				break;
			case 3:
				mask = '\u00b7';
				break;
			default:
				mask = '{';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '{';
		return cs;
	}
}
