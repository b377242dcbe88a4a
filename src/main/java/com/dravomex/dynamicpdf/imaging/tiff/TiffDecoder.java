package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Base of the classes that turn the data of a TIFF image into an image XObject.
 */
public abstract class TiffDecoder extends Resource {
	private static int primaryFlag = 0;
	private static int secondaryFlag = 1;
	private static int controlFlag = 0;
	private static int secondaryControlFlag = 1;

	protected TiffDecoder() {
	}

	public static int getPrimaryFlag() {
		return primaryFlag;
	}

	public static int getSecondaryFlag() {
		return secondaryFlag;
	}

	public static int getControlFlag() {
		return controlFlag;
	}

	public static int getSecondaryControlFlag() {
		return secondaryControlFlag;
	}

	// Writes the image XObject; decoding has been done when the decoder was made.
	@Override
	public abstract void draw(DocumentWriter writer);

	public byte[] getBytes() {
		return getImageBytes();
	}

	public byte[] getImageBytes() {
		return getPixelData();
	}

	public byte[] getPixelData() {
		return null;
	}

	// Reverses the bit order of each byte (TIFF FillOrder 2).
	protected void reverseBitOrder(byte[] data) {
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
	}
}
