package com.dravomex.dynamicpdf.io;

/**
 * Input that can be read from any position.
 */
public abstract class RandomAccessSource {
	public abstract void close();

	public abstract int getFilePointer();

	public abstract int length();

	public abstract int read();

	public abstract int read(byte[] bytes, int offset, int count);

	public abstract void seek(int position);

	public abstract int skip(int count);
}
