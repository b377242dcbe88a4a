package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes the DER encoding of ASN.1 values: a tag, a length and the content.
 */
class DerLengthReader {

	/**
	 * Reads a DER length from the stream.
	 */
	static int readLength(InputStream stream) throws IOException {
		int first = stream.read();
		if (first < 0x80) {
			return first;
		}
		int length = 0;
		for (int count = first & 0x7F; count > 0; count--) {
			length = length << 8 | stream.read();
		}
		return length;
	}

	/**
	 * Encodes content under the given tag.
	 */
	static byte[] encode(int tag, byte[] content) {
		int length = content.length;
		int lengthBytes = length < 0x80 ? 0 : length < 0x100 ? 1 : length < 0x10000 ? 2 : length < 0x1000000 ? 3 : 4;
		byte[] encoded = new byte[2 + lengthBytes + length];
		encoded[0] = (byte) tag;
		if (lengthBytes == 0) {
			encoded[1] = (byte) length;
		} else {
			encoded[1] = (byte) (0x80 | lengthBytes);
			for (int i = 0; i < lengthBytes; i++) {
				encoded[2 + i] = (byte) (length >> 8 * (lengthBytes - 1 - i));
			}
		}
		System.arraycopy(content, 0, encoded, 2 + lengthBytes, length);
		return encoded;
	}

	byte[] encodeTagged(byte tag, byte[] content) {
		return encode(tag & 0xFF, content);
	}

	byte[] wrap(byte tag, byte[] content) {
		return encode(tag & 0xFF, content);
	}
}
