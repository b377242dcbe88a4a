package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A name object read from a source PDF.
 */
public class PdfName extends DirectObject {
	private byte[] name;
	private int hash;
	private String text;

	// offset is the position of the slash; end is the first byte after the name.
	PdfName(byte[] data, int offset, int end) {
		super(data, offset, 0);
		name = new byte[end - offset - 1];
		System.arraycopy(data, offset + 1, name, 0, name.length);
		hash = hash(name);
		setEndOffset(skipWhiteSpace(end));
	}

	// Each character counts (c - 64) in base 64; every run of five characters is xored in.
	static int hash(byte[] name) {
		int result = 0;
		for (int i = 0; i < name.length; i += 5) {
			int part = 0;
			for (int j = i; j < i + 5 && j < name.length; j++)
				part = part * 64 + ((name[j] & 0xFF) - 64);
			result ^= part;
		}
		return result;
	}

	public String getName() {
		if (text == null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < name.length; i++) {
				if (name[i] == '#' && i + 2 < name.length) {
					sb.append((char) Integer.parseInt(new String(name, i + 1, 2), 16));
					i += 2;
				} else {
					sb.append((char) (name[i] & 0xFF));
				}
			}
			text = sb.toString();
		}
		return text;
	}

	public int getHash() {
		return hash;
	}

	public int getId() {
		return hash;
	}

	public int getCode() {
		return hash;
	}

	public int getNameHash() {
		return hash;
	}

	// The index named by a name of digits, as used for option indexes of button fields.
	public int getIndex() {
		return Integer.parseInt(getName());
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.NAMEOBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (isWritable())
			writer.writeName(name);
	}
}
