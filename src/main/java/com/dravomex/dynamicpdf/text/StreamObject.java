package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a PDF stream object.
 */
class StreamObject {
	private static final String[] strings;
	private static int initialCapacity = 32768;
	private static byte[] fontKey = new byte[] {};
	private static byte[] encodingKey = new byte[] {};
	private static byte[] widthsKey = new byte[] {};
	private static byte[] descriptorKey = new byte[] {};

	private int capacity;
	private byte[] buffer;
	private int position;
	private int[] offsets;
	private boolean[] flags;
	private int objectNumber;
	
	static {
		// Each entry is stored as a length character followed by its encoded characters.
		String[] decoded = new String[2];
		int index = 0;
		char length = '\u0014';
		int start = -1;
		while (true) {
			start++;
			int end = length + start;
			String value = decode(149, toChars("".substring(start, end)));
			int next = index + 1;
			decoded[index] = value;
			if (end >= 34) {
				break;
			}
			length = "".charAt(end);
			start = end;
			index = next;
		}
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of the characters.
	 */
	private static String decode(int initKey, char[] chars) {
		for (int i = 0, endIndex = chars.length; i < endIndex; i++) {
			int keyIndex = i % 7;
			int key = initKey ^ (keyIndex == 0 ? 0x60 :
				keyIndex == 1 ? 0xC4 :
				keyIndex == 2 ? 0x86 :
				keyIndex == 3 ? 0x1D :
				keyIndex == 4 ? 0x3D :
				keyIndex == 5 ? 0x80 :
				0x39);
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String in) {
		char[] result = in.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 0x39);
		}
		return result;
	}

	private static GeneratorException rethrow(GeneratorException t) {
		return t;
	}

	/**
	 * Initializes a StreamObject.
	 * @param flags an array of boolean.
	 */
	StreamObject(boolean[] flags) {
		this.capacity = initialCapacity;
		this.buffer = new byte[capacity];
		this.position = 0;
		this.flags = flags;
		String state = FlowState.current();
		this.offsets = new int[flags.length];
		for (int i = 0; i < offsets.length; ++i) {
			offsets[i] = -1;
			if (state != null) {
				break;
			}
		}
	}

	/**
	 * Replaces the internal buffer with a buffer that is four times larger.
	 *
	 */
	void grow() {
		capacity *= 4;
		byte[] temp = new byte[capacity];
		System.arraycopy(buffer, 0, temp, 0, buffer.length);
		buffer = temp;
	}

	/**
	 * Writes a byte value to this object.
	 * @param value the byte to write.
	 */
	void writeByte(byte  value) {
		ensureCapacity(1);
		buffer[position++] = value;
	}

	/**
	 * Ensures the StreamObject can write size bytes.
	 * @param size the number of bytes to be able to write.
	 */
	void ensureCapacity(int size) {
		String state = FlowState.current();
		while (capacity - position < size) {
			grow();
			if (state != null) {
				break;
			}
		}
	}

	/**
	 * Writes a PDF stream object.
	 */
	void writeObject(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(fontKey);
		writer.writeReference(writer.getObjectNumber(1));
		
		writer.writeName(encodingKey);
		writer.writeName(widthsKey);
		writer.writeName(descriptorKey);

		writer.writeName(strings[1]);
		writer.writeDictionaryClose();
		int length = writer.writeStreamWithCompression(buffer, position);
		writer.writeEndObject();
		
		writer.writeBeginObject();
		writer.writeLength(length);
		writer.writeEndObject();
	}
	
	/**
	 * Writes this object to an output stream.
	 * @param os an OutPutStream.
	 */
	void writeTo(OutputStream os) {
		try {
			os.write(buffer, 0, position);
		} catch (IOException e) {
			throw rethrow(new GeneratorException(strings[0] + e));
		}
	}

	/**
	 * Writes an array of byte values to this object.
	 * @param values the values to write.
	 */
	void writeBytes(byte[] values) {
		ensureCapacity(values.length);
		System.arraycopy(values, 0, buffer, position, values.length);
		position += values.length;
	}
	
	/**
	 * Writes an array of byte values to this object.
	 * @param values the values to write.
	 */
	void writeBytesRange(byte[] values, int offset, int length) {
		ensureCapacity(length);
		System.arraycopy(values, offset, buffer, position, length);
		position += length;
	}

	/**
	 * Aligns the offset on a 4 byte boundary.
	 */
	void align() {
		int remainder = 4 - (position % 4);
		if (remainder < 4) {
			try {
				position += remainder;
			} catch (GeneratorException t) {
				throw rethrow(t);
			}
		}
	}

	/**
	 * Writes the high byte and low byte of an integer.
	 * @param value int.
	 */
	void writeShort(int value) {
		ensureCapacity(2);
		buffer[position++] = (byte) (value >> 8);
		buffer[position++] = (byte) value;
	}

	/**
	 * Skips length bytes in the buffer.
	 * @param length the number of bytes to skip.
	 */
	void skip(int length) {
		ensureCapacity(length);
		position += length;
	}

	/**
	 * Returns the data in this object.
	 * @return the data in this object.
	 */
	byte[] getBuffer() {
		return buffer;
	}

	/**
	 * Sets the object number of this object.
	 * @param objectNumber the object number of this object.
	 */
	void setObjectNumber(int objectNumber) {
		this.objectNumber = objectNumber;
	}	

	/**
	 * Gets the object flags.
	 * @return boolean[].
	 */
	boolean[] getFlags() {
		return flags;
	}
	
	/**
	 * Gets the object offsets.
	 * @return int[].
	 */
	int[] getOffsets() {
		return offsets;
	}

	/**
	 * Returns the current position within this object.
	 * @return an int.
	 */
	int getPosition() {
		return position;
	}

	/**
	 * Returns the size of this object (same as position).
	 * @return an int.
	 */
	int getSize() {
		return position;
	}

	/**
	 * Gets the object number.
	 * @return int.
	 */
	int getObjectNumber() {
		return objectNumber;
	}
}
