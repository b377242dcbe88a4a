package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies compaction mode.
 *
 */
public final class Compaction extends Enums {

	static final int VAR_BYTE = 0;
	static final int VAR_TEXT = 1;
	static final int VAR_NUMERIC = 2;
	static final int VAR_AUTOMATIC = 3;
	private static final String[] names;
	
	public static final Compaction BYTE = new Compaction(VAR_BYTE);
	public static final Compaction TEXT = new Compaction(VAR_TEXT);
	public static final Compaction NUMERIC = new Compaction(VAR_NUMERIC);
	public static final Compaction AUTOMATIC = new Compaction(VAR_AUTOMATIC);
	
	private static String decodeString(int off, char[] c) {
		int length = c.length;
		for(int i = 0; length > i; i++) {
			char ch = c[i];
			int v = 240;
			switch(i % 7) {
			case 0:
				v = 75;
				break;
			case 1:
				v = 36;
				break;
			case 2:
				v = 87;
				break;
			case 3:
				v = 135;
				break;
			case 4:
				v = 93;
				break;
			case 5:
				v = 46;
				break;
			}

			v = v ^ off;
			c[i] = (char) (ch ^ v);
		}
		return new String(c).intern();
	}
	
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 240;
		}
		return chars;
	}
	
	/**
	 * Initializes a new instance of the Compaction class.
	 * 
	 * @param value
	 */
	Compaction(int value) {
		super(value);
	}

	/**
	 * Determines whether the supplied object equals this Compaction object.
	 * 
	 * @param o
	 * @return true, if equal, otherwise false.
	 */
	@Override
	public boolean equals(Object o) {
		return (o instanceof Compaction)
				&& (((Compaction) o).getValue() == this.getValue());
	}

	/**
	 * Gets the name of the Compaction object.
	 * 
	 * @return string
	 */
	@Override
	public String getName() {
		switch (getValue()) {
		case VAR_BYTE:
			return names[1];
		case VAR_TEXT:
			return names[0];
		case VAR_NUMERIC:
			return names[2];
		case VAR_AUTOMATIC:
			return names[3];
		default:
			return String.valueOf(this.getValue());
		}
	}

	/**
	 * Returns a string that represents the current Compaction object.
	 * 
	 * @return string
	 */
	@Override
	public String toString() {
		return this.getName();
	}
	
	static {
		String[] decoded = new String[4];
		int index = 0;
		// each part is preceded by its length
		int end = -1;
		int partLength = 4;
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(234, toChars("".substring(start, end)));
			if (end >= 9) {
				break;
			}
			partLength = "".charAt(end);
		}

		end = -1;
		partLength = 7;
		while (true) {
			int start = end + 1;
			end = partLength + start;
			decoded[index++] = decodeString(202, toChars("".substring(start, end)));
			if (end >= 17) {
				break;
			}
			partLength = "".charAt(end);
		}
		names = decoded;
	}
}
