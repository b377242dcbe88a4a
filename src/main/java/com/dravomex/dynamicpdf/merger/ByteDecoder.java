package com.dravomex.dynamicpdf.merger;

/**
 * Decodes the bytes of a PDF text string that has no byte order mark (PDFDocEncoding).
 */
public class ByteDecoder {
	// Codes 0x18-0x1F and 0x80-0x9F differ from Latin-1 in PDFDocEncoding.
	private static final char[] low = { '\u02D8', '\u02C7', '\u02C6', '\u02D9', '\u02DD', '\u02DB', '\u02DA', '\u02DC' };
	private static final char[] high = { '\u2022', '\u2020', '\u2021', '\u2026', '\u2014', '\u2013', '\u0192', '\u2044',
			'\u2039', '\u203A', '\u2212', '\u2030', '\u201E', '\u201C', '\u201D', '\u2018', '\u2019', '\u201A', '\u2122',
			'\uFB01', '\uFB02', '\u0141', '\u0152', '\u0160', '\u0178', '\u017D', '\u0131', '\u0142', '\u0153', '\u0161',
			'\u017E', '\uFFFD' };

	public static String decode(byte[] bytes) {
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			chars[i] = b >= 0x18 && b <= 0x1F ? low[b - 0x18] : b >= 0x80 && b <= 0x9F ? high[b - 0x80]
					: b == 0xA0 ? '\u20AC' : (char) b;
		}
		return new String(chars);
	}
}
