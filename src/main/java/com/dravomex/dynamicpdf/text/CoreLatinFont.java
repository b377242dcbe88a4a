/*
 * Describes a standard Type 1 font from fixed metrics handed to its constructor: every character
 * measures the same glyph width, lines break by the Latin rules, and drawing writes the font as
 * Type 1 through the base class.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A standard Type 1 font whose glyphs all have the same width, written with a single byte encoding.
 */
public abstract class CoreLatinFont extends Font {
	private final int glyphWidth;
	private final String name;
	private final short ascender;
	private final short descender;
	private final short lineGap;

	protected CoreLatinFont(int glyphWidth, SingleByteEncoder encoder, long uid, String name, short ascender,
			short descender, short lineGap) {
		super(encoder, uid);
		this.glyphWidth = glyphWidth;
		this.name = name;
		this.ascender = ascender;
		this.descender = descender;
		this.lineGap = lineGap;
	}

	public String getName() {
		return name;
	}

	public short getAscender() {
		return ascender;
	}

	public short getDescender() {
		return descender;
	}

	public short getLineGap() {
		return lineGap;
	}

	/**
	 * The character is ignored: a glyph width of 600 units measures 600 * fontSize / 1000 in the
	 * line breaker of TextLineList, 6 points at size 10.
	 */
	public int getGlyphWidth(char c) {
		return glyphWidth;
	}

	public LineBreaker getLineBreaker() {
		return LineBreaker.getLatin();
	}

	public void draw(DocumentWriter writer) {
		drawType1(writer, true);
	}
}
