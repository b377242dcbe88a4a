package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates and unfilters PNG image data and splits off its alpha channel.
 */
public class PngDecoder {
	private byte[] data;
	private byte[] softMask;

	public PngDecoder() {
	}

	/**
	 * Decodes an image with an alpha channel: grey and alpha, or RGB and alpha, of bytesPerSample bytes each.
	 */
	public PngDecoder(byte[] zlibData, int width, int height, boolean gray, int bytesPerSample) {
		int colors = gray ? 1 : 3;
		int pixelBytes = (colors + 1) * bytesPerSample;
		byte[] raw = unfilter(inflate(zlibData), width * pixelBytes, height, pixelBytes);
		data = new byte[width * height * colors * bytesPerSample];
		softMask = new byte[width * height];
		for (int p = 0, in = 0, out = 0; p < width * height; p++) {
			for (int i = 0; i < colors * bytesPerSample; i++) {
				data[out++] = raw[in++];
			}
			softMask[p] = raw[in];
			in += bytesPerSample;
		}
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Gets the alpha channel, 8 bits a pixel.
	 */
	public byte[] getSoftMask() {
		return softMask;
	}

	/**
	 * Decodes an image of 16 bit samples without alpha; the samples stay 16 bit.
	 */
	public byte[] decode16Bit(byte[] zlibData, int width, int height) {
		byte[] filtered = inflate(zlibData);
		int rowLength = filtered.length / height - 1;
		return unfilter(filtered, rowLength, height, rowLength / width);
	}

	static byte[] inflate(byte[] zlibData) {
		Inflater inflater = new Inflater();
		inflater.setInput(zlibData);
		byte[] out = new byte[Math.max(zlibData.length * 4, 64)];
		int length = 0;
		try {
			while (!inflater.finished() && !inflater.needsInput() && !inflater.needsDictionary()) {
				if (length == out.length) {
					byte[] grown = new byte[out.length * 2];
					System.arraycopy(out, 0, grown, 0, length);
					out = grown;
				}
				length += inflater.inflate(out, length, out.length - length);
			}
		} catch (DataFormatException e) {
			throw new GeneratorException(e.toString());
		} finally {
			inflater.end();
		}
		byte[] result = new byte[length];
		System.arraycopy(out, 0, result, 0, length);
		return result;
	}

	/**
	 * Undoes the PNG row filters (None, Sub, Up, Average, Paeth) of rows that each begin with their filter byte.
	 */
	static byte[] unfilter(byte[] filtered, int rowLength, int height, int pixelBytes) {
		byte[] out = new byte[rowLength * height];
		pixelBytes = Math.max(pixelBytes, 1);
		for (int y = 0; y < height; y++) {
			int filter = filtered[y * (rowLength + 1)];
			int in = y * (rowLength + 1) + 1;
			int row = y * rowLength;
			for (int x = 0; x < rowLength; x++) {
				int a = x >= pixelBytes ? out[row + x - pixelBytes] & 0xFF : 0;
				int b = y > 0 ? out[row + x - rowLength] & 0xFF : 0;
				int c = x >= pixelBytes && y > 0 ? out[row + x - rowLength - pixelBytes] & 0xFF : 0;
				int value = filtered[in + x] & 0xFF;
				switch (filter) {
				case 1: value += a; break;
				case 2: value += b; break;
				case 3: value += (a + b) / 2; break;
				case 4: value += paeth(a, b, c); break;
				default: break;
				}
				out[row + x] = (byte) value;
			}
		}
		return out;
	}

	private static int paeth(int a, int b, int c) {
		int p = a + b - c;
		int pa = Math.abs(p - a);
		int pb = Math.abs(p - b);
		int pc = Math.abs(p - c);
		return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
	}
}
