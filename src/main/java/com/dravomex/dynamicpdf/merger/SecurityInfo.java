package com.dravomex.dynamicpdf.merger;

/**
 * The kinds of encryption a source PDF may use.
 */
class SecurityInfo {
	static final SecurityInfo RC440 = new SecurityInfo(false);
	static final SecurityInfo RC4128 = new SecurityInfo(false);
	static final SecurityInfo Aes128 = new SecurityInfo(true);
	static final SecurityInfo Aes256 = new SecurityInfo(true);

	private boolean aes;

	private SecurityInfo(boolean aes) {
		this.aes = aes;
	}

	boolean isAes() {
		return aes;
	}
}
