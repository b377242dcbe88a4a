/*
 * Writes small blank images with ImageIO and walks them with the project's PNG chunk reader and
 * JPEG byte reader, comparing header fields with the sizes that were written. The PNG test then
 * corrupts a chunk length and expects ImageParsingException from the next chunk step. The JPEG
 * test skips segments until the baseline frame header, failing if the scan starts first.
 */
package com.dravomex.dynamicpdf.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageReadersTest {

	private static byte[] write(String format, int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, out);
		return out.toByteArray();
	}

	@Test
	public void readsPngChunks() throws Exception {
		byte[] png = write("png", 5, 3);
		ChunkReader reader = new ChunkReader(png);
		assertEquals(1229472850, reader.readFirstChunkType()); // IHDR
		assertEquals(5, reader.readInt());
		assertEquals(3, reader.readInt());
		assertEquals(8, reader.readByte());
		assertEquals(2, reader.readByte()); // truecolour
		int type;
		while ((type = reader.nextChunkType()) != 1229209940) // IDAT
			assertEquals(false, type == 1229278788); // IEND before IDAT
		assertEquals(reader.getChunkLength(), reader.readChunkData().length);
		assertEquals(1229278788, reader.nextChunkType());

		// Offset 33 is the 8 signature bytes plus the 25-byte IHDR chunk (4 length, 4 type, 13
		// data, 4 CRC), so 0x7F makes the next length reach far past the file's end.
		png[33] = 0x7F; // high byte of the length of the chunk after IHDR
		reader = new ChunkReader(png);
		reader.readFirstChunkType();
		try {
			reader.nextChunkType();
			fail();
		} catch (ImageParsingException expected) {
		}
	}

	@Test
	public void readsJpegMarkerSegments() throws Exception {
		ByteReader reader = new ByteReader(write("jpg", 7, 4));
		assertEquals(0xD8, reader.readMarker());
		assertEquals(0xE0, reader.readMarker());
		reader.skip(5); // "JFIF\0"
		assertEquals(1, reader.readByte()); // version 1.x
		int marker;
		while ((marker = reader.readMarker()) != 0xC0)
			assertEquals(false, marker == 0xDA);
		// The frame header holds the sample precision, then the height before the width, so 4 is
		// read before 7, then 3 components.
		assertEquals(8, reader.readByte());
		assertEquals(4, reader.readShort());
		assertEquals(7, reader.readShort());
		assertEquals(3, reader.readByte());
	}
}
