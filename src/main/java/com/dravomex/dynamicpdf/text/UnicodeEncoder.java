package com.dravomex.dynamicpdf.text;

/**
 * An encoding of two bytes a character whose codes are glyph ids; it keeps which character each glyph shows.
 */
public class UnicodeEncoder extends Encoder {
	private final char[] glyphOf;
	private final char[] charOf;

	/**
	 * @param glyphOf the glyph id of each character (0 where the font lacks it)
	 */
	public UnicodeEncoder(char[] glyphOf) {
		this.glyphOf = glyphOf;
		int max = 0;
		for (int c = 0; c < glyphOf.length; c++) {
			max = Math.max(max, glyphOf[c]);
		}
		charOf = new char[max + 1];
		for (int c = glyphOf.length - 1; c >= 0; c--) {
			if (glyphOf[c] != 0) {
				charOf[glyphOf[c]] = (char) c;
			}
		}
	}

	public byte[] encode(char[] text, int start, int count) {
		byte[] bytes = new byte[count * 2];
		for (int i = 0; i < count; i++) {
			char c = text[start + i];
			int glyph = c < glyphOf.length ? glyphOf[c] : 0;
			bytes[2 * i] = (byte) (glyph >> 8);
			bytes[2 * i + 1] = (byte) glyph;
		}
		return bytes;
	}

	/**
	 * Gets the character a glyph id stands for, or a space if none.
	 */
	public char getUnicodeValue(int glyph) {
		return glyph > 0 && glyph < charOf.length && charOf[glyph] != 0 ? charOf[glyph] : ' ';
	}
}
