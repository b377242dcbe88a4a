/*
 * Describes the standard Type 1 fonts. Each instance holds a name, a glyph width table indexed by
 * character code minus 32, and the ascender, descender, cap height and stem width. The factory
 * methods pick the table and metrics for each font, and the constructor passes the shared WinAnsi
 * encoder up to Font. getGlyphWidth reads the table, and draw writes the font through drawType1
 * with a flag set only for the non-symbolic fonts.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.SingleByteEncoder;

/**
 * One of the standard Type 1 fonts every PDF viewer has, with its glyph widths
 * for the printable ASCII characters (32 to 126).
 */
class CoreFont extends Font {
	/**
	 * Style indices into timesWidths, timesNames and timesStems. All three are ordered roman,
	 * bold, italic, bold italic.
	 */
	static final int TIMES_ROMAN = 0;
	static final int TIMES_BOLD = 1;
	static final int TIMES_ITALIC = 2;
	static final int TIMES_BOLD_ITALIC = 3;
	/**
	 * Widths in thousandths of the font size, as Type 1 metrics give them; entry i is the width of
	 * character 32 + i.
	 */
	private static final short[] helveticaWidths = { 278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584,
			278, 333, 278, 278, 556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
			1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778, 667, 778, 722,
			667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556, 333, 556, 556, 500, 556, 556, 278,
			556, 556, 222, 222, 500, 222, 833, 556, 556, 556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500,
			334, 260, 334, 584 };
	private static final short[] helveticaBoldWidths = { 278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584,
			278, 333, 278, 278, 556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
			975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778, 667, 778, 722, 667,
			611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556, 333, 556, 611, 556, 611, 556, 333, 611,
			611, 278, 278, 556, 278, 889, 611, 611, 611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389,
			280, 389, 584 };
	/**
	 * One row per Times style, in the order of the style constants, each indexed like
	 * helveticaWidths.
	 */
	private static final short[][] timesWidths = {
			{ 250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278, 500, 500, 500, 500,
					500, 500, 500, 500, 500, 500, 278, 278, 564, 564, 564, 444, 921, 722, 667, 667, 722, 611, 556, 722,
					722, 333, 389, 722, 611, 889, 722, 722, 556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333,
					278, 333, 469, 500, 333, 444, 500, 444, 500, 444, 333, 500, 500, 278, 278, 500, 278, 778, 500, 500,
					500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541 },
			{ 250, 333, 555, 500, 500, 1000, 833, 278, 333, 333, 500, 570, 250, 333, 250, 278, 500, 500, 500, 500,
					500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500, 930, 722, 667, 722, 722, 667, 611, 778,
					778, 389, 500, 778, 667, 944, 722, 778, 611, 778, 722, 556, 667, 722, 722, 1000, 722, 722, 667, 333,
					278, 333, 581, 500, 333, 500, 556, 444, 556, 444, 333, 500, 556, 278, 333, 556, 278, 833, 556, 500,
					556, 556, 444, 389, 333, 556, 500, 722, 500, 500, 444, 394, 220, 394, 520 },
			{ 250, 333, 420, 500, 500, 833, 778, 214, 333, 333, 500, 675, 250, 333, 250, 278, 500, 500, 500, 500,
					500, 500, 500, 500, 500, 500, 333, 333, 675, 675, 675, 500, 920, 611, 611, 667, 722, 611, 611, 722,
					722, 333, 444, 667, 556, 833, 667, 722, 611, 722, 611, 500, 556, 722, 611, 833, 611, 556, 556, 389,
					278, 389, 422, 500, 333, 500, 500, 444, 500, 444, 278, 500, 500, 278, 278, 444, 278, 722, 500, 500,
					500, 500, 389, 389, 278, 500, 444, 667, 444, 444, 389, 400, 275, 400, 541 },
			{ 250, 389, 555, 500, 500, 833, 778, 278, 333, 333, 500, 570, 250, 333, 250, 278, 500, 500, 500, 500,
					500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500, 832, 667, 667, 667, 722, 667, 667, 722,
					778, 389, 500, 667, 611, 889, 722, 722, 611, 722, 667, 556, 611, 722, 667, 889, 667, 611, 611, 333,
					278, 333, 570, 500, 333, 500, 500, 444, 500, 444, 333, 500, 556, 278, 278, 500, 278, 778, 556, 500,
					500, 500, 389, 389, 278, 556, 444, 667, 500, 444, 389, 348, 220, 348, 570 } };
	private static final String[] timesNames = { "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic" };
	// cap height and vertical stem width of each Times font
	private static final short[][] timesStems = { { 662, 84 }, { 676, 139 }, { 653, 76 }, { 669, 121 } };
	/**
	 * Indexed by character code minus 32, like the other tables, so printable ASCII positions map
	 * to this font's own glyphs.
	 */
	private static final short[] symbolWidths = { 250, 333, 713, 500, 549, 833, 778, 439, 333, 333, 500, 549,
			250, 549, 250, 278, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 549, 549, 549, 444,
			549, 722, 667, 722, 612, 611, 763, 603, 722, 333, 631, 722, 686, 889, 722, 722, 768, 741, 556, 592,
			611, 690, 439, 768, 645, 795, 611, 333, 863, 333, 658, 500, 500, 631, 549, 549, 494, 439, 521, 411,
			603, 329, 603, 549, 549, 576, 521, 549, 549, 521, 549, 603, 439, 576, 713, 686, 493, 686, 494, 480,
			200, 480, 549 };
	/**
	 * Same indexing; the first entry is the space width that getGlyphWidth also uses for codes
	 * outside 32 to 126.
	 */
	private static final short[] zapfDingbatsWidths = { 278, 974, 961, 974, 980, 719, 789, 790, 791, 690, 960,
			939, 549, 855, 911, 933, 911, 945, 974, 755, 846, 762, 761, 571, 677, 763, 760, 759, 754, 494, 552,
			537, 577, 692, 786, 788, 788, 790, 793, 794, 816, 823, 789, 841, 823, 833, 816, 831, 923, 744, 723,
			749, 790, 792, 695, 776, 768, 792, 759, 707, 708, 682, 701, 826, 815, 789, 789, 707, 687, 696, 689,
			786, 787, 713, 791, 785, 791, 873, 761, 762, 762, 759, 759, 892, 892, 788, 784, 438, 138, 277, 415,
			392, 392, 668, 668 };
	/**
	 * Created on first use by latinEncoder and then shared by every core font.
	 */
	private static SingleByteEncoder latin;
	private final String name;
	private final short[] widths;
	private final short ascender;
	private final short descender;
	private final short capHeight;
	private final short stemV;
	private final boolean symbolic;

