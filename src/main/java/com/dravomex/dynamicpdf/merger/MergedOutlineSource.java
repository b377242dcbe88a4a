package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An outline item (bookmark) dictionary of a source PDF.
 */
public class MergedOutlineSource {
	private PdfDictionary dictionary;
	private ObjectResolver resolver;

	MergedOutlineSource(PdfDictionary dictionary, ObjectResolver resolver) {
		this.dictionary = dictionary;
		this.resolver = resolver;
	}

	private MergedContent get(int keyHash) {
		MergedContent value = dictionary.get(keyHash);
		return value == null ? null : value.resolve(resolver);
	}

	PdfStringObject getTitleObject() {
		return (PdfStringObject) get(346508069); // Title
	}

	String getOutlineText() {
		return getTitleObject() == null ? "" : getTitleObject().getText();
	}

	MergedContent getColorObject() {
		return get(3); // C
	}

	RgbColor getColor() {
		MergedContent c = getColorObject();
		if (!(c instanceof PdfArray) || ((PdfArray) c).size() < 3)
			return null;
		float[] rgb = new float[3];
		for (int i = 0; i < 3; i++) {
			MergedContent part = ((PdfArray) c).get(i);
			rgb[i] = part instanceof PdfNumber ? ((PdfNumber) part).getFloatValue() : 0;
		}
		return new RgbColor(rgb[0], rgb[1], rgb[2]);
	}

	// The action stays in the source dictionary and is written by drawEntries.
	Action getAction() {
		return null;
	}

	// The F entry: 1 italic, 2 bold.
	int getStyle() {
		MergedContent style = get(6);
		return style instanceof PdfNumber ? ((PdfNumber) style).getValue() : 0;
	}

	// Writes the entries of the item other than its title, colour, style and links in the tree.
	void drawEntries(DocumentWriter writer) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			switch (e.getKey().getHash()) {
			case 346508069: // Title
			case 3: // C
			case 6: // F
			case 277293402: // Parent
			case 4401526: // Prev
			case 3825204: // Next
			case 111619316: // First
			case 3284212: // Last
			case 62872500: // Count
				break;
			default:
				e.draw(writer);
			}
		}
	}
}
