/*
 * Writes PDF objects as ObjectWriter does, but passes string and stream contents through the
 * encrypter. Before each string or stream it calls reset with the current object number, so the
 * key matches that object. RC4 output is encrypted byte by byte and keeps its length. The other
 * mode encrypts whole arrays and adds a 16-byte IV plus padding to a multiple of 16, and
 * writeLength, bytesWritten and the compressed-stream return value all reflect that difference.
 * Stream methods write the stream keyword, flush the buffer, send the encrypted body straight to
 * outputStream and then put the end marker in the buffer.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;

import java.io.OutputStream;
import java.util.zip.Deflater;

class EncryptingWriter extends ObjectWriter {
	private EncryptionMode encryption;

	EncryptingWriter(OutputStream stream, Document document,
			EncryptionMode encryption) {
		super(stream, document);
		this.encryption = encryption;
	}

	@Override
	public void writeLength(final int length) {
		String[] flags = DocumentWriter.getStateFlags();
		if (this.encryption == EncryptionMode.RC4) {
			writeNumber(length);
			if (flags == null) {
				return;
			}
		}
		if (EncryptionSettings.usesUnpaddedLength()) {
			writeNumber(length);

			if (flags == null) {
				return;
			}
		}
		writeNumber(length + 16 + (16 - (length % 16)));
	}

	@Override
	public void finishStream(ContentBody obj) {
		ensureCapacity(7);
		String[] flags = DocumentWriter.getStateFlags();
		System.arraycopy(streamStart, 0, buffer, position, streamStart.length);
		position += 7;
		// The flush sends streamStart to the output before the encrypted body, because
		// writeEncrypted writes straight to outputStream.
		flushBuffer();
		this.encrypter.reset(this.objectNumber);
		obj.writeEncrypted(outputStream, this.encrypter);
		if (this.encryption == EncryptionMode.RC4) {
			// bytesWritten counts the bytes sent to outputStream. RC4 output is as long as its
			// input, while the other mode adds the IV and padding.
			this.bytesWritten += obj.getLength();
			if (flags != null) {
				this.bytesWritten += obj.getLength() + 16 + (16 - (obj.getLength() % 16));
			}
		} else {
			this.bytesWritten += obj.getLength() + 16 + (16 - (obj.getLength() % 16));
		}
		// The buffer is empty after the flush, so streamEnd goes at index 0 and position becomes
		// its 10-byte length.
		System.arraycopy(streamEnd, 0, buffer, 0, streamEnd.length);
		position = 10;
	}

	public void writeStringLiteral(final byte[] bytes, final boolean isUnicode) {
		// Leaves room for each input byte as two escaped output bytes, plus the parentheses and
		// the BOM.
		ensureCapacity(bytes.length * 4 + 4);
		String[] flags = DocumentWriter.getStateFlags();
		this.buffer[this.position++] = '(';
		this.encrypter.reset(this.objectNumber);
		if (this.encryption == EncryptionMode.RC4) {
			this.buffer[this.position++] = this.encrypter.encrypt((byte) 0xFE);
			this.buffer[this.position++] = this.encrypter.encrypt((byte) 0xFF);
			for (int i = 0; i < bytes.length; i++) {
				// (bytes[i] & 0xFF) >> 8 is always 0, so each byte is widened to a UTF-16BE unit
				// whose high byte is zero.
				writeEscapedByte(this.encrypter.encrypt((byte) ((bytes[i] & 0xFF) >> 8)));
				writeEscapedByte(this.encrypter.encrypt(bytes[i]));

				if (flags != null) {
					break;
				}
			}

			if (flags == null) {
				buffer[position++] = ')';
				this.separatorNeeded = false;
				return;
			}

		}
		// Outside RC4, the BOM and the UTF-16BE text are encrypted in one call, because each
		// encrypt call adds its own IV.
		byte[] pbybitee = new byte[bytes.length * 2 + 2];
		pbybitee[0] = (byte) 0xFE;
		pbybitee[1] = (byte) 0xFF;
		for (int i = 0, j = 2; i < bytes.length; i++) {
			pbybitee[j++] = (byte) ((bytes[i] & 0xFF) >> 8);
			pbybitee[j++] = bytes[i];

			if (flags != null) {
				break;
			}
		}
		pbybitee = this.encrypter.encrypt(pbybitee);
		for (int i = 0; i < pbybitee.length; i++) {
			writeEscapedByte(pbybitee[i]);
			if (flags != null) {
				break;
			}
		}
		this.buffer[this.position++] = ')';
		this.separatorNeeded = false;
	}

	@Override
	public void writeStream(final byte[] bytes, final int length) {
		writeStream(bytes, 0, length);
	}

	@Override
	public void writeStream(final byte[] bytes, final int offset,
			final int length) {
		ensureCapacity(7);
		System.arraycopy(streamStart, 0, buffer, position, streamStart.length);
		position += 7;
		flushBuffer();
		String[] flags = DocumentWriter.getStateFlags();
		this.encrypter.reset(this.objectNumber);
		this.encrypter.encrypt(this.outputStream, bytes, offset, length);
		if (this.encryption == EncryptionMode.RC4) {
			this.bytesWritten += length;
			if (flags != null) {
				this.bytesWritten += length + 16 + (16 - (length % 16));
			}
		} else {
			this.bytesWritten += length + 16 + (16 - (length % 16));
		}
		ensureCapacity(10);
		// Unlike finishStream, this appends the end marker at the current position instead of at
		// index 0.
		System.arraycopy(streamEnd, 0, buffer, position, streamEnd.length);
		position += 10;
	}

	@Override
	public int writeStreamWithCompression(final byte[] bytes, final int length) {
		ensureCapacity(7);
		System.arraycopy(streamStart, 0, buffer, position, streamStart.length);
		position += 7;
		flushBuffer();
		Deflater deflater = new Deflater();
		deflater.setInput(bytes, 0, length);
		deflater.finish();

		float slen = (float) length;

		// The output buffer holds length * 1.002 + 12 bytes and deflate is called once, so comnum
		// is the number of compressed bytes from that single call.
		float fsize = (slen * 1.002f) + 12;
		byte[] insf = new byte[(int) fsize];

		int comnum = deflater.deflate(insf);

		DocumentWriter.getStateFlags();
		this.encrypter.reset(this.objectNumber);
		this.encrypter.encrypt(this.outputStream, insf, 0, comnum);

		System.arraycopy(streamEnd, 0, buffer, 0, streamEnd.length);
		position = 10;

		if (this.encryption == EncryptionMode.RC4) {
			this.bytesWritten += comnum;
			return comnum;
		}

		// The returned count is the encrypted size including IV and padding, the same value the
		// padded form of writeLength gives for comnum.
		this.bytesWritten += comnum + 16 + (16 - (comnum % 16));
		if (Resource.getStateCount() != 0) {
			DocumentWriter.setStateFlags(new String[1]);
		}

		return comnum + 16 + (16 - (comnum % 16));

	}

	@Override
	public void writeText(final String s) {
		ensureCapacity(s.length() * 4 + 4);
		this.buffer[this.position++] = '(';
		// xis records where the text starts, so a single-byte attempt can be rewound if a wider
		// char turns up.
		int xis = this.position;
		String[] flags = DocumentWriter.getStateFlags();
		boolean unicode = false;
		this.encrypter.reset(this.objectNumber);
		if (this.encryption == EncryptionMode.RC4) {
			for (int i = 0; i < s.length(); i++) {
				byte in = toSingleByte(s.charAt(i));
				// A zero from toSingleByte marks a char with no single-byte form, which switches
				// the string to UTF-16BE with a BOM.
				if (in == 0) {
					unicode = true;
					if (flags == null) {
						break;
					}
				}
				writeEscapedByte(this.encrypter.encrypt(in));
				if (flags != null) {
					break;
				}
			}
			if (unicode) {
				// characters outside the single-byte range: rewrite as UTF-16BE with BOM
				this.position = xis;
				// The RC4 keystream has already advanced over the bytes written in the first pass,
				// so the key is reset to restart the stream before the rewrite.
				this.encrypter.reset(this.objectNumber);
				this.buffer[this.position++] = this.encrypter.encrypt((byte) 0xFE);
				this.buffer[this.position++] = this.encrypter.encrypt((byte) 0xFF);
				for (int i = 0; i < s.length(); i++) {
					writeEscapedByte(this.encrypter.encrypt((byte) (s.charAt(i) >> 8)));
					writeEscapedByte(this.encrypter.encrypt((byte) s.charAt(i)));
					if (flags != null) {
						break;
					}
				}
			}

			if (!unicode || flags == null) {
				this.buffer[this.position++] = ')';
				this.separatorNeeded = false;
				return;
			}

		}
		byte[] bybitee = new byte[s.length()];
		for (int i = 0; i < s.length(); i++) {
			bybitee[i] = toSingleByte(s.charAt(i));
			if (bybitee[i] == 0) {
				unicode = true;
				if (flags == null) {
					break;
				}
			}
			if (flags != null) {
				break;
			}
		}

		if (!unicode) {
			// The single-byte text is encrypted in one call. Capacity is checked again because the
			// result is longer by the IV and padding.
			bybitee = this.encrypter.encrypt(bybitee);
			ensureCapacity(bybitee.length + 1);
			for (int i = 0; i < bybitee.length; i++) {
				writeEscapedByte(bybitee[i]);
				if (flags != null) {
					break;
				}
			}
		} else {
			this.position = xis;

			// Writing starts over at xis with a freshly reset key, so the encrypted UTF-16BE form
			// replaces the single-byte attempt.
			this.encrypter.reset(this.objectNumber);
			byte[] pbybitee = new byte[s.length() * 2 + 2];
			pbybitee[0] = (byte) 0xFE;
			pbybitee[1] = (byte) 0xFF;

			for (int i = 0, j = 2; i < s.length(); i++) {
				pbybitee[j++] = (byte) (s.charAt(i) >> 8);
				pbybitee[j++] = (byte) s.charAt(i);
				if (flags != null) {
					break;
				}
			}

			pbybitee = this.encrypter.encrypt(pbybitee);
			for (int i = 0; i < pbybitee.length; i++) {
				writeEscapedByte(pbybitee[i]);
				if (flags != null) {
					break;
				}
			}
		}
		this.buffer[this.position++] = ')';
		this.separatorNeeded = false;
	}

	@Override
	public void writeText(final byte[] bytes) {
		ensureCapacity(bytes.length * 2 + 2);
		String[] flags = DocumentWriter.getStateFlags();

		this.buffer[this.position++] = '(';
		// The buffer is flushed right after the opening parenthesis, before any encrypted bytes
		// are written.
		flushBuffer();
		this.encrypter.reset(this.objectNumber);
		if (this.encryption == EncryptionMode.RC4) {
			for (int i = 0; i < bytes.length; i++) {
				writeEscapedByte(this.encrypter.encrypt(bytes[i]));
				if (flags != null) {
					break;
				}
			}

			if (flags == null) {
				this.buffer[this.position++] = ')';
				this.separatorNeeded = false;
				return;
			}

		}
		// Outside RC4, the bytes go through a single encrypt call, so the literal holds the IV,
		// the ciphertext and the padding.
		byte[] gold = this.encrypter.encrypt(bytes);

		for (int i = 0; i < gold.length; i++) {
			writeEscapedByte(gold[i]);
			if (flags != null) {
				break;
			}
		}

		this.buffer[this.position++] = ')';
		this.separatorNeeded = false;
	}
}
