package com.dravomex.dynamicpdf;

/**
 * Encodes the signature value as an OCTET STRING.
 */
class SignatureEncoder {

	byte[] encode(byte[] signature) {
		return DerLengthReader.encode(0x04, signature);
	}
}
