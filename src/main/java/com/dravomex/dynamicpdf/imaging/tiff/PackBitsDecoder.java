package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;

import java.io.ByteArrayOutputStream;

/**
 * TIFF image whose strips are PackBits run-length compressed (compression 32773).
 */
public class PackBitsDecoder extends TiffRasterImage {

	public PackBitsDecoder(TiffImageData imageData, ImageFileDirectory ifd) {
		super(ifd, imageData.getWidth(), imageData.getHeight());
	}

	@Override
	protected void decompress(byte[] strip, ByteArrayOutputStream out) {
		decodeStrip(strip, out);
	}

	// A header n of 0..127 copies the next n+1 bytes, -1..-127 repeats the next
	// byte 1-n times and -128 is skipped.
	static void decodeStrip(byte[] strip, ByteArrayOutputStream out) {
		int i = 0;
		while (i < strip.length) {
			int n = strip[i++];
			if (n >= 0) {
				int count = Math.min(n + 1, strip.length - i);
				out.write(strip, i, count);
				i += count;
			} else if (n != -128 && i < strip.length) {
				for (int k = 0; k < 1 - n; k++)
					out.write(strip[i]);
				i++;
			}
		}
	}
}
