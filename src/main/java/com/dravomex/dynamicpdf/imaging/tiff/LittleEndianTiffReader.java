package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Reads a TIFF file stored with the low byte first ("II").
 */
public class LittleEndianTiffReader extends TiffInputStream {

	public LittleEndianTiffReader(RandomAccessSource source) {
		super(source);
	}

	@Override
	public int getShort(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
	}

	@Override
	public int getLong(byte[] data, int offset) {
		return getShort(data, offset) | getShort(data, offset + 2) << 16;
	}
}
