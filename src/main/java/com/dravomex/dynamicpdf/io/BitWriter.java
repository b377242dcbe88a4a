package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs the numbers of the hint stream of a cross-reference section into bits, most significant first.
 */
class BitWriter {
	private final XrefSection section;
	private byte[] bytes = new byte[256];
	private int length;
	private int bitCount;

	BitWriter(XrefSection section) {
		this.section = section;
	}

	private void putByte(int b) {
		if (length == bytes.length) {
			byte[] grown = new byte[bytes.length * 2];
			System.arraycopy(bytes, 0, grown, 0, length);
			bytes = grown;
		}
		bytes[length++] = (byte) b;
	}

	/**
	 * Writes the low <code>count</code> bits of the value.
	 */
	void writeBits(int value, int count) {
		for (int i = count - 1; i >= 0; i--) {
			if (bitCount == 0) {
				putByte(0);
			}
			if ((value >> i & 1) != 0) {
				bytes[length - 1] |= (byte) (0x80 >> bitCount);
			}
			bitCount = (bitCount + 1) % 8;
		}
	}

	/**
	 * Ends the current byte; the next bits begin a new one.
	 */
	void alignToByte() {
		bitCount = 0;
	}

	void writeInt(int value) {
		alignToByte();
		writeBits(value, 32);
	}

	void writeShort(int value) {
		alignToByte();
		writeBits(value, 16);
	}

	void writeValue(int value) {
		writeInt(value);
	}

	void writeZeroBytes(int count) {
		alignToByte();
		for (int i = 0; i < count; i++) {
			putByte(0);
		}
	}

	/**
	 * Gets the bits needed for the numbers from min to max as differences from min.
	 */
	int bitsForRange(int min, int max) {
		return max <= min ? 0 : bitsFor(max - min);
	}

	int bitsFor(int value) {
		return 32 - Integer.numberOfLeadingZeros(value);
	}

	int getLength() {
		return length;
	}

	void writeTo(OutputStream output) {
		try {
			output.write(bytes, 0, length);
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}
}
