package com.dravomex.dynamicpdf.merger;

/**
 * Decrypts the strings and streams of one indirect object of a source PDF.
 */
class SecurityHandler2 {
	private static Rc4Cipher cipher;
	private SecurityHandler handler;
	private PdfDocument document;
	private int objectNumber;
	private int generation;

	SecurityHandler2(PdfDocument document, int objectNumber, int generation) {
		this.document = document;
		this.handler = document == null ? null : document.getSecurityHandler();
		this.objectNumber = objectNumber;
		this.generation = generation;
	}

	PdfDocument getTrailer() {
		return document;
	}

	boolean isEncrypted() {
		return handler != null && handler.isEncrypted();
	}

	// RC4 is its own inverse; AES data carries its initialization vector in front, and the
	// AES handlers' encryptBlock deciphers it (DECRYPT_MODE).
	void decrypt(byte[] data, int offset, int length) {
		byte[] key = handler.deriveKey(objectNumber, generation);
		if (handler.getSecurityInfo().isAes()) {
			handler.encryptBlock(data, offset, length, key);
		} else {
			if (cipher == null)
				cipher = new Rc4Cipher();
			cipher.xorInPlace(data, offset, length, key);
		}
	}
}
