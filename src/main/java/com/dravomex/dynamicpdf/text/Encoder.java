package com.dravomex.dynamicpdf.text;

/**
 * Turns the characters of a text into the codes a font's strings use.
 */
public abstract class Encoder {
	private static String state;
	private static Encoder unicode;

	/**
	 * Gets the codes of the characters, as the bytes of a PDF string.
	 */
	public abstract byte[] encode(char[] text, int start, int count);

	/**
	 * Gets the encoding of two bytes a character, the character's UCS-2 value.
	 */
	public static Encoder getUnicode() {
		if (unicode == null) {
			unicode = new Encoder() {
				public byte[] encode(char[] text, int start, int count) {
					byte[] bytes = new byte[count * 2];
					for (int i = 0; i < count; i++) {
						bytes[2 * i] = (byte) (text[start + i] >> 8);
						bytes[2 * i + 1] = (byte) text[start + i];
					}
					return bytes;
				}
			};
		}
		return unicode;
	}

	static String flowState() {
		return state;
	}
}
