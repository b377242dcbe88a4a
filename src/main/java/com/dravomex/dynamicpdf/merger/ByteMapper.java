package com.dravomex.dynamicpdf.merger;

import java.util.Hashtable;

/**
 * Maps the codes of a font with a Differences array to text through their glyph names.
 */
class ByteMapper {
	private Hashtable differences;

	ByteMapper() {
		this(new Hashtable(), null);
	}

	// differences maps Integer codes to glyph names.
	ByteMapper(Hashtable differences, String encodingName) {
		this.differences = differences;
	}

	// Returns the Unicode value of a glyph name ("A", "uni0041", "u1F600"), or -1.
	int lookupCode(String glyphName) {
		if (glyphName.length() == 1)
			return glyphName.charAt(0);
		try {
			if (glyphName.startsWith("uni") && glyphName.length() >= 7)
				return Integer.parseInt(glyphName.substring(3, 7), 16);
			if (glyphName.startsWith("u") && glyphName.length() >= 5 && glyphName.length() <= 7)
				return Integer.parseInt(glyphName.substring(1), 16);
		} catch (NumberFormatException e) {
			return -1;
		}
		return -1;
	}

	char mapByte(byte code) {
		String name = (String) differences.get(new Integer(code & 0xFF));
		int value = name == null ? -1 : lookupCode(name);
		return value < 0 ? (char) (code & 0xFF) : (char) value;
	}

	String mapBytes(byte[] codes) {
		StringBuffer sb = new StringBuffer(codes.length);
		for (int i = 0; i < codes.length; i++)
			sb.append(mapByte(codes[i]));
		return sb.toString();
	}

	String mapText(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
			sb.append(mapByte((byte) text.charAt(i)));
		return sb.toString();
	}
}
