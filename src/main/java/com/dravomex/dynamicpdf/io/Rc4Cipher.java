package com.dravomex.dynamicpdf.io;

/**
 * The RC4 stream cipher.
 */
public class Rc4Cipher {
	/**
	 * Encrypts or decrypts the data in place with the key.
	 */
	public void crypt(byte[] data, byte[] key) {
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			data[k] ^= (byte) s[(s[i] + s[j]) & 0xFF];
		}
	}
}
