package com.dravomex.dynamicpdf;

public class OutputIntentVersion extends Enums {
	
	public static final int VAR_PDF_X = 0;
	
	public static final int VAR_PDF_A = 1;
	
	private static final String[] names;
	
	// Builds the name table from a length-prefixed encoded segment.
	static {
		String[] decoded = new String[2];
		char segmentLength = '\u0005';
		int end = -1;
		int index = 0;
		while (true) {
			int start = end + 1;
			end = segmentLength + start;
			String value = decode(171, toPaddedChars("".substring(start, end)));
			int nextIndex = index + 1;
			decoded[index] = value;
			if (end >= 11) {
				break;
			}
			segmentLength = "".charAt(end);
			index = nextIndex;
		}
		names = decoded;
	}

	public static final OutputIntentVersion PDF_X = new OutputIntentVersion(
			VAR_PDF_X);
	
	public static final OutputIntentVersion PDF_A = new OutputIntentVersion(
			VAR_PDF_A);
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; i += 1) {
			int mask = 70;
			char current = chars[i];
			switch (i % 7) {
			case 0:
				mask = 24;
				break;
			case 1:
				mask = 1;
				break;
			case 2:
				mask = 167;
				break;
			case 3:
				mask = 148;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 237;
			}

			chars[i] = (char) (current ^ (key ^ mask));
		}

		return new String(chars).intern();
	}

	private static char[] toPaddedChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 0x46);
		}

		return chars;
	}

	private OutputIntentVersion(int value) {
		super(value);
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_PDF_X:
			return names[0];
		case VAR_PDF_A:
			return names[1];
		default:
			return String.valueOf(this.getValue());
		}
	}

	public String toString() {
		return this.getName();
	}
}
