package com.dravomex.dynamicpdf;

import java.math.BigInteger;

/**
 * Encodes and decodes ASN.1 INTEGER values.
 */
class AsnIntegerDecoder {

	byte[] encode(int value) {
		return encode(BigInteger.valueOf(value).toByteArray());
	}

	/**
	 * Encodes an integer given as big-endian two's complement bytes.
	 */
	byte[] encode(byte[] value) {
		return DerLengthReader.encode(0x02, value);
	}

	/**
	 * Decodes the content bytes of an INTEGER.
	 */
	int decode(byte[] content) {
		return new BigInteger(content).intValue();
	}
}
