/*
 * Decodes the LZW-compressed strips of a TIFF image into raw sample bytes. The raster base class
 * reads each strip and calls decompress, which hands it to decodeStrip, and the decoded bytes are
 * appended to the shared output stream.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;

import java.io.ByteArrayOutputStream;

/**
 * TIFF image whose strips are LZW compressed (compression 5).
 */
public class LzwDecoder extends TiffRasterImage {

	public LzwDecoder(TiffImageData imageData, ImageFileDirectory ifd) {
		super(ifd, imageData.getWidth(), imageData.getHeight());
	}

	@Override
	protected void decompress(byte[] strip, ByteArrayOutputStream out) {
		decodeStrip(strip, out);
	}

	// Codes are read high bit first; 256 clears the table, 257 ends the strip and
	// the code width grows one code early, as TIFF writers do.
	static void decodeStrip(byte[] strip, ByteArrayOutputStream out) {
		// The dictionary holds at most 4096 entries, so codes stay within 12 bits. Codes 0 to 255
		// stand for themselves and are never stored.
		byte[][] table = new byte[4096][];
		int next = 258;
		int width = 9;
		int bitBuffer = 0;
		int bitCount = 0;
		int position = 0;
		byte[] previous = null;
		while (true) {
			while (bitCount < width) {
				// If the bytes run out before code 257, the strip ends quietly and keeps what was
				// already decoded.
				if (position >= strip.length)
					return;
				bitBuffer = (bitBuffer << 8) | (strip[position++] & 0xFF);
				bitCount += 8;
			}
			int code = (bitBuffer >> (bitCount - width)) & ((1 << width) - 1);
			bitCount -= width;
			if (code == 257)
				return;
			if (code == 256) {
				next = 258;
				width = 9;
				previous = null;
				continue;
			}
			byte[] entry;
			if (code < 256)
				entry = new byte[] { (byte) code };
			else if (code < next && table[code] != null)
				entry = table[code];
			else if (code == next && previous != null) {
				entry = new byte[previous.length + 1];
				System.arraycopy(previous, 0, entry, 0, previous.length);
				entry[previous.length] = previous[0];
			} else
				throw new ImageParsingException("Invalid LZW code in TIFF data.");
			out.write(entry, 0, entry.length);
			if (previous != null && next < 4096) {
				byte[] added = new byte[previous.length + 1];
				System.arraycopy(previous, 0, added, 0, previous.length);
				added[previous.length] = entry[0];
				table[next++] = added;
			}
			previous = entry;
			// Example: with width 9, adding the entry at 510 makes next 511. Then 511+1 reaches
			// 512, so the following code is read with 10 bits.
			if (next + 1 >= (1 << width) && width < 12)
				width++;
		}
	}
}
