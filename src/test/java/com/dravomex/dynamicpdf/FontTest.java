/*
 * Checks Helvetica's metrics at size 10 to within 0.001: the width of a word, the default leading
 * and the descender, and the width given to characters outside printable ASCII.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FontTest {

	@Test
	public void coreFontMeasuresText() {
		Font helvetica = Font.getHelvetica();
		assertEquals(22.78f, helvetica.getTextWidth("Hello", 10), 0.001f);
		assertEquals(9.25f, helvetica.getDefaultLeading(10), 0.001f);
		assertEquals(-2.07f, helvetica.getDescender(10), 0.001f);
		// characters outside printable ASCII take the width of a space
		assertEquals(helvetica.getGlyphWidth(' '), helvetica.getGlyphWidth('\u20ac'));
	}
}
