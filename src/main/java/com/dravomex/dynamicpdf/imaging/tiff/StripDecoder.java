package com.dravomex.dynamicpdf.imaging.tiff;

/**
 * Joins the strips of a TIFF image into one block of data.
 */
class StripDecoder {
	private byte[] data;
	private int length;

	StripDecoder(ImageFileDirectory ifd, int[] offsets, int[] counts, boolean planar, int width, int height, int rowsPerStrip) {
		int strips = offsets.length;
		for (int i = 0; i < strips; i++)
			length += counts[i];
		data = new byte[length];
		int position = 0;
		for (int i = 0; i < strips; i++) {
			ifd.readBytes(offsets[i], data, position, counts[i]);
			position += counts[i];
		}
	}

	byte[] getData() {
		return data;
	}

	int getLength() {
		return length;
	}
}
