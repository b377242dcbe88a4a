/*
 * Turns a TIFF raster into a PDF image XObject. The constructor reads the directory's tags and
 * then reads every strip, letting subclasses decompress each one. It joins the results,
 * interleaves separate planes and undoes the predictor where needed, so imageBytes is complete
 * before draw runs. draw checks the colour layout and writes the dictionary and stream through
 * writeImageStart and writeImageEnd.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.ByteArrayOutputStream;

/**
 * Base of the TIFF images whose strips are read and decoded into one raster.
 */
public abstract class TiffRasterImage extends TiffDecoder {
	private int width;
	private int height;
	private int rowsPerStrip;
	private int bitsPerSample = 1;
	private int samplesPerPixel = 1;
	private int photometric;
	private byte[] imageBytes;

	protected TiffRasterImage(ImageFileDirectory ifd, int width, int height) {
		this.width = width;
		this.height = height;
		this.rowsPerStrip = height;
		int[] offsets = null;
		int[] counts = null;
		boolean planar = false;
		int predictor = 1;
		// Tags looked up: 258 BitsPerSample (only the first value is kept), 262
		// PhotometricInterpretation, 273 StripOffsets, 277 SamplesPerPixel, 278 RowsPerStrip, 279
		// StripByteCounts, 284 PlanarConfiguration (2 means separate planes) and 317 Predictor.
		if (find(ifd, 258))
			bitsPerSample = ifd.readShortArray()[0];
		if (find(ifd, 262))
			photometric = ifd.readShort();
		if (find(ifd, 273))
			offsets = ifd.readValueArray();
		if (find(ifd, 277))
			samplesPerPixel = ifd.readShortOrLong();
		if (find(ifd, 278))
			rowsPerStrip = ifd.readShortOrLong();
		if (find(ifd, 279))
			counts = ifd.readValueArray();
		if (find(ifd, 284))
			planar = ifd.readShort() == 2;
		if (find(ifd, 317))
			predictor = ifd.readShort();
		ifd.moveBackTo(256);
		// Without tag 278 the whole image counts as one strip. More offsets than counts is
		// rejected, and extra counts are ignored.
		if (offsets == null || counts == null || offsets.length > counts.length)
			throw new ImageParsingException("Invalid TIFF strip information.");
		imageBytes = readImageData(ifd, offsets, counts, planar);
		// Differencing is undone only for 8-bit samples; other depths are left as stored.
		if (predictor == 2 && bitsPerSample == 8)
			undoPredictor();
	}

	private static boolean find(ImageFileDirectory ifd, int tag) {
		return ifd.moveBackTo(tag) || ifd.moveTo(tag);
	}

	// Reads the strips one after the other, each decompressed by decompress.
	protected byte[] readImageData(ImageFileDirectory ifd, int[] offsets, int[] counts, boolean assumePlanar) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < offsets.length; i++) {
			byte[] strip = new byte[counts[i]];
			ifd.readBytes(offsets[i], strip, 0, counts[i]);
			decompress(strip, out);
		}
		byte[] data = out.toByteArray();
		// Planes are merged only for separate planes holding two or more whole-byte samples.
		// Otherwise the decoded bytes are returned unchanged.
		if (!assumePlanar || samplesPerPixel < 2 || bitsPerSample % 8 != 0)
			return data;
		return interleavePlanes(data);
	}

	// Merges separate colour planes into interleaved samples, one pixel after another.
	private byte[] interleavePlanes(byte[] data) {
		// Example: a 2 by 1 RGB image at 8 bits has planes of 2 bytes, so R0 R1 G0 G1 B0 B1
		// becomes R0 G0 B0 R1 G1 B1. Samples missing from short data stay zero.
		int bytes = bitsPerSample / 8;
		int plane = width * height * bytes;
		byte[] result = new byte[plane * samplesPerPixel];
		for (int s = 0; s < samplesPerPixel; s++)
			for (int p = 0; p < plane && s * plane + p + bytes <= data.length; p += bytes)
				System.arraycopy(data, s * plane + p, result, p * samplesPerPixel + s * bytes, bytes);
		return result;
	}

	// Subclasses decompress each strip; an uncompressed one is copied.
	protected void decompress(byte[] strip, ByteArrayOutputStream out) {
		out.write(strip, 0, strip.length);
	}

	// Horizontal differencing: each sample was stored as the difference to the one on its left.
	private void undoPredictor() {
		// Example with one sample per pixel: a row stored as 10, 5, 3 becomes 10, 15, 18. Byte
		// addition wraps modulo 256, and a trailing partial row is left unchanged.
		int rowLength = width * samplesPerPixel;
		for (int row = 0; (row + 1) * rowLength <= imageBytes.length; row++) {
			int start = row * rowLength;
			for (int i = start + samplesPerPixel; i < start + rowLength; i++)
				imageBytes[i] += imageBytes[i - samplesPerPixel];
		}
	}

	public byte[] getImageBytes() {
		return imageBytes;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getRowsPerStrip() {
		return rowsPerStrip;
	}

	// Photometric interpretation 0 (white is zero) stores black as 1.
	public boolean getBlackIsOne() {
		return photometric == 0;
	}

	@Override
	public void draw(DocumentWriter writer) {
		// Photometric 2 needs three samples and 5 needs four. Any other value is treated as gray
		// with one sample, and palette images (3) are refused.
		int components = photometric == 2 ? 3 : photometric == 5 ? 4 : 1;
		if (photometric == 3 || samplesPerPixel != components)
			throw new ImageParsingException("Unsupported TIFF colour layout.");
		writeImageStart(writer, false, bitsPerSample,
				components == 3 ? text_DeviceRGB : components == 4 ? text_DeviceCMYK : text_DeviceGray);
		// With white as zero, Decode [1 0] inverts the gray values so that 0 shows as white.
		if (photometric == 0) {
			writer.writeName(text_Decode);
			writer.writeArrayOpen();
			writer.writeNumber1();
			writer.writeNumber0();
			writer.writeArrayClose();
		}
		writeImageEnd(writer);
	}

	// Opens the image XObject's dictionary and writes its size and colour space.
	protected void writeImageStart(DocumentWriter writer, boolean interpolate, int bits, byte[] colorSpace) {
		// The dictionary is left open so that callers can add entries such as Decode before
		// writeImageEnd closes it.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_XObject);
		writer.writeName(text_Subtype);
		writer.writeName(text_Image);
		if (interpolate) {
			writer.writeName(text_Interpolate);
			writer.writeBoolean(true);
		}
		writer.writeName(text_Width);
		writer.writeNumber(width);
		writer.writeName(text_Height);
		writer.writeNumber(height);
		writer.writeName(text_BitsPerComponent);
		writer.writeNumber(bits);
		writer.writeName(text_ColorSpace);
		writer.writeName(colorSpace);
	}

	// Closes the dictionary and writes the image bytes as its stream.
	protected void writeImageEnd(DocumentWriter writer) {
		writer.writeName(text_Length);
		// The bytes are written unfiltered, so Length is simply their count.
		writer.writeLength(imageBytes.length);
		writer.writeDictionaryClose();
		writer.writeStream(imageBytes, imageBytes.length);
		writer.writeEndObject();
	}
}
