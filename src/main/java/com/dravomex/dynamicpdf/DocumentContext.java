package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The key of an entry in one of the document's name trees.
 */
public class DocumentContext {
	private final String name;
	private boolean unique;

	public DocumentContext(String name) {
		this.name = name;
	}

	/**
	 * Sets whether the key was made by the library and is known to be unique.
	 */
	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	/**
	 * Writes the key as a text string.
	 */
	public void write(DocumentWriter writer) {
		writer.writeText(toBytes(name));
	}

	/**
	 * Gets the bytes of a PDF text string: Latin-1, or UTF-16BE with a byte order mark.
	 */
	public static byte[] toBytes(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) > 255) {
				byte[] utf16 = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
				byte[] bytes = new byte[utf16.length + 2];
				bytes[0] = (byte) 0xFE;
				bytes[1] = (byte) 0xFF;
				System.arraycopy(utf16, 0, bytes, 2, utf16.length);
				return bytes;
			}
		}
		return text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}
