/*
 * Checks the low-level codecs: RC4 against fixed bytes, PNG row unfiltering with the alpha channel
 * split into a soft mask, palette transparency turned into a mask, and the bit writer for hint
 * data. deflate compresses in a single call into a buffer 64 bytes larger than its input, which
 * these small inputs fit.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.zip.Deflater;

import org.junit.Test;

public class CodecsTest {

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		byte[] out = new byte[data.length + 64];
		int n = deflater.deflate(out);
		byte[] result = new byte[n];
		System.arraycopy(out, 0, result, 0, n);
		return result;
	}

	@Test
	public void rc4MatchesTheKnownVector() {
		byte[] data = "Plaintext".getBytes();
		new Rc4Cipher().crypt(data, "Key".getBytes());
		assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF,
				0x0A, (byte) 0xD3}, data);
	}

	@Test
	public void pngRowsAreUnfilteredAndAlphaSplitOff() {
		// 2x2 grey+alpha: row 0 with Sub, row 1 with Up
		byte[] filtered = {1, 10, 100, 5, 50, 2, 1, 1, 0, 0};
		// Each row is a filter byte, then two grey,alpha pairs: Sub adds the pixel to the left,
		// giving 10,100 then 15,150; Up adds the row above, giving 11,101 and 15,150.
		PngDecoder decoder = new PngDecoder(deflate(filtered), 2, 2, true, 1);
		assertArrayEquals(new byte[] {10, 15, 11, 15}, decoder.getData());
		assertArrayEquals(new byte[] {100, (byte) 150, 101, (byte) 150}, decoder.getSoftMask());
		// Paeth picks the nearest of left, up and upper left
		byte[] rows = {0, 10, 20, 4, 1, 1};
		// The second row uses Paeth: first byte left 0, up 10, upper left 0 picks up, 1 + 10 = 11;
		// second byte 11, 20, 10 estimates 21, nearest to up, 1 + 20 = 21.
		assertArrayEquals(new byte[] {10, 20, 11, 21}, PngDecoder.unfilter(rows, 2, 2, 1));
	}

	@Test
	public void paletteAlphaBecomesSoftMask() {
		// 3 pixels of 2 bits: indices 0, 1, 3 (3 has no alpha entry: opaque)
		IndexedImageEncoder encoder = new IndexedImageEncoder(3, 1, 2);
		// After the row's 0 filter byte, 0x1C is 00 01 11 00 in 2-bit fields: indices 0, 1, 3,
		// then padding; index 3 lies past the two alpha values, so it gets 255.
		encoder.setImageData(deflate(new byte[] {0, 0x1C}));
		encoder.setAlphaValues(new byte[] {0, (byte) 128});
		assertArrayEquals(new byte[] {0, (byte) 128, (byte) 255}, encoder.getSoftMask());
	}

	@Test
	public void hintBitsArePackedHighFirst() {
		BitWriter bits = new BitWriter(null);
		bits.writeBits(5, 3);
		bits.writeBits(1, 1);
		bits.alignToByte();
		bits.writeShort(0x1234);
		assertEquals(3, bits.getLength());
		// A span of 9 - 2 = 7 fits in 3 bits, and an empty span needs none.
		assertEquals(3, bits.bitsForRange(2, 9));
		assertEquals(0, bits.bitsForRange(4, 4));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bits.writeTo(out);
		// 101 then 1 gives 1011, padded with zeros to 0xB0 by alignToByte, and the short follows
		// high byte first.
		assertArrayEquals(new byte[] {(byte) 0xB0, 0x12, 0x34}, out.toByteArray());
	}
}
