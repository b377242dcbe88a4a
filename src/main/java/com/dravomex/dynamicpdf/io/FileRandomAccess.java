/*
 * Reads, seeks and skips within an open file through its FileChannel, whose position serves as the
 * file pointer. I/O failures surface as GeneratorException.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Random access over an open file.
 */
public class FileRandomAccess extends RandomAccessSource {
	private final FileInputStream stream;
	private final FileChannel channel;

	public FileRandomAccess(FileInputStream stream) {
		this.stream = stream;
		this.channel = stream.getChannel();
	}

	public void close() {
		try {
			// Closing the stream also closes its channel.
			stream.close();
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	public int getFilePointer() {
		try {
			return (int) channel.position();
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	public int length() {
		try {
			return (int) channel.size();
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	public int read() {
		byte[] one = new byte[1];
		return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
	}

	public int read(byte[] bytes, int offset, int count) {
		try {
			int total = 0;
			// A channel read may return fewer bytes than asked, so this loops until count is
			// filled or the file ends. A partial read returns the bytes read, and reading nothing
			// returns -1.
			while (total < count) {
				int n = channel.read(ByteBuffer.wrap(bytes, offset + total, count - total));
				if (n < 0) {
					return total == 0 ? -1 : total;
				}
				total += n;
			}
			return total;
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	public void seek(int position) {
		try {
			channel.position(position);
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	public int skip(int count) {
		int start = getFilePointer();
		// Skipping is clamped to the file's end: at position 90 of 100, skip(20) moves 10.
		int end = Math.min(start + count, length());
		seek(end);
		return end - start;
	}
}
