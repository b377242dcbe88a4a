/*
 * Reads a source form's font dictionary once, at construction, and keeps what is needed to measure
 * text: the base font name, the first character code, the widths array and the Ascent, Descent and
 * MissingWidth of the descriptor. Every entry is resolved before it is read, so indirect values
 * work as well as direct ones. Callers use canUseOriginal to learn whether the widths were found,
 * and getEmbeddedFont to get a standard font of the same name. draw writes the dictionary as a new
 * object, while writeFontReference writes the original reference to it.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.SingleByteEncoder;

/**
 * A font of the default resources of a source form, measured by the widths of its dictionary.
 */
class FontReference extends FormFont {
	private MergedContent reference;
	private PdfDictionary font;
	private String name = "";
	private int firstChar;
	private int[] widths;
	private int missingWidth;
	/**
	 * These defaults stay when the font has no descriptor, or its descriptor has no numeric Ascent
	 * or Descent.
	 */
	private short ascent = 750;
	private short descent = -250;

	FontReference(MergedContent reference, ObjectResolver resolver) {
		super(SingleByteEncoder.getWinAnsi());
		this.reference = reference;
		// A reference that does not resolve to a dictionary throws ClassCastException here. Keys
		// this switch does not list are skipped.
		font = (PdfDictionary) reference.resolve(resolver);
		for (DictionaryEntry e = font.getFirstEntry(); e != null; e = e.getNext()) {
			MergedContent value = e.getValue().resolve(resolver);
			switch (e.getKey().getHash()) {
			case 42320626: // BaseFont
				name = ((PdfName) value).getName();
				break;
			case 111780998: // FirstChar
				firstChar = ((PdfNumber) value).getValue();
				break;
			case 396774683: // Widths
				PdfArray array = (PdfArray) value;
				// Each element is resolved on its own because array members may be indirect. A
				// non-number element throws ClassCastException.
				widths = new int[array.size()];
				for (int i = 0; i < widths.length; i++)
					widths[i] = ((PdfNumber) array.get(i).resolve(resolver)).getValue();
				break;
			case 598973023: // FontDescriptor
				readDescriptor((PdfDictionary) value, resolver);
				break;
			}
		}
	}

	private void readDescriptor(PdfDictionary descriptor, ObjectResolver resolver) {
		for (DictionaryEntry e = descriptor.getFirstEntry(); e != null; e = e.getNext()) {
			MergedContent value = e.getValue().resolve(resolver);
			// Non-number values are skipped before the switch, so the casts below cannot fail.
			if (!(value instanceof PdfNumber))
				continue;
			switch (e.getKey().getHash()) {
			case 30292314: // Ascent
				// Values outside the short range are truncated by the cast.
				ascent = (short) ((PdfNumber) value).getValue();
				break;
			case 77017937: // Descent
				descent = (short) ((PdfNumber) value).getValue();
				break;
			case 591023013: // MissingWidth
				missingWidth = ((PdfNumber) value).getValue();
				break;
			}
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public short getAscender() {
		return ascent;
	}

	@Override
	public short getDescender() {
		return descent;
	}

	@Override
	public int getGlyphWidth(char c) {
		// Example: with firstChar 32 and 95 widths, 'A' (65) gives index 33 and reads widths[33].
		// A code of 31 gives index -1 and falls back to missingWidth, which is 0 when the
		// descriptor has none.
		int index = c - firstChar;
		return widths != null && index >= 0 && index < widths.length ? widths[index] : missingWidth;
	}

	@Override
	public LineBreaker getLineBreaker() {
		return LineBreaker.getLatin();
	}

	// The standard font of the same name, which every viewer has.
	@Override
	public Font getEmbeddedFont() {
		String[] names = { "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
				"Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Courier", "Courier-Bold",
				"Courier-Oblique", "Courier-BoldOblique", "Symbol", "ZapfDingbats" };
		int i = 0;
		// When no name matches, i ends at 14 and the default case returns null. The case numbers
		// must follow the order of the array.
		while (i < names.length && !names[i].equals(name))
			i++;
		switch (i) {
		case 0: return Font.getHelvetica();
		case 1: return Font.getHelveticaBold();
		case 2: return Font.getHelveticaOblique();
		case 3: return Font.getHelveticaBoldOblique();
		case 4: return Font.getTimesRoman();
		case 5: return Font.getTimesBold();
		case 6: return Font.getTimesItalic();
		case 7: return Font.getTimesBoldItalic();
		case 8: return Font.getCourier();
		case 9: return Font.getCourierBold();
		case 10: return Font.getCourierOblique();
		case 11: return Font.getCourierBoldOblique();
		case 12: return Font.getSymbol();
		case 13: return Font.getZapfDingbats();
		default: return null;
		}
	}

	// With its widths the source font can measure new text.
	@Override
	public boolean canUseOriginal() {
		return widths != null;
	}

	// The source font dictionary is written as it is.
	@Override
	public void draw(DocumentWriter writer) {
		// The copied dictionary is wrapped as a new indirect object of the output.
		writer.writeBeginObject();
		font.draw(writer);
		writer.writeEndObject();
	}

	// Text of the field refers to the font object copied from the source document.
	@Override
	public void writeFontReference(DocumentWriter writer) {
		reference.draw(writer);
	}
}
