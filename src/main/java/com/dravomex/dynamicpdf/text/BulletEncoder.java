package com.dravomex.dynamicpdf.text;

/**
 * The encoding of the bullet font: its glyphs have the codes 'a' to 'd'.
 */
class BulletEncoder extends Encoder {
	public byte[] encode(char[] text, int start, int count) {
		byte[] bytes = new byte[count];
		for (int i = 0; i < count; i++) {
			char c = text[start + i];
			bytes[i] = c >= 'a' && c <= 'd' ? (byte) c : (byte) 'a';
		}
		return bytes;
	}
}
