/*
 * Models the five Data Matrix function character choices as fixed instances with int values 0 to
 * 4, each given a display name. A static array of names is filled once by decoding length-linked
 * parts in two passes. getName maps each value to a slot in that array, and toString returns the
 * same name. Equality compares values only.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies function character used.
 *
 */
public final class DataMatrixFunctionCharacter extends Enums {
	
	public static final int VAR_MACRO05 = 0;
	public static final int VAR_MACRO06 = 1;
	public static final int VAR_READERPROGRAMMING = 2;
	public static final int VAR_FNC1 = 3;
	public static final int VAR_NONE = 4;
	
	/**
	 * Slot order follows decoding, not value order, so getName's switch alone links a value to its
	 * name.
	 */
	private static final String[] names;
	
	public static final DataMatrixFunctionCharacter MACRO05 = new DataMatrixFunctionCharacter(VAR_MACRO05);
	public static final DataMatrixFunctionCharacter MACRO06 = new DataMatrixFunctionCharacter(VAR_MACRO06);
	public static final DataMatrixFunctionCharacter READERPROGRAMMING = new DataMatrixFunctionCharacter(VAR_READERPROGRAMMING);
	public static final DataMatrixFunctionCharacter FNC1 = new DataMatrixFunctionCharacter(VAR_FNC1);
	public static final DataMatrixFunctionCharacter NONE = new DataMatrixFunctionCharacter(VAR_NONE);
	
	/**
	 * Unmasks c in place with this class's own keys. Position i % 7 picks a key (238 for remainder
	 * 6), which is XORed with off before it is applied, so at i = 2 the key is 3 ^ off. The result
	 * is interned.
	 */
	private static String decodeString(int off, char[] c) {
		int length = c.length;
		for(int i = 0; length > i; i++) {
			char ch = c[i];
			int v = 238;
			switch(i % 7) {
			case 0:
				v = 68;
				break;
			case 1:
				v = 63;
				break;
			case 2:
				v = 3;
				break;
			case 3:
				v = 38;
				break;
			case 4:
				v = 29;
				break;
			case 5:
				v = 124;
				break;
			}

			v = v ^ off;
			c[i] = (char) (ch ^ v);
		}
		return new String(c).intern();
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A one-char part gets an extra XOR with 238 before decodeString applies its position-0
		// key.
		if (chars.length < 2) {
			chars[0] ^= 238;
		}
		return chars;
	}
	
	/**
	 * Initializes a new instance of the DataMatrixFunctionCharacter class.
	 * 
	 * @param value
	 */
	private DataMatrixFunctionCharacter(int value) {
		super(value);
	}

	/**
	 * Determines whether the supplied object equals this
	 * DataMatrixFunctionCharacter object.
	 * 
	 * @param o
	 * @return true, if equal, otherwise false.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof DataMatrixFunctionCharacter)
				&& (((DataMatrixFunctionCharacter) o).getValue() == this
						.getValue());
	}

	/**
	 * Gets the name of the DataMatrixFunctionCharacter object.
	 * 
	 * @return string
	 */
	@Override
	public String getName() {
		// For example, VAR_NONE (4) reads names[0] and VAR_FNC1 (3) reads names[1]. Other values
		// return their digits.
		switch (getValue()) {
		case VAR_MACRO05:
			return names[2];
		case VAR_MACRO06:
			return names[4];
		case VAR_READERPROGRAMMING:
			return names[3];
		case VAR_FNC1:
			return names[1];
		case VAR_NONE:
			return names[0];
		default:
			return String.valueOf(this.getValue());
		}
	}

	/**
	 * Returns a string that represents the current
	 * DataMatrixFunctionCharacter object.
	 * 
	 * @return string
	 */
	@Override
	public String toString() {
		return this.getName();
	}

	static {
		String[] decoded = new String[5];
		int index = 0;
		// each part is preceded by its length
		int end = -1;
		int partLength = 4;
		// The first pass decodes with offset 133 into the leading slots. It reads each next part
		// length from the char just after a part and stops once end reaches 17.
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(133, toChars(""
					.substring(start, end)));
			if (end >= 17) {
				break;
			}
			partLength = ""
					.charAt(end);
		}
		
		end = -1;
		partLength = 17;
		// The second pass starts with a 17-char part covering indices 0 to 16, so end is 17. It
		// decodes with offset 219 and stops once end reaches 25.
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(219, toChars(""
					.substring(start, end)));
			if (end >= 25) {
				break;
			}
			partLength = ""
					.charAt(end);
		}
		names = decoded;
	}
}
