/*
 * Drives PageWriter on a 200 by 100 page and compares the content stream text. Setting the same
 * fill colour again, or the line width to 1, writes nothing; text positions are flipped, so y 20
 * becomes 100 - 20 = 80; literal strings escape parentheses and hex strings are used on request;
 * an inline image sits inside q and Q with its own cm.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.RgbColor;

import org.junit.Test;

public class PageWriterTest {
	private final PageWriter writer = new PageWriter(null, null, 1, new AreaDimensions(new Dimensions(200, 100)) {
	});

	private String written() {
		return new String(writer.getContent(), java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	@Test
	public void writesOperatorsInPdfCoordinates() {
		writer.setFillColor(new RgbColor(1, 0, 0.5f));
		writer.setFillColor(new RgbColor(1, 0, 0.5f));
		writer.setLineWidth(1);
		writer.setLineWidth(0.25f);
		writer.setTextMode();
		writer.write_Tm(10, 20);
		writer.write_Tj_(new char[] {'a', '('}, false);
		writer.write_Tj_(new char[] {'A'}, true);
		writer.writeInlineImage(5, 50, 8, 4, 8, 1, new byte[] {(byte) 0xF0});
		assertEquals("1 0 0.5 rg\n0.25 w\nBT\n1 0 0 1 10 80 Tm\n(a\\() Tj\n<41> Tj\nET\nq\n8 0 0 4 5 50 cm\n"
				+ "BI /W 8 /H 1 /BPC 1 /CS /G /D [1 0] ID\n\u00f0\nEI\nQ\n", written());
	}
}
