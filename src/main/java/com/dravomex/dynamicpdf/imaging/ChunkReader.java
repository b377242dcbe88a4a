package com.dravomex.dynamicpdf.imaging;

/**
 * Reads the chunks of a PNG stream.
 */
class ChunkReader {
	private byte[] data;
	private int position;
	private int chunkDataOffset;
	private int chunkLength;

	ChunkReader(byte[] data) {
		this.data = data;
	}

	byte readByte() {
		if (position >= data.length)
			throw new ImageParsingException("Unexpected end of PNG data.");
		return data[position++];
	}

	int readInt() {
		return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | (readByte() & 0xFF);
	}

	// Skips the 8 byte signature and reads the header of the first chunk.
	int readFirstChunkType() {
		position = 8;
		return readChunkHeader();
	}

	// Skips the rest of the current chunk and its CRC, then reads the next header.
	int nextChunkType() {
		position = chunkDataOffset + chunkLength + 4;
		return readChunkHeader();
	}

	private int readChunkHeader() {
		chunkLength = readInt();
		int type = readInt();
		chunkDataOffset = position;
		if (chunkLength < 0 || chunkLength > data.length - position)
			throw new ImageParsingException("Invalid PNG chunk length.");
		return type;
	}

	int getChunkDataOffset() {
		return chunkDataOffset;
	}

	int getChunkLength() {
		return chunkLength;
	}

	byte[] readChunkData() {
		byte[] result = new byte[chunkLength];
		System.arraycopy(data, chunkDataOffset, result, 0, chunkLength);
		position = chunkDataOffset + chunkLength;
		return result;
	}
}
