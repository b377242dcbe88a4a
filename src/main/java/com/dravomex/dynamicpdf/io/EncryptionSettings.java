package com.dravomex.dynamicpdf.io;

/**
 * Settings of the encrypting writer.
 */
final class EncryptionSettings {
	private static boolean unpaddedLength;

	/**
	 * Whether AES streams give their plain length instead of the length with IV and padding.
	 */
	static boolean usesUnpaddedLength() {
		return unpaddedLength;
	}
}
