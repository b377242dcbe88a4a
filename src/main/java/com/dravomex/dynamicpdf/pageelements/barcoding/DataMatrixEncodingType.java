/*
 * Models the ten Data Matrix encoding types as fixed instances, each holding an int value from 0
 * to 9 and a display name. The names sit in one static array that the static initializer fills by
 * slicing length-linked parts and unmasking each with decodeString. getName picks a slot per value
 * and toString returns it. Two instances are equal whenever their values match.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies the encoding data mapping type.
 *
 */
public final class DataMatrixEncodingType extends Enums {

	public static final int VAR_AUTO = 0;
	public static final int VAR_AUTOASCII = 1;
	public static final int VAR_ASCII = 2;
	public static final int VAR_EXTENDEDASCII = 3;
	public static final int VAR_DOUBLEDIGIT = 4;
	public static final int VAR_C40 = 5;
	public static final int VAR_TEXT = 6;
	public static final int VAR_ANSIX12 = 7;
	public static final int VAR_EDIFACT = 8;
	public static final int VAR_BASE256 = 9;
	
	/**
	 * Filled once in the static initializer. Slots follow decoding order, not value order, so only
	 * the switch in getName ties a value to its name.
	 */
	private static final String[] names;

	public static final DataMatrixEncodingType AUTO = new DataMatrixEncodingType(VAR_AUTO);
	public static final DataMatrixEncodingType AUTOASCII = new DataMatrixEncodingType(VAR_AUTOASCII);
	public static final DataMatrixEncodingType ASCII = new DataMatrixEncodingType(VAR_ASCII);
	public static final DataMatrixEncodingType EXTENDEDASCII = new DataMatrixEncodingType(VAR_EXTENDEDASCII);
	public static final DataMatrixEncodingType DOUBLEDIGIT = new DataMatrixEncodingType(VAR_DOUBLEDIGIT);
	public static final DataMatrixEncodingType C40 = new DataMatrixEncodingType(VAR_C40);
	public static final DataMatrixEncodingType TEXT = new DataMatrixEncodingType(VAR_TEXT);
	public static final DataMatrixEncodingType ANSIX12 = new DataMatrixEncodingType(VAR_ANSIX12);
	public static final DataMatrixEncodingType EDIFACT = new DataMatrixEncodingType(VAR_EDIFACT);
	public static final DataMatrixEncodingType BASE256 = new DataMatrixEncodingType(VAR_BASE256);
	
	/**
	 * Unmasks c in place and returns the interned string. Each char is XORed with a key picked by
	 * i % 7 (remainder 6 uses 145), and that key is first XORed with off, so at i = 7 the key is
	 * 191 ^ off.
	 */
	private static String decodeString(int off, char[] c) {
		int length = c.length;
		for(int i = 0; length > i; i++) {
			char ch = c[i];
			int v = 145;
			switch(i % 7) {
			case 0:
				v = 191;
				break;
			case 1:
				v = 162;
				break;
			case 2:
				v = 53;
				break;
			case 3:
				v = 177;
				break;
			case 4:
				v = 147;
				break;
			case 5:
				v = 161;
				break;
			}

			v = v ^ off;
			c[i] = (char) (ch ^ v);
		}
		return new String(c).intern();
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char part gets an extra XOR with 145 here, on top of the key decodeString later
		// applies at position 0.
		if (chars.length < 2) {
			chars[0] ^= 145;
		}
		return chars;
	}
	
	/**
	 * Initializes a new instance of the DataMatrixEncodingType class.
	 * 
	 * @param value
	 */
	private DataMatrixEncodingType(int value) {
		super(value);
	}

	/**
	 * Determines whether the supplied object equals this
	 * DataMatrixEncodingType object.
	 * 
	 * @param o
	 * @return true, if equal, otherwise false.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof DataMatrixEncodingType)
				&& (((DataMatrixEncodingType) o).getValue() == this.getValue());
	}

	/**
	 * Gets the name of the DataMatrixEncodingType object.
	 * 
	 * @return string
	 */
	@Override
	public String getName() {
		// Slots are not in value order: VAR_AUTO (0) reads names[2] and VAR_TEXT (6) reads
		// names[0]. Any value outside these cases returns its digits instead.
		switch (this.getValue()) {
		case VAR_AUTO:
			return names[2];
		case VAR_AUTOASCII:
			return names[4];
		case VAR_ASCII:
			return names[6];
		case VAR_EXTENDEDASCII:
			return names[3];
		case VAR_DOUBLEDIGIT:
			return names[5];
		case VAR_C40:
			return names[7];
		case VAR_TEXT:
			return names[0];
		case VAR_ANSIX12:
			return names[9];
		case VAR_EDIFACT:
			return names[8];
		case VAR_BASE256:
			return names[1];
		default:
			return String.valueOf(this.getValue());
		}
	}

	/**
	 * Returns a string that represents the current DataMatrixEncodingType
	 * object.
	 * 
	 * @return string
	 */
	@Override
	public String toString() {
		return this.getName();
	}
	
	static {
		String[] decoded = new String[10];
		int index = 0;
		// each part is preceded by its length
		int end = -1;
		int partLength = 4;
		// Each part starts one past the previous end and spans partLength chars, and the char at
		// end holds the next part's length. With partLength 4, the first part is indices 0 to 3,
		// index 4 gives the next length and the next part starts at 5. The loop stops once end
		// reaches 63.
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(177,
					toChars("".substring(start, end)));
			if (end >= 63) {
				break;
			}
			partLength = "".charAt(end);
		}

		// The second pass continues filling from the current index, restarts at position 0 of its
		// own source with a 7-char part, and stops once end reaches 15.
		end = -1;
		partLength = 7;
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(34,
					toChars("".substring(start, end)));
			if (end >= 15) {
				break;
			}
			partLength = "".charAt(end);
		}
		names = decoded;
	}
}
