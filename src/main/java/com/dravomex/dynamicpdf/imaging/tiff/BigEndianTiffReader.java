package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Reads a TIFF file stored with the high byte first ("MM").
 */
public class BigEndianTiffReader extends TiffInputStream {

	public BigEndianTiffReader(RandomAccessSource source) {
		super(source);
	}

	@Override
	public int getShort(byte[] data, int offset) {
		return (data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF);
	}

	@Override
	public int getLong(byte[] data, int offset) {
		return getShort(data, offset) << 16 | getShort(data, offset + 2);
	}
}
