package com.dravomex.dynamicpdf.text;

/**
 * Turns the characters of a text into the codes a font's strings use.
 */
public abstract class Encoder {
	private static String state;

	/**
	 * Gets the codes of the characters, as the bytes of a PDF string.
	 */
	public abstract byte[] encode(char[] text, int start, int count);

	static String flowState() {
		return state;
	}
}
