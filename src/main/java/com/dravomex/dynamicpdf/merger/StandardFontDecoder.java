/*
 * Maps single-byte character codes to characters. When the font's Encoding resolves to a
 * dictionary with a Differences array, load builds a ByteMapper from a code-to-glyph-name table.
 * Otherwise decodeByte returns the byte's unsigned value, so load must run first for the
 * differences to apply.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Decodes the text of a simple font that uses the standard Latin encoding.
 */
class StandardFontDecoder extends FontHandler {
	private ByteMapper differences;

	StandardFontDecoder() {
	}

	void load(ObjectResolver resolver, DictionaryEntry fontEntry) {
		PdfDictionary font = (PdfDictionary) fontEntry.getValue().resolve(resolver);
		MergedContent encoding = font.get(95985731); // Encoding
		if (encoding != null && encoding.resolve(resolver) instanceof PdfDictionary) {
			MergedContent list = ((PdfDictionary) encoding.resolve(resolver)).get(909148531); // Differences
			if (list != null && list.resolve(resolver) instanceof PdfArray) {
				PdfArray array = (PdfArray) list.resolve(resolver);
				java.util.Hashtable names = new java.util.Hashtable();
				int code = 0;
				// Each number sets the next code and each name takes the current code and advances
				// it, so [32 /space /a 40 /b] gives 32, 33 and 40.
				for (int i = 0; i < array.size(); i++) {
					if (array.get(i) instanceof PdfNumber)
						code = ((PdfNumber) array.get(i)).getValue();
					else if (array.get(i) instanceof PdfName)
						names.put(new Integer(code++), ((PdfName) array.get(i)).getName());
				}
				differences = new ByteMapper(names, null);
			}
		}
	}

	@Override
	char decodeByte(byte code) {
		// The mask keeps bytes above 127 at 128 to 255 instead of negative values.
		return differences != null ? differences.mapByte(code) : (char) (code & 0xFF);
	}
}
