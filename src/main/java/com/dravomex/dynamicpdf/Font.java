/*
 * Base of the fonts: subclasses supply the name, ascender, descender, glyph widths and a line
 * breaker in thousandths of the font size, and this class scales these to points to measure text
 * and lay it out into line lists. Standard fonts are written as Type 1 dictionaries. The fourteen
 * built-in fonts are lazily created shared instances, built through CoreFont or the Courier
 * classes with the Latin encoder.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.Courier;
import com.dravomex.dynamicpdf.text.CourierBold;
import com.dravomex.dynamicpdf.text.CourierBoldOblique;
import com.dravomex.dynamicpdf.text.CourierOblique;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.KernedTextLineList;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Base of all fonts. Metrics are in units of 1/1000 of the font size.
 */
public abstract class Font extends Resource {
	/**
	 * Each cached font is made on its getter's first call and returned by every later call, so all
	 * documents share it.
	 */
	private static Font helvetica;
	private static Font helveticaBold;
	private static Font helveticaOblique;
	private static Font helveticaBoldOblique;
	private static Font timesRoman;
	private static Font timesBold;
	private static Font timesItalic;
	private static Font timesBoldItalic;
	private static Font symbol;
	private static Font zapfDingbats;
	private static Font courier;
	private static Font courierBold;
	private static Font courierOblique;
	private static Font courierBoldOblique;
	private final Encoder encoder;

	protected Font(Encoder encoder) {
		this.encoder = encoder;
	}

	protected Font(Encoder encoder, long uid) {
		// The uid is passed on to Resource's constructor.
		super(uid);
		this.encoder = encoder;
	}

	public Encoder getEncoder() {
		return encoder;
	}

	public ResourceType getResourceType() {
		return ResourceType.FONT;
	}

	public abstract String getName();

	public abstract short getAscender();

	public abstract short getDescender();

	public abstract int getGlyphWidth(char c);

	public abstract LineBreaker getLineBreaker();

	/**
	 * The defaults here let fonts without such data fall back: line gap and stem width 0, cap
	 * height equal to the ascender, and underline 100 units below the baseline and 50 units thick.
	 */
	public short getLineGap() {
		return 0;
	}

	public short getAscent() {
		return getAscender();
	}

	public short getDescent() {
		return getDescender();
	}

	public short getCapHeight() {
		return getAscender();
	}

	public short getStemV() {
		return 0;
	}

	public short getUnderlinePosition() {
		return -100;
	}

	public short getUnderlineThickness() {
		return 50;
	}

