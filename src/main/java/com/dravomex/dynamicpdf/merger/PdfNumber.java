/*
 * Parses a number token into a float and remembers whether it held a decimal point.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A number object read from a source PDF.
 */
public class PdfNumber extends DirectObject {
	private float value;
	private boolean real;

	PdfNumber(byte[] data, int offset, int end) {
		super(data, offset, 0);
		String text = new String(data, offset, end - offset);
		// The real flag lets draw write integers back without a fraction.
		real = text.indexOf('.') >= 0;
		try {
			value = Float.parseFloat(text);
		} catch (NumberFormatException e) {
			// A token that Float cannot parse fails with the text in the message.
			throw new MergerException("Invalid number in PDF: " + text);
		}
		setEndOffset(skipWhiteSpace(end));
	}

	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getValue() {
		return (int) value;
	}

	public int getIntValue() {
		return (int) value;
	}

	public int intValue() {
		return (int) value;
	}

	public float getFloatValue() {
		return value;
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.NUMBEROBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (!isWritable())
			return;
		if (real)
			writer.writeNumber(value);
		else
			writer.writeNumber((int) value);
	}
}
