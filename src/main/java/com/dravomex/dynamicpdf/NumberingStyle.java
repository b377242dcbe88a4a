package com.dravomex.dynamicpdf;

public final class NumberingStyle extends Enums {
	
	public static final int VAR_NUMERIC = 0;
	
	public static final int VAR_ALPHABETIC_LOWERCASE = 1;
	
	public static final int VAR_ALPHABETIC_UPPERCASE = 2;
	
	public static final int VAR_ROMAN_LOWERCASE = 3;
	
	public static final int VAR_ROMAN_UPPERCASE = 4;
	
	public static final int VAR_NONE = 5;
	
	private static final String[] names;
	
	// Builds the name table from two length-prefixed encoded segments.
	static {
		String[] decoded = new String[6];
		int secondEnd = -1;
		int firstEnd = -1;
		char firstLength = '\u0004';
		int index = 0;
		int nextIndex;
		while (true) {
			int start = firstEnd + 1;
			firstEnd = firstLength + start;
			String value = decode(28,
					toPaddedChars(""
					.substring(start, firstEnd)));
			nextIndex = index + 1;
			decoded[index] = value;
			if (firstEnd >= 52) {
				break;
			}
			firstLength = ""
					.charAt(firstEnd);
			index = nextIndex;
		}
		char secondLength = '\u000e';
		while (true) {
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			String value = decode(25,
					toPaddedChars(""
					.substring(start, secondEnd)));
			int following = nextIndex + 1;
			decoded[nextIndex] = value;
			if (secondEnd >= 29) {
				break;
			}
			secondLength = ""
					.charAt(secondEnd);
			nextIndex = following;
		}
		names = decoded;
	}

	public static final NumberingStyle NUMERIC = new NumberingStyle(
			VAR_NUMERIC);
	
	public static final NumberingStyle ALPHABETIC_LOWERCASE = new NumberingStyle(
			VAR_ALPHABETIC_LOWERCASE);
	
	public static final NumberingStyle ALPHABETIC_UPPERCASE = new NumberingStyle(
			VAR_ALPHABETIC_UPPERCASE);
	
	public static final NumberingStyle ROMAN_LOWERCASE = new NumberingStyle(
			VAR_ROMAN_LOWERCASE);
	
	public static final NumberingStyle ROMAN_UPPERCASE = new NumberingStyle(
			VAR_ROMAN_UPPERCASE);
	
	public static final NumberingStyle NONE = new NumberingStyle(VAR_NONE);
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; i += 1) {
			int mask = 22;
			char current = chars[i];
			switch (i % 7) {
			case 0:
				mask = 225;
				break;
			case 1:
				mask = 249;
				break;
			case 2:
				mask = 153;
				break;
			case 3:
				mask = 25;
				break;
			case 4:
				mask = 240;
				break;
			case 5:
				mask = 118;
			}

			chars[i] = (char) (current ^ (mask ^ key));
		}

		return new String(chars).intern();
	}

	private static char[] toPaddedChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 0x16);
		}

		return chars;
	}

	private NumberingStyle(int value) {
		super(value);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof NumberingStyle)) {
			return false;
		} else {
			return ((NumberingStyle) obj).getValue() == this.getValue();
		}
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_NUMERIC:
			return names[1];
		case VAR_ALPHABETIC_LOWERCASE:
			return names[2];
		case VAR_ALPHABETIC_UPPERCASE:
			return names[3];
		case VAR_ROMAN_LOWERCASE:
			return names[5];
		case VAR_ROMAN_UPPERCASE:
			return names[4];
		case VAR_NONE:
			return names[0];
		default:
			return String.valueOf(this.getValue());
		}
	}

	public String toString() {
		return this.getName();
	}
}