	/**
	 * Writes the font as a standard Type 1 font, with the WinAnsi encoding unless told otherwise.
	 */
	protected void drawType1(DocumentWriter writer, boolean winAnsi) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_Font);
		writer.writeName(text_Subtype);
		// The BaseFont is the font's name; the Encoding entry is written only when winAnsi is
		// true, leaving the font's built-in encoding otherwise.
		writer.writeName("Type1");
		writer.writeName(text_BaseFont);
		writer.writeName(getName());
		if (winAnsi) {
			writer.writeName(text_Encoding);
			writer.writeName("WinAnsiEncoding");
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	/**
	 * Tells whether the font comes from a form of an existing PDF.
	 */
	public boolean isFormFont() {
		return false;
	}

	public float getAscenderUnits() {
		return getAscender();
	}

	public float getDescenderUnits() {
		return getDescender();
	}

	public float getAscender(float fontSize) {
		// Units to points: an ascender of 718 at size 12 is 718 × 12 / 1000 = 8.616.
		return getAscender() * fontSize / 1000.0F;
	}

	/**
	 * Gets the depth of the font below the baseline; negative, as the font's descender.
	 */
	public float getDescender(float fontSize) {
		return getDescender() * fontSize / 1000.0F;
	}

	public float getDefaultLeading(float fontSize) {
		// The descender is negative, so subtracting it adds the depth: 718, -207 and a line gap of
		// 0 at size 12 give 925 × 12 / 1000 = 11.1.
		return (getAscender() - getDescender() + getLineGap()) * fontSize / 1000.0F;
	}

	public float getTextWidth(char[] text, float fontSize) {
		// Widths sum as integer units and are scaled once at the end: 500 + 600 at size 10 gives
		// 1100 × 10 / 1000 = 11.
		int units = 0;
		for (int i = 0; i < text.length; i++) {
			units += getGlyphWidth(text[i]);
		}
		return units * fontSize / 1000.0F;
	}

	public float getTextWidth(String text, float fontSize) {
		return getTextWidth(text.toCharArray(), fontSize);
	}

	/**
	 * Breaks text into the lines that fit the given width and height.
	 */
	public TextLineList getTextLines(char[] text, float width, float height, float fontSize) {
		// Lines are spaced by ascender plus descent plus line gap at this size.
		return getTextLinesWithLeading(text, width, height, fontSize, getDefaultLeading(fontSize));
	}

	public TextLineList getTextLinesWithLeading(char[] text, float width, float height, float fontSize,
			float leading) {
		return new TextLineList(this, text, width, height, fontSize, leading);
	}

	/**
	 * Lays out the text of the lines again without kerning.
	 */
	public TextLineList getTextLines(TextLineList lines) {
		// The new list keeps the old width, height, size and leading, so only the layout of the
		// text is recomputed.
		return new TextLineList(this, lines.getText().toCharArray(), lines.getWidth(), lines.getHeight(),
				lines.getFontSize(), lines.getLeading());
	}

	/**
	 * Lays out the text of the lines again with kerning; the adjustment after each
	 * character is 0, as these fonts have no kerning pairs.
	 */
	public TextLineList getKernedTextLines(TextLineList lines) {
		char[] text = lines.getText().toCharArray();
		// A new zeroed short array, one entry per character, supplies the kerning adjustments.
		return new KernedTextLineList(this, text, lines.getWidth(), lines.getHeight(), lines.getFontSize(),
				lines.getLeading(), new short[text.length]);
	}

	/**
	 * Writes the reference to the font's object in a page's font resources.
	 */
	public void writeFontReference(DocumentWriter writer) {
		// writeReference receives the font object itself rather than an object number.
		writer.writeReference(this);
	}

	public static Font getHelvetica() {
		if (helvetica == null) {
			helvetica = CoreFont.helvetica("Helvetica");
		}
		return helvetica;
	}

	public static Font getHelveticaBold() {
		if (helveticaBold == null) {
			helveticaBold = CoreFont.helveticaBold("Helvetica-Bold");
		}
		return helveticaBold;
	}

	public static Font getHelveticaOblique() {
		if (helveticaOblique == null) {
			// Oblique faces use the same metric factory as the upright face under another name, so
			// they measure text identically.
			helveticaOblique = CoreFont.helvetica("Helvetica-Oblique");
		}
		return helveticaOblique;
	}

	public static Font getHelveticaBoldOblique() {
		if (helveticaBoldOblique == null) {
			helveticaBoldOblique = CoreFont.helveticaBold("Helvetica-BoldOblique");
		}
		return helveticaBoldOblique;
	}

	public static Font getTimesRoman() {
		if (timesRoman == null) {
			timesRoman = CoreFont.times(CoreFont.TIMES_ROMAN);
		}
		return timesRoman;
	}

	public static Font getTimesBold() {
		if (timesBold == null) {
			timesBold = CoreFont.times(CoreFont.TIMES_BOLD);
		}
		return timesBold;
	}

	public static Font getTimesItalic() {
		if (timesItalic == null) {
			timesItalic = CoreFont.times(CoreFont.TIMES_ITALIC);
		}
		return timesItalic;
	}

	public static Font getTimesBoldItalic() {
		if (timesBoldItalic == null) {
			timesBoldItalic = CoreFont.times(CoreFont.TIMES_BOLD_ITALIC);
		}
		return timesBoldItalic;
	}

	public static Font getSymbol() {
		if (symbol == null) {
			symbol = CoreFont.symbol();
		}
		return symbol;
	}

	public static Font getZapfDingbats() {
		if (zapfDingbats == null) {
			zapfDingbats = CoreFont.zapfDingbats();
		}
		return zapfDingbats;
	}

	public static Font getCourier() {
		if (courier == null) {
			// Courier faces are built directly from their classes with the Latin encoder, not
			// through CoreFont.
			courier = new Courier(CoreFont.latinEncoder());
		}
		return courier;
	}

	public static Font getCourierBold() {
		if (courierBold == null) {
			courierBold = new CourierBold(CoreFont.latinEncoder());
		}
		return courierBold;
	}

	public static Font getCourierOblique() {
		if (courierOblique == null) {
			courierOblique = new CourierOblique(CoreFont.latinEncoder());
		}
		return courierOblique;
	}

	public static Font getCourierBoldOblique() {
		if (courierBoldOblique == null) {
			courierBoldOblique = new CourierBoldOblique(CoreFont.latinEncoder());
		}
		return courierBoldOblique;
	}
}
