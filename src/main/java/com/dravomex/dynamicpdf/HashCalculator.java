package com.dravomex.dynamicpdf;

/**
 * Joins encoded ASN.1 values into a SEQUENCE, as the CMS structures of a signature are built.
 */
class HashCalculator {

	static byte[] hash(byte[] content) {
		return DerLengthReader.encode(0x30, content);
	}
}
