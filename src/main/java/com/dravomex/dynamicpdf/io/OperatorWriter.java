/*
 * Appends content stream operators and their operands as bytes to an array that doubles in size
 * when full. Subclasses build on write, writeNumber and writeOperator. fillColor and strokeColor
 * hold the last colors set, which lets PageWriter skip writing a color that is already current;
 * resetState clears them after a restore so the next color is written again.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.RgbColor;

/**
 * Writes the operators of a content stream into a growing buffer.
 */
public class OperatorWriter {
	/**
	 * Starts at 1024 bytes, and only the first length bytes hold output.
	 */
	protected byte[] content = new byte[1024];
	protected int length;
	protected Object fillColor;
	protected Object strokeColor;

	/**
	 * Gets the bytes written so far.
	 */
	public byte[] getContent() {
		byte[] bytes = new byte[length];
		System.arraycopy(content, 0, bytes, 0, length);
		return bytes;
	}

	public int getLength() {
		return length;
	}

	/**
	 * Grows to twice the old size, or to exactly what is needed if that is more: with 1024 bytes,
	 * length 1000 and count 100, the array becomes 2048.
	 */
	private void ensure(int count) {
		if (length + count > content.length) {
			byte[] grown = new byte[Math.max(length + count, content.length * 2)];
			System.arraycopy(content, 0, grown, 0, length);
			content = grown;
		}
	}

	public void write(byte[] bytes) {
		ensure(bytes.length);
		System.arraycopy(bytes, 0, content, length, bytes.length);
		length += bytes.length;
	}

	/**
	 * Writes a whole number in decimal digits, as after a resource name prefix.
	 */
	public void write(int value) {
		write(Integer.toString(value));
	}

	/**
	 * Each char is cast to one byte, so only chars up to 255 are kept whole and higher ones lose
	 * their upper bits; this is why ensure can reserve one byte per char.
	 */
	protected void write(String text) {
		ensure(text.length());
		for (int i = 0; i < text.length(); i++) {
			content[length++] = (byte) text.charAt(i);
		}
	}

	protected void writeByte(int b) {
		ensure(1);
		content[length++] = (byte) b;
	}

	/**
	 * Writes a number followed by a space, to four decimal places.
	 */
	protected void writeNumber(float value) {
		// Rounds to the nearest ten-thousandth, then writes the whole part and the fraction
		// without trailing zeros: -1.25 scales to -12500, giving whole part 1 and fraction 2500,
		// which is written as "-1.25 ", while 3 is written as "3 ".
		long scaled = Math.round((double) value * 10000);
		StringBuilder text = new StringBuilder();
		if (scaled < 0) {
			text.append('-');
			scaled = -scaled;
		}
		text.append(scaled / 10000);
		long fraction = scaled % 10000;
		if (fraction != 0) {
			// Adding 10000 pads the fraction to four digits, so a fraction of 5 becomes "0005" and
			// is written as .0005.
			String digits = Long.toString(10000 + fraction).substring(1);
			int end = digits.length();
			// The loop always stops, because a fraction that is not zero has at least one nonzero
			// digit.
			while (digits.charAt(end - 1) == '0') {
				end--;
			}
			text.append('.').append(digits, 0, end);
		}
		write(text.append(' ').toString());
	}

	protected void writeOperator(String operator) {
		write(operator);
		writeByte('\n');
	}

	public void write_q_(boolean resetState) {
		writeOperator("q");
	}

	/**
	 * Restores the graphics state; with resetState the state the writer keeps track of is forgotten too.
	 */
	public void write_Q(boolean resetState) {
		writeOperator("Q");
		if (resetState) {
			resetState();
		}
	}

	/**
	 * Forgets the tracked colors so that the next color set is written even if it matches the old
	 * one; PageWriter also clears its own tracked state here.
	 */
	protected void resetState() {
		fillColor = null;
		strokeColor = null;
	}

	public void write_cm(float a, float b, float c, float d) {
		write_cm(a, b, c, d, 0, 0);
	}

	/**
	 * Translation only: unit scale, no skew, moved by x, y.
	 */
	public void write_cm(float x, float y) {
		write_cm(1, 0, 0, 1, x, y);
	}

	public void write_cm(float a, float b, float c, float d, float e, float f) {
		writeNumber(a);
		writeNumber(b);
		writeNumber(c);
		writeNumber(d);
		writeNumber(e);
		writeNumber(f);
		writeOperator("cm");
	}

	public void write_g_(Grayscale color) {
		writeNumber(color.getGrayLevel());
		writeOperator("g");
	}

	public void write_G(Grayscale color) {
		writeNumber(color.getGrayLevel());
		writeOperator("G");
	}

	public void write_rg_(RgbColor color) {
		writeNumber(color.getR());
		writeNumber(color.getG());
		writeNumber(color.getB());
		writeOperator("rg");
	}

	public void write_RG(RgbColor color) {
		writeNumber(color.getR());
		writeNumber(color.getG());
		writeNumber(color.getB());
		writeOperator("RG");
	}

	public void write_k_(CmykColor color) {
		writeNumber(color.getC());
		writeNumber(color.getM());
		writeNumber(color.getY());
		writeNumber(color.getK());
		writeOperator("k");
	}

	public void write_K(CmykColor color) {
		writeNumber(color.getC());
		writeNumber(color.getM());
		writeNumber(color.getY());
		writeNumber(color.getK());
		writeOperator("K");
	}
}
