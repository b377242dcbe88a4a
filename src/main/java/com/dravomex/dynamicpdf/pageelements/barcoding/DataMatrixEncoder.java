/*
 * Turns raw message bytes into Data Matrix codewords and appends them to a shared CodewordBuffer,
 * mostly in Base 256 mode. encodeSegments is the entry point: with auto-selection it scans for
 * "~1" and "~2" escapes, sends the plain runs between them to encodeBase256, and writes FNC1
 * codewords and structured-append headers in their place. When a structured-append message will
 * not fit one symbol, the data is cut into chunks and each chunk after the first goes into a new
 * symbol obtained from nextSymbol. The current encoding mode lives in the base class, so
 * endEncoding and beginEncoding must bracket every mode change. Any padding is applied last.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.CodewordBuffer;

class DataMatrixEncoder extends BaseDataMatrixEncoder {
	/**
	 * Message for every BarCodeException this class raises itself, such as a chunk size of zero or
	 * less, or an empty buffer when a new symbol is needed; it is built once, at class load, by
	 * decryptString.
	 */
	private static final String errorMessage =
			decryptString(187,
			toCharArray(""));

	DataMatrixEncoder(
			int minimumSize, boolean forceEci,
			boolean forceGs1, DataMatrixEncodingType forceEncodingType,
			boolean forceToUpper) {
		// The arguments reach the superclass in a different order: the encoding type moves to
		// second place, and the GS1 and ECI flags swap places.
		super(minimumSize, forceEncodingType, forceGs1, forceEci, forceToUpper);
	}

	/**
	 * Writes a Base 256 length prefix and then every data byte, each one randomised by its own
	 * position in the buffer. If the buffer is not already in Base 256 mode, the current mode is
	 * closed and Base 256 is opened first. The reverse flag applies only to chunks of a split
	 * message.
	 */
	private void encodeBase256(byte[] encodedBytes, boolean reverse, CodewordBuffer buf) {
		CodewordBuffer codewords = buf;
		Resource[] After = BarCode.getResources();
		// The randomising position is the buffer length plus this offset, so the same bytes
		// produce different codewords in a chunk encoded with reverse set (offset 5 when resources
		// exist).
		int revOffset = 1;
		if (reverse && (After != null)) 
			revOffset = 5;
		
		try {
			if (this.getEncodingType() != DataMatrixEncodingType.BASE256) {
				this.endEncoding(this.getEncodingType(), codewords);
				this.beginEncoding(DataMatrixEncodingType.BASE256, codewords);
			}
		}
		catch (BarCodeException e) {
			throw passThrough(e);
		}


		int length = encodedBytes.length;
		// each Base 256 codeword is randomised by its position in the buffer
		if (encodedBytes.length < 250) {
			// Length prefix under 250. Example: an empty buffer with offset 1 gives 149*1%255+1 =
			// 150, so 10 bytes are written as codeword 160.
			int shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + length;
			
			if (shiftedValue <= 255) {
				try {
					codewords.add((byte)shiftedValue);
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			if (shiftedValue > 255 || After == null) {
				try {
					codewords.add((byte)(shiftedValue - 256));
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
		}
		if (encodedBytes.length >= 250 || After == null) {
			// Lengths of 250 or more take two prefix codewords, length/250+249 and then
			// length%250. For 600 bytes these are 251 and 100, each randomised at its own
			// position.
			int shiftedValue = length/250 + 249;
			shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + shiftedValue;
			
			if (shiftedValue <= 255) {
				try {
					codewords.add((byte)shiftedValue);
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			if (shiftedValue > 255 || After == null) {
				try {
					codewords.add((byte)(shiftedValue - 256));
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			
			shiftedValue = length%250;
			shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + shiftedValue;
			
			if (shiftedValue <= 255) {
				try {
					codewords.add((byte)shiftedValue);
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			if (shiftedValue > 255 || After == null) {
				try {
					codewords.add((byte)(shiftedValue - 256));
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
		}
		
		for (int i = 0; i < length; i++) {
			// Example: buffer length 1 with offset 1 gives 149*2%255+1 = 44. Data byte -32 (224
			// unsigned) gives 268, which is over 255, so 12 is stored.
			int r = (149 * (codewords.getLength() + revOffset) % 255 + 1 + DataMatrixEncoder.toUnsigned(encodedBytes[i]));
	
			if (r <= 255) {
				try {
					codewords.add((byte)r);
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			if (r > 255 || After == null) {
				try {
					codewords.add((byte)(r - 256));
				} catch (BarCodeException e) {
					throw passThrough(e);
				}
			}
			if (After == null) break;
		}
	}
	
	
	/**
	 * Maps a signed byte to 0..255, so that -1 becomes 255; the randomising sums depend on this.
	 */
	private static int toUnsigned(byte b) {
        int b1 = b;
        return (b1 < 0 ? b1+ 256 : b1);
    } 
	
	/**
	 * XORs each char with one of seven constants, chosen by index modulo 7, combined with the key.
	 * The chars are changed in place in the given array, and the result is interned.
	 */
	private static String decryptString(int key, char[] buffer) {
		int length = buffer.length;

		for (int i = 0; length > i; i++) {
			char c = buffer[i];
			int mod = i % 7;

			switch (mod) {
			case 0:
				mod = 75;

				break;

			case 1:
				mod = 63;

				break;

			case 2:
				mod = 140;

				break;

			case 3:
				mod = 27;

				break;

			case 4:
				mod = 8;

				break;

			case 5:
				mod = 242;

				break;

			default:
				mod = 48;
			}

			buffer[i] = (char) (c ^ (mod ^ key));
		}

		String result = new String(buffer);

		return result.intern();
	}

	/**
	 * A one-char string has that char XORed with 48 before it is decrypted; longer strings are
	 * returned unchanged.
	 */
	private static char[] toCharArray(String str) {
		char[] buffer = str.toCharArray();

		if (buffer.length < 2) {
			buffer[0] = (char) (buffer[0] ^ 48);
		}

		return buffer;
	}
	
	/**
	 * Returns its argument, so that a catch block can rethrow it with "throw passThrough(e)".
	 */
	private static BarCodeException passThrough(BarCodeException e) {return e;}
	
	/**
	 * Appends the encoding of rawBytes to buf and returns the buffer to use afterwards. That may
	 * be a different object after nextSymbol or pad, so callers must keep the return value. With
	 * autoSelect the escapes are parsed; without it the whole input is written as a single Base
	 * 256 run, split over symbols if needed.
	 */
	CodewordBuffer encodeSegments(byte[] rawBytes,
										boolean encodeFnc1,
										boolean useC40Recognizer,
										boolean autoSelect,        
										CodewordBuffer buf,
										DataMatrixFunctionCharacter forceFill) {
		CodewordBuffer codewords;
		Resource[] After = BarCode.getResources();
		codewords = buf;
		// Offset used for this method's own Base 256 output: 5 for structured-append messages when
		// resources exist, otherwise 1.
		int revOffset = 1;
		if (isStructuredAppend() && (After != null))
			revOffset = 5;

		if (autoSelect) {
			boolean structuredAppend;
			try {
				structuredAppend = isStructuredAppend();
			} catch (BarCodeException ex) {
				throw passThrough(ex);
			}

			singlePass: {
				if (structuredAppend) {
					int minimumSize;
					int maximumSize;
					try {
						// Estimate of the space needed: two codewords, the data, the bytes already
						// buffered and three more. Example: capacity 40, 3 buffered and 30 raw
						// bytes give 38, which is over 36, so the message is split.
						minimumSize = 1 + 1 + rawBytes.length + buf.getLength();
						minimumSize += 3;
						maximumSize = getCapacity();
					} catch (BarCodeException e1) {
						throw passThrough(e1);
					}

					if (minimumSize > (maximumSize - 4)) {
						break singlePass;
					}
				}

				int idxRaw = 0;
				int segmentStart = 0;
				// The run of plain bytes that has not been encoded yet starts at segmentStart.
				// Each escape flushes that run through encodeBase256 before writing its own
				// codewords.
				while (idxRaw < rawBytes.length) {
					int next;
					advance: {
						skip: {
							// '~1' escape
							if (rawBytes[idxRaw] == (byte) '~' && idxRaw < rawBytes.length - 1) {
								next = idxRaw + 1;
								if (rawBytes[next] == (byte) '1') {
									// A "~1" after the start of the pending run first flushes the
									// bytes before it. A "~1" at the run's start just closes any
									// non-ASCII mode and writes the codeword.
									if (idxRaw != 0 && idxRaw != segmentStart) {
										next = idxRaw;
									} else {
										if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
											this.endEncoding(this.getEncodingType(), codewords);
										}
										// The byte -24 is 232 unsigned, the Data Matrix FNC1
										// codeword; the two escape characters are consumed.
										codewords.add((byte) -24);
										segmentStart += 2;
										if (After != null) break advance;
									}
									byte[] firstBlock = new byte[next - segmentStart];
									if (firstBlock.length > 0) {
										System.arraycopy(rawBytes, segmentStart, firstBlock, 0, firstBlock.length);
										encodeBase256(firstBlock, false, codewords);
									}
									if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
										this.endEncoding(this.getEncodingType(), codewords);
									}
									codewords.add((byte) -24);
									segmentStart = next + 2;
									idxRaw = next + 1;
									if (After != null) break skip;
								}
							}
							next = idxRaw;
							// '~2' followed by six bytes
							if (rawBytes[next] == (byte) '~' && next < rawBytes.length - 1
									&& rawBytes[next + 1] == (byte) '2' && next + 7 <= rawBytes.length) {
								// "~2" needs six more bytes after it. The scan resumes after the
								// seven-byte header, and the bytes before it are flushed unless
								// the header starts the pending run.
								idxRaw = next + 7;
								beforeHeader: {
									if (next == 0 || next == segmentStart) {
										if (this.getEncodingType() == DataMatrixEncodingType.AUTOASCII) break beforeHeader;
										this.endEncoding(this.getEncodingType(), codewords);
										if (After != null) break beforeHeader;
									}
									byte[] firstBlock = new byte[next - segmentStart];
									if (firstBlock.length > 0) {
										System.arraycopy(rawBytes, segmentStart, firstBlock, 0, firstBlock.length);
										encodeBase256(firstBlock, false, codewords);
									}
									if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
										this.endEncoding(this.getEncodingType(), codewords);
									}
								}
								// The six bytes after "~2" become the structured-append header
								// codewords, and the pending run restarts after them.
								encodeStructuredAppend(rawBytes, next + 2, next + 8, codewords);
								segmentStart = next + 8;
								break skip;
							}
							break advance;
						}
						next = idxRaw;
					}
					idxRaw = next + 1;
					if (After == null) break;
				}
				// Bytes left after the last escape, or all of the input if it had none, are
				// written as one final Base 256 run.
				if (segmentStart < rawBytes.length) {
					byte[] secondBlock = new byte[rawBytes.length - segmentStart];
					System.arraycopy(rawBytes, segmentStart, secondBlock, 0, rawBytes.length - segmentStart);
					encodeBase256(secondBlock, false, codewords);
				}
				// Padding comes last, so that it fills whatever capacity the data left unused.
				if (isPadded()) {
					codewords = pad(codewords);
				}
				if (After != null) {
					return codewords;
				}
			}

			// split the data over several symbols
			int chunkSize = getCapacity() - codewords.getLength() - 3 - 4 - 4;
			// The chunk size is the capacity minus buffered codewords and 11 reserved ones.
			// Example: capacity 60 with 4 buffered gives 45; zero or less cannot hold any data and
			// is refused.
			if (chunkSize <= 0) {
				throw new BarCodeException(errorMessage);
			}
			// Starting at length plus chunkSize means that after each subtraction remaining equals
			// the bytes left from offset. For 100 bytes and chunkSize 45 the values are 100, 55
			// and 10, which yields chunks of 45, 45 and 10.
			int remaining = rawBytes.length + chunkSize;
			int offset = 0;
			do {
				if (offset != 0) {
					// A new symbol is started only if the current one holds codewords; an empty
					// one at this point is treated as an error.
					if (codewords.getLength() == 0) {
						throw new BarCodeException(errorMessage);
					}
					codewords = nextSymbol(codewords);
				}
				remaining -= chunkSize;
				lastChunk: {
					// While at least one full chunk is left, a chunk-sized slice is parsed;
					// otherwise the lastChunk code handles the shorter tail.
					if (remaining >= chunkSize) {
						byte[] chunk = new byte[chunkSize];
						System.arraycopy(rawBytes, offset, chunk, 0, chunkSize);
						int idx = 0;
						int chunkStart = 0;
						while (idx < chunk.length) {
							int next;
							advance: {
								// '~1' escape
								if (chunk[idx] == (byte) '~' && idx < chunk.length - 1) {
									next = idx + 1;
									if (chunk[next] == (byte) '1') {
										if (idx != 0 && chunkStart != idx) {
											next = idx;
										} else {
											if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
												this.endEncoding(this.getEncodingType(), codewords);
											}
											codewords.add((byte) -24);
											chunkStart += 2;
											if (After != null) break advance;
										}
										byte[] block = new byte[next - chunkStart];
										if (block.length > 0) {
											System.arraycopy(chunk, chunkStart, block, 0, block.length);
											// Chunks pass reverse=true, so their Base 256
											// randomising uses the larger position offset.
											encodeBase256(block, true, codewords);
										}
										if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
											this.endEncoding(this.getEncodingType(), codewords);
										}
										codewords.add((byte) -24);
										chunkStart = next + 2;
										idx = next + 1;
										if (After != null) {
											next = idx;
											break advance;
										}
									}
								}
								next = idx;
								// '~2' followed by six bytes
								if (chunk[next] == (byte) '~' && next < chunk.length - 1
										&& chunk[next + 1] == (byte) '2' && next + 7 <= chunk.length) {
									int headerEnd = next + 7;
									beforeHeader: {
										if (next == 0 || next == offset) {
											if (this.getEncodingType() == DataMatrixEncodingType.AUTOASCII) break beforeHeader;
											this.endEncoding(this.getEncodingType(), codewords);
											if (After != null) break beforeHeader;
										}
										byte[] block = new byte[next - chunkStart];
										if (block.length > 0) {
											System.arraycopy(chunk, chunkStart, block, 0, block.length);
											encodeBase256(block, true, codewords);
										}
										if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
											this.endEncoding(this.getEncodingType(), codewords);
										}
									}
									// If bytes follow the seven-byte header, only the six header
									// bytes are passed to encodeStructuredAppend; otherwise the
									// header runs to the chunk's end.
									if (chunk.length > headerEnd) {
										int headerStart = next + 2;
										next += 8;
										encodeStructuredAppend(chunk, headerStart, next, codewords);
										if (After != null) {
											chunkStart = next;
											next = headerEnd;
											break advance;
										}
										next = headerEnd;
									}
									encodeStructuredAppend(chunk, next + 2, chunk.length, codewords);
									chunkStart = next + 8;
									next += 7;
								}
							}
							idx = next + 1;
							if (After == null) break;
						}
						if (chunkStart < chunk.length) {
							byte[] block = new byte[chunk.length - chunkStart];
							System.arraycopy(chunk, chunkStart, block, 0, chunk.length - chunkStart);
							encodeBase256(block, true, codewords);
						}
						if (After != null) break lastChunk;
					}
					// The tail chunk holds exactly the bytes left, which is fewer than chunkSize,
					// and is parsed with the same escape rules.
					byte[] chunk = new byte[remaining];
					System.arraycopy(rawBytes, offset, chunk, 0, remaining);
					int idx = 0;
					int chunkStart = 0;
					while (idx < chunk.length) {
						int next;
						advance: {
							skip: {
								// '~1' escape
								if (chunk[idx] == (byte) '~' && idx < chunk.length - 1) {
									next = idx + 1;
									if (chunk[next] == (byte) '1') {
										if (idx != 0 && idx != chunkStart) {
											next = idx;
										} else {
											if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
												this.endEncoding(this.getEncodingType(), codewords);
											}
											codewords.add((byte) -24);
											chunkStart += 2;
											if (After != null) break advance;
										}
										byte[] block = new byte[next - chunkStart];
										if (block.length > 0) {
											System.arraycopy(chunk, chunkStart, block, 0, block.length);
											encodeBase256(block, true, codewords);
										}
										if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
											this.endEncoding(this.getEncodingType(), codewords);
										}
										codewords.add((byte) -24);
										chunkStart = next + 2;
										idx = next + 1;
										if (After != null) break skip;
									}
								}
								next = idx;
								// '~2' followed by six bytes
								if (chunk[next] == (byte) '~' && next < chunk.length - 1
										&& chunk[next + 1] == (byte) '2' && next + 7 <= chunk.length) {
									idx = next + 7;
									beforeHeader: {
										if (next == 0 || next == offset) {
											if (this.getEncodingType() == DataMatrixEncodingType.AUTOASCII) break beforeHeader;
											this.endEncoding(this.getEncodingType(), codewords);
											if (After != null) break beforeHeader;
										}
										byte[] block = new byte[next - chunkStart];
										if (block.length > 0) {
											System.arraycopy(chunk, chunkStart, block, 0, block.length);
											encodeBase256(block, true, codewords);
										}
										if (this.getEncodingType() != DataMatrixEncodingType.AUTOASCII) {
											this.endEncoding(this.getEncodingType(), codewords);
										}
									}
									if (chunk.length >= idx) {
										int headerStart = next + 2;
										next += 8;
										encodeStructuredAppend(chunk, headerStart, next, codewords);
										if (After != null) {
											chunkStart = next;
											break skip;
										}
										next = idx;
									}
									encodeStructuredAppend(chunk, next + 2, chunk.length, codewords);
									chunkStart = next + 8;
									next += 7;
								}
								break advance;
							}
							next = idx;
						}
						idx = next + 1;
						if (After == null) break;
					}
					if (chunkStart < chunk.length) {
						byte[] block = new byte[chunk.length - chunkStart];
						System.arraycopy(chunk, chunkStart, block, 0, chunk.length - chunkStart);
						encodeBase256(block, true, codewords);
					}
				}
				// The offset moves by a full chunkSize even after the shorter tail, which takes it
				// past the input end and ends the loop.
				offset += chunkSize;
			} while (offset < rawBytes.length);
			if (isPadded()) {
				codewords = pad(codewords);
			}
			if (After != null) {
				return codewords;
			}
		}

		boolean structuredAppend;
		try {
			structuredAppend = isStructuredAppend();
		} catch (BarCodeException ex) {
			throw passThrough(ex);
		}

		singleSymbol: {
			if (structuredAppend) {
				// For structured append, the single-symbol path is taken only if data, three
				// codewords and the buffer fit in capacity minus 4; otherwise control drops to the
				// split below.
				if (rawBytes.length + 2 + 1 + codewords.getLength() > getCapacity() - 4) {
					break singleSymbol;
				}
			}
			// Base 256 is opened once for the whole input, so the prefix and the data share one
			// mode.
			if (this.getEncodingType() != DataMatrixEncodingType.BASE256) {
				this.endEncoding(this.getEncodingType(), codewords);
				this.beginEncoding(DataMatrixEncodingType.BASE256, codewords);
			}
			// The same length-prefix and randomising scheme as encodeBase256, inlined here with
			// this method's own revOffset.
			int length = rawBytes.length;
			if (length < 250) {
				int shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + length;
				if (shiftedValue <= 255) {
					codewords.add((byte) shiftedValue);
				}
				if (shiftedValue > 255 || After == null) {
					codewords.add((byte) (shiftedValue - 256));
				}
			}
			if (length >= 250 || After == null) {
				int shiftedValue = length / 250 + 249;
				shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + shiftedValue;
				if (shiftedValue <= 255) {
					codewords.add((byte) shiftedValue);
				}
				if (shiftedValue > 255 || After == null) {
					codewords.add((byte) (shiftedValue - 256));
				}

				shiftedValue = length % 250;
				shiftedValue = 149 * (codewords.getLength() + revOffset) % 255 + 1 + shiftedValue;
				if (shiftedValue <= 255) {
					codewords.add((byte) shiftedValue);
				}
				if (shiftedValue > 255 || After == null) {
					codewords.add((byte) (shiftedValue - 256));
				}
			}
			for (int i = 0; i < length; i++) {
				int r = 149 * (codewords.getLength() + revOffset) % 255 + 1 + DataMatrixEncoder.toUnsigned(rawBytes[i]);
				if (r <= 255) {
					codewords.add((byte) r);
				}
				if (r > 255 || After == null) {
					codewords.add((byte) (r - 256));
				}
				if (After == null) break;
			}
			// Here padding also depends on encodeFnc1. Recursive calls below pass false, so a
			// chunk is not padded on its own.
			if (isPadded() && encodeFnc1) {
				codewords = pad(codewords);
			}
			if (After != null) {
				return codewords;
			}
		}

		// split the data over several symbols
		int chunkSize = getCapacity() - codewords.getLength() - 3 - 4;
		// Same split as above but with only seven reserved codewords. Example: capacity 50 with 3
		// buffered gives a chunk size of 40.
		if (chunkSize <= 0) {
			throw new BarCodeException(errorMessage);
		}
		int remaining = rawBytes.length + chunkSize;
		int offset = 0;
		do {
			if (offset != 0) {
				if (codewords.getLength() == 0) {
					throw new BarCodeException(errorMessage);
				}
				codewords = nextSymbol(codewords);
			}
			remaining -= chunkSize;
			byte[] chunk;
			// The chunk holds chunkSize bytes while a full chunk remains, otherwise just the bytes
			// left.
			if (remaining >= chunkSize) {
				chunk = new byte[chunkSize];
				System.arraycopy(rawBytes, offset, chunk, 0, chunkSize);
				if (After == null) {
					chunk = new byte[remaining];
					System.arraycopy(rawBytes, offset, chunk, 0, remaining);
				}
			} else {
				chunk = new byte[remaining];
				System.arraycopy(rawBytes, offset, chunk, 0, remaining);
			}
			// Set only for the first chunk, when the fill character is FNC1 and resources exist.
			boolean fnc1First = offset == 0 && forceFill == DataMatrixFunctionCharacter.FNC1 && After != null;
			// Each chunk is encoded by a recursive call into the current symbol's buffer, and the
			// returned buffer replaces it.
			codewords = encodeSegments(chunk, false, fnc1First, autoSelect, codewords, forceFill);
			offset += chunkSize;
		} while (offset < rawBytes.length);
		// The last symbol is padded once, after all chunks have been written.
		if (isPadded()) {
			codewords = pad(codewords);
		}
		return codewords;
	}
}
