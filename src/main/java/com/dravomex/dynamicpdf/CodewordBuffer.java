/*
 * A byte array that grows as bytes are added, with a separate count of the bytes in use.
 */
package com.dravomex.dynamicpdf;

/**
 * A growing buffer of codewords.
 */
public class CodewordBuffer {
	private byte[] data;
	private int length;

	public CodewordBuffer() {
		this(16);
	}

	public CodewordBuffer(int capacity) {
		this.data = new byte[capacity];
	}

	public void add(byte value) {
		if (length == data.length) {
			// Doubling plus one lets even a zero-capacity buffer grow: 0 to 1, 3, 7, 15.
			byte[] grown = new byte[data.length * 2 + 1];
			System.arraycopy(data, 0, grown, 0, length);
			data = grown;
		}
		data[length++] = value;
	}

	public void append(byte value) {
		add(value);
	}

	/**
	 * Returns the backing array itself, which is usually longer than getLength.
	 */
	public byte[] getData() {
		return data;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
