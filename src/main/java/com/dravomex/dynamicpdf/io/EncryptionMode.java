/*
 * Enumerates the ciphers as fixed instances. Each pairs the numeric value kept by Enums with a
 * display name returned by getName.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Enums;

/**
 * The cipher a document's strings and streams are encrypted with.
 */
public final class EncryptionMode extends Enums {
	public static final EncryptionMode NONE = new EncryptionMode(0, "None");
	public static final EncryptionMode RC4 = new EncryptionMode(1, "RC4");
	public static final EncryptionMode AES = new EncryptionMode(2, "AES");

	private final String name;

	private EncryptionMode(int value, String name) {
		super(value);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
