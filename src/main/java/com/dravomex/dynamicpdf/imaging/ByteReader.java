package com.dravomex.dynamicpdf.imaging;

/**
 * Reads the marker segments of a JPEG stream.
 */
class ByteReader {
	private byte[] data;
	private int position = 0;
	private int segmentEnd = -1;

	ByteReader(byte[] data) {
		this.data = data;
	}

	byte readByte() {
		if (position >= data.length)
			throw new ImageParsingException("Unexpected end of JPEG data.");
		return data[position++];
	}

	int readShort() {
		return (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
	}

	void skip(int count) {
		position += count;
	}

	// Moves past the current segment and returns the next marker code; for
	// markers with a segment the reader stands after the segment length.
	int readMarker() {
		if (segmentEnd > position)
			position = segmentEnd;
		while ((readByte() & 0xFF) != 0xFF) {
		}
		int marker;
		do {
			marker = readByte() & 0xFF;
		} while (marker == 0xFF);
		if (marker == 0x01 || marker == 0xD8 || marker == 0xD9 || (marker >= 0xD0 && marker <= 0xD7)) {
			segmentEnd = -1;
		} else {
			int start = position;
			segmentEnd = start + readShort();
		}
		return marker;
	}
}
