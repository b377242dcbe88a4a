/*
 * Decodes composite-font text through the CMap stream that load finds in the font. Without that
 * stream, decodeSegment returns an empty string, and decodeByte always gives a space.
 */
package com.dravomex.dynamicpdf.merger;

/**
 * Decodes the text of a composite (Type0) font through its ToUnicode map.
 */
class EncodedFontDecoder extends FontHandler {
	private ContentStream toUnicode;

	EncodedFontDecoder() {
	}

	void load(ObjectResolver resolver, DictionaryEntry fontEntry) {
		PdfDictionary font = (PdfDictionary) fontEntry.getValue().resolve(resolver);
		MergedContent map = font.get(338928268); // ToUnicode
		// Only a stream entry is used, and getData inflates it first.
		if (map != null && map.resolve(resolver) instanceof MergedImageStream)
			toUnicode = new ContentStream(((MergedImageStream) map.resolve(resolver)).getData());
	}

	@Override
	char decodeByte(byte code) {
		return ' ';
	}

	@Override
	String decodeSegment(TextRun run) {
		return toUnicode == null ? "" : toUnicode.decode(run, null);
	}
}
