/*
 * Checks line breaking with Helvetica at size 10. getTextLines wraps text to a width, shows only
 * the lines that fit a height and keeps the rest as overflow. It cuts words wider than a line, and
 * the overflow applies the paragraph indent only to paragraphs that start in it. The encoder
 * checks cover WinAnsi codes, two-byte Unicode, and a glyph table mapped both ways.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravomex.dynamicpdf.Font;

import org.junit.Test;

public class TextLineListTest {

	@Test
	public void wrapsAtBreaksAndKeepsWhatDoesNotFit() {
		Font font = Font.getHelvetica();
		// "aaa " is 22.24 wide at size 10: two words fit a 50 wide line
		assertEquals(font.getTextWidth("aaa aaa", 10), font.getTextLines("aaa aaa".toCharArray(), 50, 20, 10).getLineTextWidth(0), 0.001f);
		// The lines are aaa aaa, aaa and bb; at leading 9.25, two lines take 18.5 of the height 20
		// and a third would need 27.75, so bb is overflow.
		TextLineList lines = font.getTextLines("aaa aaa aaa\nbb".toCharArray(), 50, 20, 10);
		assertEquals(3, lines.size());
		assertEquals(2, lines.getVisibleLineCount());
		assertEquals(font.getTextWidth("aaa aaa", 10), lines.getLineTextWidth(0), 0.001f);
		assertEquals("bb", lines.getOverflowText());
		assertEquals(3 * font.getDefaultLeading(10), lines.getRequiredHeight(0), 0.001f);
		assertEquals(1, lines.getOverflow(50, 20).size());
		// a word longer than the line is cut; a trailing line break starts no empty line
		TextLineList narrow = font.getTextLines("mmmmmmmm\n".toCharArray(), 20, 100, 10);
		assertEquals(4, narrow.size());
		assertNull(narrow.getOverflowText());
	}

	@Test
	public void overflowIndentsOnlyTheParagraphsThatStartInIt() {
		Font font = Font.getHelvetica();
		// Height 10 holds one 9.25 line; in the overflow, indented lines have 50 - 20 = 30 of
		// width, less than aaa aaa needs.
		TextLineList lines = font.getTextLines("aaa aaa aaa aaa aaa\naaa aaa".toCharArray(), 50, 10, 10);
		lines.setParagraphIndent(20);
		TextLineList overflow = lines.getOverflow(50, 100);
		// the first paragraph goes on unindented; the second starts indented, one word a line
		assertEquals(4, overflow.size());
		assertEquals(font.getTextWidth("aaa aaa", 10), overflow.getLineTextWidth(0), 0.001f);
		assertEquals(font.getTextWidth("aaa", 10), overflow.getLineTextWidth(2), 0.001f);
		assertEquals(font.getTextWidth("aaa", 10), overflow.getLineTextWidth(3), 0.001f);
	}

	@Test
	public void encodersGiveTheFontCodes() {
		// The euro sign maps to 0x80, and a character with no WinAnsi code becomes ?.
		assertArrayEquals(new byte[] {'A', (byte) 0x80, '?'},
				SingleByteEncoder.getWinAnsi().encode(new char[] {'A', '\u20ac', '\u4e00'}, 0, 3));
		// Each char becomes two bytes, high byte first.
		assertArrayEquals(new byte[] {0x4e, 0, 0, 'A'}, Encoder.getUnicode().encode(new char[] {'\u4e00', 'A'}, 0, 2));
		// The table's only nonzero entry, 7, is the glyph for A; encode writes it as two bytes,
		// and getUnicodeValue maps 7 back to A but gives a space for 3, which no character has.
		UnicodeEncoder glyphs = new UnicodeEncoder(new char[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7});
		assertArrayEquals(new byte[] {0, 7}, glyphs.encode(new char[] {'A'}, 0, 1));
		assertEquals('A', glyphs.getUnicodeValue(7));
		assertEquals(' ', glyphs.getUnicodeValue(3));
	}
}
