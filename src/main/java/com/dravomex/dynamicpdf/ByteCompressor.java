package com.dravomex.dynamicpdf;

/**
 * Joins encoded ASN.1 values into a SET.
 */
class ByteCompressor {

	static byte[] compress(byte[] content) {
		return DerLengthReader.encode(0x31, content);
	}
}
