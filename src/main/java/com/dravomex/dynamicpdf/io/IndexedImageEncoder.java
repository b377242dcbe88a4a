package com.dravomex.dynamicpdf.io;

/**
 * Makes the soft mask of a palette image from the alpha values of its palette entries.
 */
public class IndexedImageEncoder {
	private final int width;
	private final int height;
	private final int bitDepth;
	private byte[] imageData;
	private byte[] alphaValues;

	public IndexedImageEncoder(int width, int height, int bitDepth) {
		this.width = width;
		this.height = height;
		this.bitDepth = bitDepth;
	}

	/**
	 * Sets the image's PNG data (zlib compressed and filtered palette indices).
	 */
	public void setImageData(byte[] data) {
		this.imageData = data;
	}

	public void setAlphaValues(byte[] alpha) {
		this.alphaValues = alpha;
	}

	/**
	 * Gets the alpha of each pixel, 8 bits a pixel; entries without an alpha value are opaque.
	 */
	public byte[] getSoftMask() {
		int rowLength = (width * bitDepth + 7) / 8;
		byte[] indices = PngDecoder.unfilter(PngDecoder.inflate(imageData), rowLength, height, 1);
		byte[] mask = new byte[width * height];
		int perByte = 8 / bitDepth;
		int max = (1 << bitDepth) - 1;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int b = indices[y * rowLength + x / perByte] & 0xFF;
				int index = (b >> ((perByte - 1 - x % perByte) * bitDepth)) & max;
				mask[y * width + x] = index < alphaValues.length ? alphaValues[index] : (byte) 255;
			}
		}
		return mask;
	}
}
