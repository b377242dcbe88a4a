/*
 * Reads bounds-checked byte ranges and 16- and 32-bit values from a TIFF source. Subclasses set
 * the byte order in getShort and getLong, while readShort and readLong fetch their bytes through
 * readInto, which moves the source's position.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * Reads the values of a TIFF file in the byte order of the file.
 */
public abstract class TiffInputStream {
	private RandomAccessSource source;

	protected TiffInputStream(RandomAccessSource source) {
		this.source = source;
	}

	public abstract int getShort(byte[] data, int offset);

	public abstract int getLong(byte[] data, int offset);

	public void readInto(int position, byte[] buffer, int offset, int count) {
		// The sum is taken as a long so that a huge position plus count cannot wrap to a negative
		// value and pass the check.
		if (position < 0 || count < 0 || (long) position + count > source.length())
			throw new ImageParsingException("TIFF data out of range.");
		source.seek(position);
		source.read(buffer, offset, count);
	}

	public byte[] readBytes(int position, int count) {
		byte[] buffer = new byte[count];
		readInto(position, buffer, 0, count);
		return buffer;
	}

	public int readShort(int position) {
		return getShort(readBytes(position, 2), 0);
	}

	public int readLong(int position) {
		return getLong(readBytes(position, 4), 0);
	}

	public String getSourceName() {
		return source.getClass().getName();
	}
}
