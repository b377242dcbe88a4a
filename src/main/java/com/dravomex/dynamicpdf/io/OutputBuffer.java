package com.dravomex.dynamicpdf.io;

/**
 * A byte buffer that grows as it is written to.
 */
public class OutputBuffer {
	private byte[] buffer;
	private int length;

	public OutputBuffer(int capacity) {
		buffer = new byte[Math.max(capacity, 16)];
	}

	public void write(byte[] bytes, int offset, int count) {
		if (length + count > buffer.length) {
			byte[] grown = new byte[Math.max(length + count, buffer.length * 2)];
			System.arraycopy(buffer, 0, grown, 0, length);
			buffer = grown;
		}
		System.arraycopy(bytes, offset, buffer, length, count);
		length += count;
	}

	/**
	 * Gets the underlying array; only its first getLength() bytes are written.
	 */
	public byte[] getBuffer() {
		return buffer;
	}

	public int getLength() {
		return length;
	}
}
