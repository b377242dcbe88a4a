package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.io.RandomAccessSource;

/**
 * A table of a TrueType font file, read from its entry in the table directory.
 */
public abstract class TrueTypeTable {
	private RandomAccessSource source;
	private byte[] bytes;

	/**
	 * Reads the table whose directory entry (tag, checksum, offset, length) begins at entryOffset.
	 */
	TrueTypeTable(RandomAccessSource source, byte[] tag, int entryOffset) {
		this.source = source;
		byte[] entry = new byte[8];
		source.seek(entryOffset + 8);
		source.read(entry, 0, 8);
		int offset = readInt(entry, 0);
		bytes = new byte[readInt(entry, 4)];
		source.seek(offset);
		source.read(bytes, 0, bytes.length);
	}

	private static int readInt(byte[] b, int i) {
		return (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | b[i + 3] & 0xFF;
	}

	/**
	 * Reads the unsigned 16 bit big-endian value at the position in the table.
	 */
	int readValue(int position) {
		return (bytes[position] & 0xFF) << 8 | bytes[position + 1] & 0xFF;
	}

	byte[] getBytes() {
		return bytes;
	}

	/**
	 * Ends reading: the table no longer needs its source.
	 */
	void load() {
		source = null;
	}
}
