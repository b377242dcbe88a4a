package com.dravomex.dynamicpdf.text;

/**
 * Writes the tables of a font file one after another, each starting on a 4 byte boundary.
 */
class TableWriter {
	private byte[] buffer = new byte[4096];
	private int length;

	/**
	 * Begins the next table.
	 */
	void start() {
		while (length % 4 != 0) {
			writeByte(0);
		}
	}

	void writeBytes(byte[] bytes) {
		if (length + bytes.length > buffer.length) {
			byte[] grown = new byte[Math.max(length + bytes.length, buffer.length * 2)];
			System.arraycopy(buffer, 0, grown, 0, length);
			buffer = grown;
		}
		System.arraycopy(bytes, 0, buffer, length, bytes.length);
		length += bytes.length;
	}

	private void writeByte(int b) {
		writeBytes(new byte[] {(byte) b});
	}
}
