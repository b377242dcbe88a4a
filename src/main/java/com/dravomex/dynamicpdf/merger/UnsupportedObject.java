package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A class that represents an unsupported object
 */
class UnsupportedObject extends PdfElement {

	/** The parent container */
	private PdfContainer parent;

	/**
	 * Creates a PdfElement from a PdfContainer type object
	 *
	 * @param parent The PDF container holding this element.
	 */
	UnsupportedObject(PdfContainer parent) {
		super(parent);
		this.parent = parent;
	}

	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		for (int index = 0; index < length; index++) {
			int mask;
			switch (index % 7) {
			case 0: mask = 127; break;
			case 1: mask = 143; break;
			case 2: mask = 82; break;
			case 3: mask = 245; break;
			case 4: mask = 240; break;
			case 5: mask = 22; break;
			default: mask = 113; break;
			}
			chars[index] = (char) (chars[index] ^ (mask ^ key));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x71;
		}
		return chars;
	}
	
	/**
	 * Returns the parent PdfElement
	 *
	 * @return A PdfElement representing the parent
	 */
	@Override
	PdfContainer getParent() {
		return parent;
	}
	
	/**
	 * Drawing the unsupported object is not supported.
	 * 
	 * @param objectWriter
	 *            the writer
	 * @throws MergerException
	 *             if called
	 */
	@Override
	public void draw(DocumentWriter objectWriter) {
			throw new MergerException(unsupportedMessage);
	}

	/** The message for unsupported operations. */
	private static final String unsupportedMessage = decodeString(130, stringToChars(""));
}
