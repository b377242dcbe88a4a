/*
 * Draws a numeric string as a bar code image by encoding each digit into three-bit groups, spaced
 * and transposed into rows. drawBarCode removes spaces from the value and may append a check
 * digit. It then fills the shared bars BitSet through appendSpaces and appendBars, tracking its
 * length in bitCount. writeSymbol then widens and transposes those bits and writes them as an
 * inline image sized by getSymbolWidth. Both drawBarCode and getSymbolWidth apply the same
 * check-digit rule, so their digit counts stay in step.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.HorizontalOffset;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

public class Postnet extends BarCode {
	public Postnet(String value, float x, float y) {
		super(value, x, y, 9F, 9F * 72.0F / 198.0F);
	}

	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xA7;
		}
		return chars;
	}

	/**
	 * XORs each char in place with i combined with one of seven keys picked by index mod 7, then
	 * interns the result; the passed array is overwritten.
	 */
	private static String decode(int i, char[] strs) {
		int length = strs.length;
		for (int index = 0; length > index; index++) {
			char ch = strs[index];
			int position = index % 7;
			int key;
			if (position == 0)
				key = 62;
			else if (position == 1)
				key = 147;
			else if (position == 2)
				key = 2;
			else if (position == 3)
				key = 243;
			else if (position == 4)
				key = 168;
			else if (position == 5)
				key = 210;
			else
				key = 167;
			strs[index] = (char) (ch ^ (i ^ key));
		}

		return (new String(strs)).intern();
	}

	/**
	 * Returns its argument unchanged, so every catch block using it rethrows the same exception
	 * object.
	 */
	private static Exception passThrough(Exception exception) {
		return exception;
	}

	/**
	 * Appends one empty group of three clear bits and advances bitCount by three; writeSymbol
	 * relies on every group being three bits wide when it divides bitCount by 3.
	 */
	private void appendSpaces() {
		for (int i = 0; 3 > i; i++) {
			bitCount++;
			bars.set(bitCount - 1, false);
		}

	}

	/**
	 * Appends one bar group: two set bits followed by one clear bit.
	 */
	private void appendBars() {
		for (int i = 0; 2 > i; i++) {
			bitCount++;
			bars.set(bitCount - 1, true);
		}

		for (int i1 = 0; 1 > i1; i1++) {
			bitCount++;
			bars.set(bitCount - 1, false);
		}

	}

	@Override
	protected void drawBarCode(PageWriter writer) {
		// Needed because the append helpers and writeSymbol both advance bitCount; without the
		// reset a second draw would start past the previous pattern.
		bitCount = 0;
		writer.setGraphicsMode();
		if (writer.getDocument().getTag() != null)
			super.beginTaggedContent(writer);
		writer.setFillColor(getColor());
		// A value of 0 always appends a check digit, 2 appends one only for 5, 9 or 11 digits, and
		// any other value encodes the digits as given.
		int check = getAppendCheckDigit().getValue();
		String strValue = getValue().replaceAll(" ", "").replaceAll("", "");

		byte[] buffer;
		if (check != 0) {
			if (check == 2) {
				if (strValue.length() == 5 || strValue.length() == 9 || strValue.length() == 11) {
					// The extra trailing slot receives the check digit; for "12345" the buffer has
					// six bytes.
					buffer = new byte[strValue.length() + 1];
					try {
						// texts[2] is the charset name passed to getBytes; texts[0] prefixes the
						// failure message.
						System.arraycopy(strValue.getBytes(texts[2]), 0, buffer, 0,
								strValue.getBytes(texts[2]).length);
					} catch (UnsupportedEncodingException e) {
						throw new GeneratorException(texts[0] + e);
					}
					computeCheckDigit(buffer);
				} else {
					try {
						buffer = strValue.getBytes(texts[2]);
					} catch (UnsupportedEncodingException e) {
						throw new GeneratorException(texts[0] + e);
					}
				}
			} else {
				try {
					buffer = strValue.getBytes(texts[2]);
				} catch (UnsupportedEncodingException e) {
					throw new GeneratorException(texts[0] + e);
				}
			}
		} else {
			buffer = new byte[strValue.length() + 1];
			try {
				System.arraycopy(strValue.getBytes(texts[2]), 0, buffer, 0,
						strValue.getBytes(texts[2]).length);
			} catch (UnsupportedEncodingException e) {
				throw new GeneratorException(texts[0] + e);
			}
			computeCheckDigit(buffer);
		}
		new HorizontalOffset(getX());
		// writeSymbol derives its row count from digitCount, so this count includes any check
		// digit.
		digitCount = buffer.length;
		// One empty group goes before and after the digits; six digits give 3 + 6*15 + 3 = 96
		// bits, or 32 groups.
		appendSpaces();
		int i = 0;
		do {
			if (buffer.length <= i)
				break;
			encodeDigit(buffer[i]);
			i++;
		} while (true);
		appendSpaces();
		writeSymbol(bars, writer);
		if (writer.getDocument().getTag() != null)
			Tag.endTaggedContent(writer);
	}

	private static final String texts[];
	/**
	 * Filled by the append helpers; bitCount is the index just past its last written bit.
	 */
	private BitSet bars = new BitSet(1116);
	private int bitCount;
	private int digitCount;
	private Calculate appendCheckDigit = Calculate.AUTO;

	// Decodes the string table; each entry after the first is preceded by its length.
	static {
		String ascs[] = new String[3];
		int i = 0;
		int start = 0;
		int end = 20;
		while (true) {
			ascs[i] = decode(71, toChars("".substring(start, end)));
			if (end >= 53)
				break;
			int length = "".charAt(end);
			start = end + 1;
			end = start + length;
			i++;
		}

		texts = ascs;
	}

	public Calculate getAppendCheckDigit() {
		return appendCheckDigit;
	}

	public void setAppendCheckDigit(Calculate value) {
		appendCheckDigit = value;
	}

	@Override
	public float getSymbolWidth() {
		// Mirrors the check-digit rule in drawBarCode so the width matches the drawn digit count.
		String value = getValue().replaceAll(" ", "").replaceAll("", "");
		int length = value.length();
		try {
			if (getAppendCheckDigit().getValue() == 0)
				length++;
		} catch (GeneratorException e1) {
			throw (GeneratorException) passThrough(e1);
		}
		try {
			int i = getAppendCheckDigit().getValue();
			if (i == 2) {
				try {
					if (value.length() == 5 || value.length() == 9
							|| value.length() == 11)
						length++;
				} catch (GeneratorException e2) {
					throw (GeneratorException) passThrough(e2);
				}
			}
		} catch (GeneratorException e3) {
			throw (GeneratorException) passThrough(e3);
		}
		// Each digit takes five groups, plus two end groups; five digits with a check digit give
		// length 6 and (6*5+2)X - 0.56X = 31.44X.
		return (length * 5 + 2) * getXDimension() - getXDimension() * 0.56F;
	}

	/**
	 * Each digit becomes five groups, three bars and two empty, for 15 bits. A byte outside
	 * '0'..'9' throws InvalidValueBarCodeException with texts[1], and because digits are encoded
	 * in order, a bad input byte throws before a check digit computed from it is reached.
	 */
	private void encodeDigit(byte digit) {
		switch (digit) {
		case 48: // '0'
			appendSpaces();
			appendSpaces();
			appendBars();
			appendBars();
			appendBars();
			return;

		case 49: // '1'
			appendBars();
			appendBars();
			appendBars();
			appendSpaces();
			appendSpaces();
			return;

		case 50: // '2'
			appendBars();
			appendBars();
			appendSpaces();
			appendBars();
			appendSpaces();
			return;

		case 51: // '3'
			appendBars();
			appendBars();
			appendSpaces();
			appendSpaces();
			appendBars();
			return;

		case 52: // '4'
			appendBars();
			appendSpaces();
			appendBars();
			appendBars();
			appendSpaces();
			return;

		case 53: // '5'
			appendBars();
			appendSpaces();
			appendBars();
			appendSpaces();
			appendBars();
			return;

		case 54: // '6'
			appendBars();
			appendSpaces();
			appendSpaces();
			appendBars();
			appendBars();
			return;

		case 55: // '7'
			appendSpaces();
			appendBars();
			appendBars();
			appendBars();
			appendSpaces();
			return;

		case 56: // '8'
			appendSpaces();
			appendBars();
			appendBars();
			appendSpaces();
			appendBars();
			return;

		case 57: // '9'
			appendSpaces();
			appendBars();
			appendSpaces();
			appendBars();
			appendBars();
			return;
		}
		try {
			throw new InvalidValueBarCodeException(texts[1]);
		} catch (GeneratorException e) {
			throw (GeneratorException) passThrough(e);
		}
	}

	// Stores in the last byte the digit that makes the digit sum a multiple of ten.
	private void computeCheckDigit(byte buffer[]) {
		// For "12345" the sum is 15, so the last byte is 58 - 5 = 53, which is '5', and the total
		// becomes 20; a sum already a multiple of ten yields 58, which is mapped to '0'.
		int i = 0;
		int sum = 0;
		for (; i < buffer.length - 1; i++)
			sum = sum + (buffer[i] - 48);

		try {
			buffer[i] = (byte) (58 - sum % 10);
			if (buffer[i] == 58)
				buffer[i] = 48;

		} catch (GeneratorException e) {
			throw (GeneratorException) passThrough(e);
		}
	}

	private void writeSymbol(BitSet bits, PageWriter writer) {
		float symbolWidth = getSymbolWidth();
		// Equals the group count after spacer groups are inserted: 32 groups become 2*32 - 1 = 63.
		int rows = (digitCount * 5 + 2) * 2 - 1;
		BitSet rotated = new BitSet(bitCount * 2 - 3);
		BitSet helper = new BitSet(bitCount * 2 - 3);
		int barCount = bitCount / 3;
		int i = 0;
		int index = 0;
		int bar = 0;
		// Inserts three set bits between consecutive bars.
		while (bar < barCount * 2 - 1) {
			if (bar % 2 == 0) {
				for (int j = 0; 3 > j; j++) {
					helper.set(index, bits.get(i));
					index++;
					i++;
				}
			} else {
				for (int j = 0; 3 > j; j++) {
					helper.set(index, true);
					index++;
					// bitCount grows by three for each inserted group, so afterwards it equals
					// helper's length of bitCount*2 - 3; 96 becomes 189.
					bitCount++;
				}
			}
			bar++;
		}
		int k = 0;
		int target = 0;
		// Transposes helper with step bitCount/rows (189/63 = 3): pass k gathers bit k of every
		// group, so rotated holds three rows of 63 bits.
		while (k < bitCount / rows) {
			int source = k;
			for (int row = 0; rows > row; row++) {
				rotated.set(target, helper.get(source));
				target++;
				source += bitCount / rows;
			}

			k++;
		}
		int nRows = getPixelsPerXDimension() * 3;
		// One column per group, 63 in the example; the image is getPixelsPerXDimension()*nCols
		// pixels wide, scaled to symbolWidth by getHeight.
		int nCols = bitCount / 3;
		byte data[] = createImageData(rotated, getPixelsPerXDimension(), nRows, nCols, 3);
		writer.writeInlineImage(getX(), getY() + getHeight(), symbolWidth, getHeight(),
				getPixelsPerXDimension() * nCols, 3 * nRows, data);
	}
}
