package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Font with bullet glyphs for the characters 'a' to 'd'.
 */
public class CeTeBullets extends Font {
	/**
	 * The name of this font.
	 */
	private static final String fontName;
	
	private static byte[] baseFontName = new byte[] {};
	private static byte[] fontMatrixKey = new byte[] {};
	private static byte[] descriptorKey = new byte[] {};
	private static byte[] differencesKey = new byte[] {};
	
	private static byte[] glyphNameA = new byte[] {};
	private static byte[] glyphNameB = new byte[] {};
	private static byte[] glyphNameC = new byte[] {};
	private static byte[] glyphNameD = new byte[] {};
	
	private static BulletEncoder encoder = new BulletEncoder();

	private static byte[] charProcStreamA = new byte[] {};
	private static byte[] charProcStreamB = new byte[] {};
	private static byte[] charProcStreamC = new byte[] {};
	private static byte[] charProcStreamD = new byte[] {};
	
	static {
		fontName = decode(0x34, toChars(""));
	}

	/**
	 * Reverses the XOR encoding of the characters.
	 */
	private static String decode(int initKey, char[] chars) {
		for (int i = 0, endIndex = chars.length; i < endIndex; i++) {
			int keyIndex = i % 7;
			int key = initKey ^ (keyIndex == 0 ? 178 :
				keyIndex == 1 ? 144 :
				keyIndex == 2 ? 69 :
				keyIndex == 3 ? 39 :
				keyIndex == 4 ? 60 :
				keyIndex == 5 ? 160 :
				 2);
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String in) {
		char[] result = in.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 2);
		}
		return result;
	}

	/**
	 * Constructs a CeTeBullet.
	 */
	public CeTeBullets() {
		super(encoder);
	}
			
	/**
	 * Draws this object using DocumentWriter specified.
	 * @param writer the DocumentWriter to use to draw this object
	 */
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_Font);			
		writer.writeName(text_SubType);
		writer.writeName(baseFontName);
		writer.writeName(text_FontBBox);
		writer.writeArrayOpen();
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumber(500);
		writer.writeNumber(600);
		writer.writeArrayClose();
		writer.writeName(fontMatrixKey);
		writer.writeArrayOpen();
		writer.writeNumberColor(1.0f / 1000F);
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeNumberColor(1.0f / 1000F);
		writer.writeNumber0();
		writer.writeNumber0();
		writer.writeArrayClose();		
		writer.writeName(text_Encoding);
		writer.writeReference(writer.getObjectNumber(1));
		
		writer.writeName(descriptorKey);
		writer.writeReference(writer.getObjectNumber(2));
		
		writer.writeName(text_FirstChar);
		writer.writeNumber('a');	
		writer.writeName(text_LastChar);
		writer.writeNumber('d');	
		writer.writeName(text_Widths);
		
		writer.writeArrayOpen();
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeNumber(500);
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
		
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_Encoding);
		writer.writeName(differencesKey);
		writer.writeArrayOpen();
		writer.writeNumber('a');

writer.writeName(glyphNameA);
		writer.writeName(glyphNameB);
		writer.writeName(glyphNameC);
		writer.writeName(glyphNameD);

writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(glyphNameA);
		writer.writeReference(writer.getObjectNumber(1));
		writer.writeName(glyphNameB);
		writer.writeReference(writer.getObjectNumber(2));
		writer.writeName(glyphNameC);
		writer.writeReference(writer.getObjectNumber(3));
		writer.writeName(glyphNameD);
		writer.writeReference(writer.getObjectNumber(4));
		writer.writeDictionaryClose();
		writer.writeEndObject();

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Filter);
		writer.writeName(text_FlateDecode);
		writer.writeName(text_Length);
		writer.writeLength(charProcStreamA.length);
		writer.writeDictionaryClose();
		writer.writeStream(charProcStreamA, 0, charProcStreamA.length);
		writer.writeEndObject();

writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Filter);
		writer.writeName(text_FlateDecode);
		writer.writeName(text_Length);
		writer.writeLength(charProcStreamB.length);
		String state = Encoder.flowState();
		writer.writeDictionaryClose();
		writer.writeStream(charProcStreamB, 0, charProcStreamB.length);
		writer.writeEndObject();
writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Length);
		writer.writeLength(charProcStreamC.length);
		writer.writeDictionaryClose();
		writer.writeStream(charProcStreamC, 0, charProcStreamC.length);
		writer.writeEndObject();
writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Length);
		writer.writeLength(charProcStreamD.length);
		writer.writeDictionaryClose();
		writer.writeStream(charProcStreamD, 0, charProcStreamD.length);
		writer.writeEndObject();
if (state != null) {
Resource.setCounter(Resource.getCounter() + 1);
}
	}
	
	/**
	 * Gets the maximum ascender in this font.
	 * @return maximum ascender in this font.
	 */
	public short getAscender() {
		return 800;
	}
	
	/**
	 * Gets the maximum descender in this font.
	 * @return maximum descender in this font.
	 */
	public short getDescender() {
		return 50;
	}
	
	/**
	 * Gets the width of the graphic specified.
	 * @param graphic the graphic to use to calculate the width
	 * @return width of the graphic specified
	 */
	public int getGlyphWidth(char graphic) {
			if(graphic >= 'a' && graphic <= 'd') {
			return 500;
		}
			return 0;
	}
	
	/**
	 * Gets the Latin LineBreaker.
	 * @return the Latin LineBreaker.
	 */
	public LineBreaker getLineBreaker() {
		return LineBreaker.getLatin();
	}
	
	/**
	 * Gets the line gap for this font.
	 * @return the line gap for this font.
	 */
	public short getLineGap() {
		return 0;
	}
	
	/**
	 * Returns the name of this font.
	 * @return name of this font.
	 */
	public String getName() {
		return fontName;
	}
	
	/**
	 * Gets the number of PDF objects required to render this font.
	 */
	public int getRequiredPdfObjects() {
		return 7;
	}

	/**
	 * Gets the ascent of this font.
 	 * @return the ascent of this font.
 	 */
	@Override
	public short getAscent() {
		return getAscender();
	}
	
	/**
	 * Gets the descent of this font.
	 * @return the descent of this font.
	 */
	@Override
	public short getDescent() {
		return getDescender();
	}
	
	/**
	 * Gets the height of capital letters in this font.
	 * @return the height of capital letters in this font.
	 */
	@Override
	public short getCapHeight() {
		return 102;
	}
	
	/**
	 * Gets the vertical stem width of this font.
	 * @return the vertical stem width of this font.
	 */
	@Override
	public short getStemV() {
		return 250;
	}
	
	/**
	 * Gets the underline position of this font.
	 * @return the underline position of this font.
	 */
	@Override
	public short getUnderlinePosition() {
			return 0;
	}
	
	/**
	 * Gets the underline thickness of this font.
	 * @return the underline thickness of this font.
	 */
	@Override
	public short getUnderlineThickness() {
			return 0;
	}
}
