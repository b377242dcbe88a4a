/*
 * Holds a stream's dictionary together with the place of its data in the source buffer. getRawData
 * copies that slice, decrypts it once when a security handler reports encryption, and caches it.
 * getData goes on to inflate it and undo a PNG predictor when the dictionary asks for them. draw
 * writes the entries, except the one switched off in the constructor, and then writeStream adds a
 * fresh length and the raw, still compressed, bytes.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A stream object read from a source PDF: its dictionary and its data.
 */
public class MergedImageStream extends PdfDictionary {
	private int dataOffset;
	private int dataLength;
	/**
	 * May be null, in which case the data is used as stored.
	 */
	private SecurityHandler2 security;
	private byte[] rawData;

	MergedImageStream(byte[] data, int offset, DictionaryEntry firstEntry, int dataOffset, int dataLength, int end,
			ObjectSource source, SecurityHandler2 security) {
		super(data, offset, firstEntry, end, source);
		this.dataOffset = dataOffset;
		this.dataLength = dataLength;
		this.security = security;
		for (DictionaryEntry e = firstEntry; e != null; e = e.getNext()) {
			if (e.getKey().getHash() == 211216860) // Length is written anew
				e.setEnabled(false);
		}
	}

	@Override
	public boolean isStream() {
		return true;
	}

	// The stream data as stored, decrypted.
	byte[] getRawData() {
		// The cached array itself is returned, so a caller's changes show in later reads and
		// writes.
		if (rawData == null) {
			rawData = new byte[dataLength];
			System.arraycopy(super.getData(), dataOffset, rawData, 0, dataLength);
			if (security != null && security.isEncrypted())
				security.decrypt(rawData, 0, rawData.length);
		}
		return rawData;
	}

	// The stream data with a FlateDecode filter and its PNG predictor undone.
	@Override
	public byte[] getData() {
		MergedContent filter = resolved(get(111594775));
		// Only a lone filter is handled; with two or more filters the raw data is returned
		// undecoded.
		if (filter instanceof PdfArray && ((PdfArray) filter).size() == 1)
			filter = resolved(((PdfArray) filter).get(0));
		if (!(filter instanceof PdfName) || ((PdfName) filter).getHash() != 35923684)
			return getRawData();
		byte[] inflated = inflate(getRawData());
		MergedContent parms = resolved(get(567551866));
		if (parms instanceof PdfArray && ((PdfArray) parms).size() == 1)
			parms = resolved(((PdfArray) parms).get(0));
		if (parms instanceof PdfDictionary) {
			PdfDictionary p = (PdfDictionary) parms;
			int predictor = intValue(p.get(272962267), 1);
			if (predictor >= 10) { // Columns, Colors and BitsPerComponent give the row length
				// pixelBits is the product of the first two values read (defaults 1 and 8). The
				// row length is the third value (default 1) times pixelBits, rounded up to whole
				// bytes. For example, 3 and 8 with 100 give 24 bits, (100*24+7)/8 = 300 bytes per
				// row and 3 bytes per pixel.
				int pixelBits = intValue(p.get(62835649), 1) * intValue(p.get(399613543), 8);
				return unpredict(inflated, (intValue(p.get(62834398), 1) * pixelBits + 7) / 8, Math.max(1, pixelBits / 8));
			}
		}
		return inflated;
	}

	private MergedContent resolved(MergedContent value) {
		// Without a source, values are used unresolved.
		return value == null || getSource() == null ? value : value.resolve(getSource().getResolver());
	}

	private int intValue(MergedContent value, int defaultValue) {
		value = resolved(value);
		return value instanceof PdfNumber ? ((PdfNumber) value).getValue() : defaultValue;
	}

	static byte[] inflate(byte[] data) {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
		byte[] buffer = new byte[4096];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				// Stops when nothing comes out and more input or a dictionary is needed, so
				// truncated data yields what was inflated so far.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
					break;
				out.write(buffer, 0, n);
			}
		} catch (DataFormatException e) {
			throw new MergerException("Invalid compressed stream: " + e.getMessage());
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}

	// Each row starts with a PNG filter type byte (predictors 10 to 15).
	static byte[] unpredict(byte[] data, int rowLength, int pixelBytes) {
		// A partial row left at the end is dropped.
		int rows = data.length / (rowLength + 1);
		byte[] out = new byte[rows * rowLength];
		for (int r = 0; r < rows; r++) {
			int type = data[r * (rowLength + 1)];
			int in = r * (rowLength + 1) + 1;
			int o = r * rowLength;
			for (int i = 0; i < rowLength; i++) {
				int left = i >= pixelBytes ? out[o + i - pixelBytes] & 0xFF : 0;
				int up = r > 0 ? out[o + i - rowLength] & 0xFF : 0;
				int upLeft = r > 0 && i >= pixelBytes ? out[o + i - rowLength - pixelBytes] & 0xFF : 0;
				int x = data[in + i] & 0xFF;
				// Type 0 and unknown types copy the byte, and the (byte) cast wraps sums modulo
				// 256. For example, type 1 with pixelBytes 1 turns 10, 5, 5 into 10, 15, 20.
				switch (type) {
				case 1: x += left; break;
				case 2: x += up; break;
				case 3: x += (left + up) / 2; break;
				case 4: {
					int p = left + up - upLeft;
					int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
					// Paeth ties go to left, then to up.
					x += pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft;
					break;
				}
				}
				out[o + i] = (byte) x;
			}
		}
		return out;
	}

	public int getWidth() {
		return intValue(get(396774696), 0);
	}

	public int getHeight() {
		return intValue(get(144087516), 0);
	}

	// Image streams may be shared by identical images of the output.
	public boolean isCacheable() {
		MergedContent subtype = resolved(get(332800284));
		return subtype instanceof PdfName && ((PdfName) subtype).getHash() == 162929125;
	}

	// Writes the Length of the data, closes the dictionary and writes the data.
	public void writeStream(DocumentWriter writer) {
		// Runs after the entries so the new Length follows them; it is the length of the decrypted
		// raw bytes, which are what is written.
		byte[] raw = getRawData();
		writer.writeName(Resource.text_Length);
		writer.writeLength(raw.length);
		writer.writeDictionaryClose();
		writer.writeStream(raw, raw.length);
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (!isWritable())
			return;
		writer.writeDictionaryOpen();
		drawEntries(writer);
		writeStream(writer);
	}
}
