package com.dravomex.dynamicpdf.text;

/**
 * An encoding of one byte a character.
 */
public class SingleByteEncoder extends Encoder {
	private static SingleByteEncoder winAnsi;
	private final char[] codes;

	/**
	 * @param codes the character of each code 128 to 255; codes below 128 are ASCII
	 */
	SingleByteEncoder(char[] codes) {
		this.codes = codes;
	}

	/**
	 * Gets WinAnsiEncoding (Windows code page 1252).
	 */
	public static SingleByteEncoder getWinAnsi() {
		if (winAnsi == null) {
			char[] codes = new char[128];
			String high = "\u20ac\u0000\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u0000\u017d\u0000"
					+ "\u0000\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u0000\u017e\u0178";
			for (int i = 0; i < 128; i++) {
				codes[i] = i < 32 ? high.charAt(i) : (char) (128 + i);
			}
			winAnsi = new SingleByteEncoder(codes);
		}
		return winAnsi;
	}

	/**
	 * Gets the code of a character, or '?' if the encoding lacks it.
	 */
	public byte encode(char c) {
		if (c < 128) {
			return (byte) c;
		}
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == c) {
				return (byte) (128 + i);
			}
		}
		return (byte) '?';
	}

	public byte[] encode(char[] text, int start, int count) {
		byte[] bytes = new byte[count];
		for (int i = 0; i < count; i++) {
			bytes[i] = encode(text[start + i]);
		}
		return bytes;
	}
}
