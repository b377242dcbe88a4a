package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.CodewordBuffer;

/**
 * Base of the Data Matrix encoders: the symbol capacity in codewords, the encodation in use
 * (each latch is written to the codewords), padding and the split of long data over several
 * symbols (structured append, whose header takes four codewords of each symbol).
 */
abstract class BaseDataMatrixEncoder {
	private int capacity;
	private DataMatrixEncodingType encodingType;
	private boolean padded;
	private boolean sizeLimited;

	BaseDataMatrixEncoder(int capacity, DataMatrixEncodingType encodingType, boolean padded, boolean sizeLimited, boolean lastSymbol) {
		this.capacity = capacity;
		this.encodingType = encodingType;
		this.padded = padded;
		this.sizeLimited = sizeLimited;
	}

	int getCapacity() {
		return capacity;
	}

	int getMaximumDataRegionCapacity() {
		return capacity;
	}

	DataMatrixEncodingType getEncodingType() {
		return encodingType;
	}

	DataMatrixEncodingType getCurrentEncoding() {
		return encodingType;
	}

	boolean isSizeLimited() {
		return sizeLimited;
	}

	boolean isStructuredAppend() {
		return sizeLimited;
	}

	boolean denseEncoding() {
		return sizeLimited;
	}

	boolean shouldPad() {
		return padded;
	}

	boolean isPadded() {
		return padded;
	}

	boolean needsFinishing() {
		return padded;
	}

	/** Writes the latch codeword of the encodation, which is then in use. */
	void beginEncoding(DataMatrixEncodingType type, CodewordBuffer codewords) {
		switch (type.getValue()) {
		case DataMatrixEncodingType.VAR_C40:
			codewords.add((byte) 230);
			break;
		case DataMatrixEncodingType.VAR_TEXT:
			codewords.add((byte) 239);
			break;
		case DataMatrixEncodingType.VAR_ANSIX12:
			codewords.add((byte) 238);
			break;
		case DataMatrixEncodingType.VAR_EDIFACT:
			codewords.add((byte) 240);
			break;
		case DataMatrixEncodingType.VAR_BASE256:
			codewords.add((byte) 231);
			break;
		}
		encodingType = type;
	}

	/** Returns to ASCII encodation; C40, Text and X12 write the unlatch codeword 254. */
	void endEncoding(DataMatrixEncodingType type, CodewordBuffer codewords) {
		int value = type.getValue();
		if (value == DataMatrixEncodingType.VAR_C40 || value == DataMatrixEncodingType.VAR_TEXT
				|| value == DataMatrixEncodingType.VAR_ANSIX12) {
			codewords.add((byte) 254);
		}
		encodingType = DataMatrixEncodingType.AUTOASCII;
	}

	void latch(DataMatrixEncodingType type, CodewordBuffer codewords) {
		beginEncoding(type, codewords);
	}

	void unlatch(DataMatrixEncodingType type, CodewordBuffer codewords) {
		endEncoding(type, codewords);
	}

	/** Codewords taken by C40 or Text values: two for each three values, a last one or two padded. */
	int getCodewordCount(int valueCount) {
		return (valueCount + 2) / 3 * 2;
	}

	boolean fitsCapacity(int codewordCount, int available) {
		return codewordCount <= available;
	}

	boolean fits(int codewordCount, int available) {
		return fitsCapacity(codewordCount, available);
	}

	/** Packs C40 or Text values three at a time into two codewords, 1600 * v1 + 40 * v2 + v3 + 1. */
	void writeValues(CodewordBuffer values, CodewordBuffer codewords) {
		byte[] data = values.getData();
		for (int i = 0; i < values.getLength(); i += 3) {
			int v = 1600 * data[i] + 1;
			if (i + 1 < values.getLength()) {
				v += 40 * data[i + 1];
			}
			if (i + 2 < values.getLength()) {
				v += data[i + 2];
			}
			codewords.add((byte) (v / 256));
			codewords.add((byte) (v % 256));
		}
	}

	void appendTextValues(CodewordBuffer values, CodewordBuffer codewords) {
		writeValues(values, codewords);
	}

	/**
	 * Writes the values gathered before a tilde sequence in the given encodation, then returns
	 * to ASCII and writes FNC1 (232) for "~1" or the structured append header for "~2".
	 */
	void handleEscapeSequence(CodewordBuffer pending, CodewordBuffer values, byte[] data, int start, int end,
			boolean fnc1, CodewordBuffer codewords, DataMatrixEncodingType type) {
		if (values.getLength() > 0) {
			if (encodingType != type) {
				endEncoding(encodingType, codewords);
				beginEncoding(type, codewords);
			}
			writeValues(values, codewords);
		}
		endEncoding(encodingType, codewords);
		if (fnc1) {
			codewords.add((byte) 232);
		} else {
			encodeTildeSequence(data, start, end, codewords);
		}
	}

	void flushTildeSequence(CodewordBuffer pending, CodewordBuffer values, byte[] data, int start, int end,
			boolean fnc1, CodewordBuffer codewords, DataMatrixEncodingType type) {
		handleEscapeSequence(pending, values, data, start, end, fnc1, codewords, type);
	}

	/**
	 * Writes a structured append header: codeword 233, then each two-digit number of
	 * data[start..end) (symbol position, symbol count, file number) plus one.
	 */
	void encodeTildeSequence(byte[] data, int start, int end, CodewordBuffer codewords) {
		codewords.add((byte) 233);
		for (int i = start; i + 1 < Math.min(end, data.length); i += 2) {
			codewords.add((byte) ((data[i] - '0') * 10 + data[i + 1] - '0' + 1));
		}
	}

	void encodeEscapeData(byte[] data, int start, int end, CodewordBuffer codewords) {
		encodeTildeSequence(data, start, end, codewords);
	}

	void encodeStructuredAppend(byte[] data, int start, int end, CodewordBuffer codewords) {
		encodeTildeSequence(data, start, end, codewords);
	}

	/**
	 * Fills the symbol to its capacity after returning to ASCII: 129, then 129 plus a
	 * pseudo-random value of the position (253-state algorithm).
	 */
	CodewordBuffer pad(CodewordBuffer codewords) {
		if (codewords.getLength() < capacity) {
			endEncoding(encodingType, codewords);
		}
		if (codewords.getLength() < capacity) {
			codewords.add((byte) 129);
		}
		while (codewords.getLength() < capacity) {
			int v = 129 + (149 * (codewords.getLength() + 1)) % 253 + 1;
			codewords.add((byte) (v > 254 ? v - 254 : v));
		}
		return codewords;
	}

	CodewordBuffer finishBuffer(CodewordBuffer codewords) {
		return pad(codewords);
	}

	/** Closes the full symbol, padded when padding is on, and starts the next one in ASCII. */
	CodewordBuffer startNextSymbol(CodewordBuffer codewords) {
		if (padded) {
			pad(codewords);
		}
		encodingType = DataMatrixEncodingType.AUTOASCII;
		return new CodewordBuffer();
	}

	CodewordBuffer startNextBuffer(CodewordBuffer codewords) {
		return startNextSymbol(codewords);
	}

	CodewordBuffer nextSymbol(CodewordBuffer codewords) {
		return startNextSymbol(codewords);
	}
}
