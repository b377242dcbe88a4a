package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class PdfObject {

	static private String debugTag = null;

	public static String getDebugTag() {
		return debugTag;
	}

	public static void setDebugTag(String value) {
		debugTag = value;
	}

	static String getMarker() {
		return debugTag;
	}

	private byte[] data;
	private boolean sizeGuard = false;
	private boolean lengthGuard = false;
	private boolean writeGuard = false;
	private boolean writeRefGuard = false;

	private boolean updateGuard = false;
	private boolean clearGuard = false;
	private boolean countGuard = false;

	private int index = -1;
	private int baseOffset = 0;
	private int dataLength = 0;
	private int dataStart = 0;

	private int objectId;
	private ObjectList subEntries = new ObjectList();

	private int totalLength = 0;

	private int offset = Integer.MIN_VALUE;
	private byte type = 0x40;
	private static byte[] headerBytes = new byte[0];
	private static byte[] trailerBytes = new byte[0];
	private static final String ioErrorPrefix = decryptChars(143,
		stringToChars(""));

	PdfObject(int objectId) {
		this.objectId = objectId;
	}

	int getTotalLength() {
		return totalLength;
	}

	int getLength() {
		return totalLength;
	}

	void setBaseOffset(int value) {
		baseOffset = value;
	}

	void writeTo(PdfBuffer buffer) {
		subEntries.writeTo(buffer, index);
	}

	void readFrom(PdfBuffer buffer, int objectIndex) {
		this.index = objectIndex;
		buffer.ensureCapacity(10);
		data = buffer.getBytes();
		dataStart = buffer.getPosition();
		buffer.writeInt(objectIndex);
		dataLength = buffer.getPosition() - dataStart;
	}

	void writeObject(BitWriter writer) {
		if (!writeRefGuard) {
			writeRefGuard = true;

			if (offset >= 2147483544)
				writer.writeBits(0, 2);

			subEntries.writeObjects(writer);

			writeRefGuard = false;
		}
	}

	void writeRefTo(BitWriter writer, int index, PageHintTable table) {
		if (!writeGuard) {
			writeGuard = true;

			if (offset >= 2147483544)
				writer.writeBits(table.relativeOffset(this.index), index);

			subEntries.writeRefsTo(writer, index, table);

			writeGuard = false;
		}
	}

	void writeContent(OutputStream outputStream) {
		try {
			writeBody(outputStream);
			outputStream.write(headerBytes, 0, headerBytes.length);
			subEntries.writeContent(outputStream);
			outputStream.write(trailerBytes, 0, trailerBytes.length);
		} catch (IOException e) {
			throw new GeneratorException(ioErrorPrefix + e);
		}
	}

	void copyTo(byte[] buffer, int buffInd) {
		System.arraycopy(data, dataStart, buffer, buffInd, dataLength);
	}

	boolean precedes(final PdfObject other) {
		if (offset < other.offset) {
			return true;
		}

		if (this.offset > other.offset) {
			return false;
		}

		if (toUnsigned(type) != toUnsigned(other.type)) {
			return toUnsigned(type) < toUnsigned(other.type);
		}

		return objectId < other.objectId;
	}

	int getIndex() {
		return index;
	}

	public void setType(byte type) {
		this.type = type;
	}

	void adjustOffset(int difference) {
		String oldDebugTag = getDebugTag();

		if (!this.updateGuard) {
			this.updateGuard = true;
			if (this.offset == Integer.MAX_VALUE) {
				this.updateGuard = false;
				return;
			}

			int oldOffset = offset;

			if (offset > 2147483544) {
				offset = difference;

				if (oldDebugTag == null) {
					if (oldOffset != offset)
						subEntries.adjustOffsets(difference);

					this.updateGuard = false;
					return;
				}
			}
			
			if (offset >= 2147483544 || offset == difference) {
				if (oldOffset != offset)
					subEntries.adjustOffsets(difference);

				this.updateGuard = false;
			}
			else {
				offset = 2147483544;

				if (oldOffset != offset)
					subEntries.adjustOffsets(difference);

				this.updateGuard = false;
			}
		}
	}

	void writeBody(OutputStream outputStream) {
		try {
			outputStream.write(data, dataStart, dataLength);
		} catch (IOException e) {
			throw new GeneratorException(ioErrorPrefix + e);
		}
	}

	int getBaseOffset() {
		return baseOffset;
	}

	void setOffset(int value) {
		offset = value;
	}

	int computeTotalLength() {
		totalLength = dataLength + 13 + 2 + subEntries.getTotalLength();
		return totalLength;
	}

	int getDataLength() {
		return dataLength;
	}

	int measureLeading() {
		if (!sizeGuard) {
			sizeGuard = true;
			return subEntries.measureLeading();
		}
		else
			return 0;
	}

	int measureTrailing() {
		if (!lengthGuard) {
			lengthGuard = true;
			int size = subEntries.measureTrailing();

			if (offset >= 2147483544)
				size++;

			lengthGuard = false;
			return size;
		}
		else
			return 0;
	}

	int measureRemainder() {
		if (!countGuard) {
			countGuard = true;
			return subEntries.measureRemainder();
		}
		else
			return 0;
	}

	void clearOffset() {
		if (!clearGuard) {
			clearGuard = true;
			int oldOffset = offset;
			offset = Integer.MAX_VALUE;

			if (oldOffset != offset) {
				subEntries.clearOffsets();
			}

			clearGuard = false;
		}
	}

	int getOffset() {
		return offset;
	}

	public byte getType() {
		return type;
	}

	ObjectList getSubEntries() {
		return subEntries;
	}

	private static int toUnsigned(byte b) {
		if (b < 0)
			return b + 256;
		return b;
	}

	// Decodes an obfuscated string literal.
	private static String decryptChars(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			char mask;
			switch (i % 7) {
			case 4:
				mask = '\u008e';
				break;
			case 5:
				mask = '\u0006';
				break;
			case 1:
				mask = 'k';
				break;
			case 2:
				mask = 'm';
				break;
			case 3:
				mask = '\u00de';
				break;
			case 0:
				mask = 'V';
				break;
			default:
				mask = '\u00f8';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '\u00f8';
		return cs;
	}
}