	private CoreFont(String name, short[] widths, int ascender, int descender, int capHeight, int stemV,
			boolean symbolic) {
		// Every core font, Symbol and ZapfDingbats included, gets the same WinAnsi encoder.
		super(latinEncoder());
		this.name = name;
		this.widths = widths;
		this.ascender = (short) ascender;
		this.descender = (short) descender;
		this.capHeight = (short) capHeight;
		this.stemV = (short) stemV;
		this.symbolic = symbolic;
	}

	static SingleByteEncoder latinEncoder() {
		if (latin == null) {
			latin = SingleByteEncoder.getWinAnsi();
		}
		return latin;
	}

	static CoreFont helvetica(String name) {
		// The caller supplies the name; the metrics are fixed at ascender 718, descender -207, cap
		// height 718, stem 88. helveticaBold differs only in its table and a stem of 140.
		return new CoreFont(name, helveticaWidths, 718, -207, 718, 88, false);
	}

	static CoreFont helveticaBold(String name) {
		return new CoreFont(name, helveticaBoldWidths, 718, -207, 718, 140, false);
	}

	static CoreFont times(int style) {
		// style must be 0 to 3, or the array lookups throw. All Times styles share ascender 683
		// and descender -217; the cap height and stem come from timesStems, e.g. bold gets 676 and
		// 139.
		return new CoreFont(timesNames[style], timesWidths[style], 683, -217, timesStems[style][0],
				timesStems[style][1], false);
	}

	static CoreFont symbol() {
		// Symbol and ZapfDingbats are the only fonts built with symbolic set to true.
		return new CoreFont("Symbol", symbolWidths, 1010, -293, 1010, 85, true);
	}

	static CoreFont zapfDingbats() {
		return new CoreFont("ZapfDingbats", zapfDingbatsWidths, 820, -143, 820, 90, true);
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

	public short getCapHeight() {
		return capHeight;
	}

	public short getStemV() {
		return stemV;
	}

	/**
	 * Gets the width of a glyph; characters outside printable ASCII take the width of a space.
	 */
	public int getGlyphWidth(char c) {
		// 'A' (65) reads widths[33], which is 667 in Helvetica; a tab or an accented letter falls
		// outside 32 to 126 and gets widths[0], 278 in Helvetica.
		return c >= 32 && c <= 126 ? widths[c - 32] : widths[0];
	}

	public LineBreaker getLineBreaker() {
		return LineBreaker.getLatin();
	}

	public void draw(DocumentWriter writer) {
		// Passes true for the Helvetica and Times fonts and false for Symbol and ZapfDingbats.
		drawType1(writer, !symbolic);
	}
}
