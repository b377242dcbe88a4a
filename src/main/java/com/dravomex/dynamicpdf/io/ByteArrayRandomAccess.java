/*
 * Serves reads, seeks and skips over an in-memory byte array, keeping one position that reads and
 * skips advance.
 */
package com.dravomex.dynamicpdf.io;

/**
 * Random access over the bytes of an array.
 */
public class ByteArrayRandomAccess extends RandomAccessSource {
	private final byte[] data;
	private int position;

	public ByteArrayRandomAccess(byte[] data) {
		this.data = data;
	}

	public void close() {
	}

	public int getFilePointer() {
		return position;
	}

	public int length() {
		return data.length;
	}

	public int read() {
		return position < data.length ? data[position++] & 0xFF : -1;
	}

	public int read(byte[] bytes, int offset, int count) {
		// Reads are clamped to the bytes left and return the count copied. At or past the end the
		// result is -1.
		if (position >= data.length) {
			return -1;
		}
		count = Math.min(count, data.length - position);
		System.arraycopy(data, position, bytes, offset, count);
		position += count;
		return count;
	}

	public void seek(int position) {
		this.position = position;
	}

	public int skip(int count) {
		// Example: at position 8 of 10 bytes, skip(5) moves 2.
		count = Math.max(0, Math.min(count, data.length - position));
		position += count;
		return count;
	}
}
