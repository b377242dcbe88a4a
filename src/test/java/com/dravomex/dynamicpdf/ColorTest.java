/*
 * JUnit tests for Color: parsing a hex string and writing its fill operator both to an operator
 * stream and as appearance text, rejecting text that is not a six-digit hex colour, and converting
 * CMYK to RGB.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.io.OperatorWriter;

import org.junit.Test;

public class ColorTest {

	@Test
	public void parsedColourWritesItsFillOperator() {
		Color color = Color.parseColor("#FF8000");
		OperatorWriter writer = new OperatorWriter();
		((DeviceColor) color).drawFill(writer);
		// Each channel is the hex byte over 255 with three decimals: 0x80 is 128, and 128/255
		// gives 0.502; the stream form ends with a newline.
		assertEquals("1 0.502 0 rg\n", new String(writer.getContent(), 0, writer.getLength()));
		StringBuffer appearance = new StringBuffer();
		((DeviceColor) color).toStringBuffer(appearance);
		assertEquals("1 0.502 0 rg", appearance.toString());
	}

	@Test
	public void textThatIsNoColourIsRejected() {
		for (String text : new String[] { "red", "#FFF", "#GG0000" }) {
			try {
				Color.parseColor(text);
				fail(text);
			} catch (GeneratorException expected) {
			}
		}
	}

	@Test
	public void cmykConvertsToRgb() {
		assertEquals(new RgbColor(1, 0, 0), new CmykColor(0, 1, 1, 0).toRgbColor());
	}
}
