/*
 * Holds an image's width, height, digest, data length and uid, which are set once in the
 * constructor and then only read. An image that has already been written can be matched this way
 * and its object reused.
 */
package com.dravomex.dynamicpdf.imaging;

/**
 * Identifies an image already written, for reuse of its object.
 */
public class ImageDigestEntry {
	private int width;
	private int height;
	private byte[] digest;
	private int dataLength;
	private long uid;

	public ImageDigestEntry(int width, int height, byte[] digest, int dataLength, long uid) {
		this.width = width;
		this.height = height;
		this.digest = digest;
		this.dataLength = dataLength;
		this.uid = uid;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getDigest() {
		return digest;
	}

	public int getDataLength() {
		return dataLength;
	}

	public long getUid() {
		return uid;
	}
}
