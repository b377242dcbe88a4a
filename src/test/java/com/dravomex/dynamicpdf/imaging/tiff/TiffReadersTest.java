/*
 * Builds TIFF files in memory and checks the directory reader, raster assembly, and the LZW and
 * PackBits strip decoders. tiff writes the header, one directory at offset 8 holding the chosen
 * entries, a rational at 190 and a 6-byte strip at 200, and put stores each value in the chosen
 * byte order. The directory test runs four variants, both byte orders with sorted and with
 * shuffled tags, so moveTo and moveBackTo must find entries whatever their order.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class TiffReadersTest {

	// A 3x2 8-bit grey image in one strip with horizontal differencing; tags in the given order (the last two
	// entries make it planar RGB).
	private static byte[] tiff(boolean bigEndian, int[] tags) {
		// Each row is tag, field type (3 short, 4 long, 5 rational) and value; for the rational
		// the value is offset 190, where numerator 300 and denominator 2 are stored.
		int[][] entries = { { 256, 3, 3 }, { 257, 3, 2 }, { 258, 3, 8 }, { 259, 3, 1 }, { 262, 3, 1 },
				{ 273, 4, 200 }, { 277, 3, 1 }, { 278, 3, 2 }, { 279, 4, 6 }, { 282, 5, 190 }, { 317, 3, 2 }, { 284, 3, 2 }, { 277, 3, 3 } };
		// 206 bytes: 8 header, 2 count, entries of 12 bytes from 10, the rational at 190 to 197,
		// then the strip at 200; zero bytes after the last entry give a next-directory offset of
		// 0.
		byte[] data = new byte[206];
		data[0] = data[1] = (byte) (bigEndian ? 'M' : 'I');
		put(data, 2, 2, 42, bigEndian);
		put(data, 4, 4, 8, bigEndian);
		put(data, 8, 2, tags.length, bigEndian);
		for (int i = 0; i < tags.length; i++) {
			int[] e = entries[tags[i]];
			int p = 10 + i * 12;
			put(data, p, 2, e[0], bigEndian);
			put(data, p + 2, 2, e[1], bigEndian);
			put(data, p + 4, 4, 1, bigEndian);
			// Every count is 1, so each value fits in the entry's 4-byte value field: shorts fill
			// its first two bytes, longs all four.
			put(data, p + 8, e[1] == 3 ? 2 : 4, e[2], bigEndian);
		}
		// 300 / 2 is the resolution that readRational returns as 150.
		put(data, 190, 4, 300, bigEndian);
		put(data, 194, 4, 2, bigEndian);
		// With horizontal differencing, rows 10,5,5 and 100,-10,-10 add up to 10,15,20 and
		// 100,90,80.
		byte[] strip = { 10, 5, 5, 100, -10, -10 };
		System.arraycopy(strip, 0, data, 200, 6);
		return data;
	}

	private static void put(byte[] data, int offset, int size, int value, boolean bigEndian) {
		for (int i = 0; i < size; i++)
			data[offset + (bigEndian ? size - 1 - i : i)] = (byte) (value >> (8 * i));
	}

	@Test
	public void readsDirectoriesInBothByteOrdersAndTagOrders() {
		// Indices into entries; the shuffled list holds the same eleven tags in another order, and
		// neither holds 300, so moveTo(300) must fail.
		int[] sorted = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
		int[] unsorted = { 9, 0, 5, 1, 2, 10, 3, 4, 6, 8, 7 };
		for (int k = 0; k < 4; k++) {
			boolean bigEndian = k % 2 == 1;
			TiffInputStream in = bigEndian ? new BigEndianTiffReader(new ByteArrayRandomAccess(tiff(true, k < 2 ? sorted : unsorted)))
					: new LittleEndianTiffReader(new ByteArrayRandomAccess(tiff(false, k < 2 ? sorted : unsorted)));
			assertEquals(8, in.readLong(4));
			ImageFileDirectory ifd = new ImageFileDirectory(in, 8);
			assertTrue(ifd.moveTo(256));
			assertEquals(3, ifd.readShortOrLong());
			assertTrue(ifd.moveTo(282));
			assertEquals(150f, ifd.readRational(), 0);
			assertTrue(ifd.moveBackTo(273));
			assertEquals(200, ifd.readValueArray()[0]);
			assertFalse(ifd.moveTo(300));
			assertNull(ifd.getNextSubFile());

			// the raster reads the strip and adds each sample to the one on its left
			TiffRasterImage raster = new TiffRasterImage(ifd, 3, 2) {
			};
			assertArrayEquals(new byte[] { 10, 15, 20, 100, 90, 80 }, raster.getImageBytes());
			assertEquals(2, raster.getRowsPerStrip());
			assertFalse(raster.getBlackIsOne());
		}
	}

	@Test
	public void interleavesSeparateColourPlanes() {
		// RGB 1x2 with planar configuration 2: the red, green and blue planes follow each other
		TiffInputStream in = new LittleEndianTiffReader(new ByteArrayRandomAccess(tiff(false, new int[] { 0, 1, 2, 3, 4, 5, 12, 7, 8, 11 })));
		// Indices 12 and 11 give three samples per pixel and planar configuration 2; index 10 is
		// left out, so no differencing applies.
		TiffRasterImage raster = new TiffRasterImage(new ImageFileDirectory(in, 8), 1, 2) {
		};
		// The 6-byte strip splits into planes of two bytes: red 10,5, green 5,100 and blue
		// -10,-10, so pixel 1 is 10,5,-10 and pixel 2 is 5,100,-10.
		assertArrayEquals(new byte[] { 10, 5, -10, 5, 100, -10 }, raster.getImageBytes());
	}

	@Test
	public void decodesLzwAndPackBitsStrips() {
		// 9-bit codes: clear, 'A', 'B', 258 ("AB"), 260 (the code being defined: "ABA"), end
		int[] codes = { 256, 65, 66, 258, 260, 257 };
		byte[] lzw = new byte[7];
		// Bit i of the stream is bit 8 - i % 9 of code i / 9, stored high bit first at bit 7 - i %
		// 8 of byte i / 8; 6 codes of 9 bits need 54 bits, so 7 bytes.
		for (int i = 0; i < codes.length * 9; i++) {
			if ((codes[i / 9] >> (8 - i % 9) & 1) != 0)
				lzw[i / 8] |= 0x80 >> (i % 8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LzwDecoder.decodeStrip(lzw, out);
		assertEquals("ABABABA", out.toString());

		// the example of the TIFF 6.0 specification
		byte[] packed = { -2, -86, 2, -128, 0, 42, -3, -86, 3, -128, 0, 42, 34, -9, -86 };
		out.reset();
		// -2 repeats the next byte 3 times, 2 copies 3 literal bytes, -3 repeats 4 times, 3 copies
		// 4 literals and -9 repeats 10 times, 24 bytes in all.
		PackBitsDecoder.decodeStrip(packed, out);
		assertArrayEquals(new byte[] { -86, -86, -86, -128, 0, 42, -86, -86, -86, -86, -128, 0, 42, 34, -86, -86, -86,
				-86, -86, -86, -86, -86, -86, -86 }, out.toByteArray());
	}
}
