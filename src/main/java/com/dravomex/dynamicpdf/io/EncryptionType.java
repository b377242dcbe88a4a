package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Enums;

/**
 * The encryption method a security handler uses.
 */
public final class EncryptionType extends Enums {
	public static final EncryptionType NONE = new EncryptionType(0, "None");
	public static final EncryptionType RC4 = new EncryptionType(1, "RC4");

	private final String name;

	private EncryptionType(int value, String name) {
		super(value);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
