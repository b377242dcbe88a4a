/*
 * Defines four page-mode constants, each a singleton that wraps an integer code and passes it to
 * Enums through the private constructor. The static block fills the shared names table by cutting
 * length-prefixed segments from literals and running each through toPaddedChars, then decode.
 * getName maps each code to a slot of that table and falls back to the decimal code. equals
 * compares codes, and toString delegates to getName.
 */
package com.dravomex.dynamicpdf;

public class NonFullScreenPageMode extends Enums {
	
	public static final int VAR_SHOW_NONE = 0;
	
	public static final int VAR_SHOW_OUTLINES = 1;
	
	public static final int VAR_SHOW_THUMBNAILS = 2;
	
	public static final int VAR_SHOW_OPTIONALCONTENT = 3;
	
	private static final String[] names;
	
	// Builds the name table from two length-prefixed encoded segments.
	static {
		String[] decoded = new String[4];
		// Both end markers start at -1, so each first segment begins at offset 0.
		int secondEnd = -1;
		int index = 0;
		// Later segment lengths are read from the character right after each segment's end.
		char firstLength = '\b';
		int firstEnd = -1;
		int nextIndex;
		while (true) {
			int start = firstEnd + 1;
			firstEnd = firstLength + start;
			String value = decode(89,
					toPaddedChars(""
					.substring(start, firstEnd)));
			nextIndex = index + 1;
			decoded[index] = value;
			// The slot is written before this check, so at least one entry is always stored.
			if (firstEnd >= 28) {
				break;
			}
			firstLength = ""
					.charAt(firstEnd);
			index = nextIndex;
		}
		char secondLength = '\f';
		while (true) {
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			String value = decode(144,
					toPaddedChars(""
					.substring(start, secondEnd)));
			// The second loop keeps filling slots after the first loop's last one.
			int following = nextIndex + 1;
			decoded[nextIndex] = value;
			if (secondEnd >= 27) {
				break;
			}
			secondLength = "".charAt(secondEnd);
			nextIndex = following;
		}
		names = decoded;
	}

	public static final NonFullScreenPageMode SHOW_NONE = new NonFullScreenPageMode(
			VAR_SHOW_NONE);
	
	public static final NonFullScreenPageMode SHOW_OUTLINES = new NonFullScreenPageMode(
			VAR_SHOW_OUTLINES);
	
	public static final NonFullScreenPageMode SHOW_THUMBNAILS = new NonFullScreenPageMode(
			VAR_SHOW_THUMBNAILS);
	
	public static final NonFullScreenPageMode SHOW_OPTIONALCONTENT = new NonFullScreenPageMode(
			VAR_SHOW_OPTIONALCONTENT);
	
	private static String decode(int key, char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; i += 1) {
			int mask = 11;
			char current = chars[i];
			// Positions with i % 7 == 6 keep the default mask 11; with key 89, position 0 uses 252
			// ^ 89 = 165.
			switch (i % 7) {
			case 0:
				mask = 252;
				break;
			case 1:
				mask = 209;
				break;
			case 2:
				mask = 180;
				break;
			case 3:
				mask = 130;
				break;
			case 4:
				mask = 21;
				break;
			case 5:
				mask = 41;
			}

			chars[i] = (char) (current ^ (mask ^ key));
		}

		return new String(chars).intern();
	}

	private static char[] toPaddedChars(String value) {
		char[] chars = value.toCharArray();
		// A one-character segment gets an extra XOR with 0xb before decode.
		if (chars.length < 2) {
			int first = 0;
			chars[first] = (char) (chars[first] ^ 0xb);
		}

		return chars;
	}

	private NonFullScreenPageMode(int value) {
		super(value);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof NonFullScreenPageMode)) {
			return false;
		} else {
			return ((NonFullScreenPageMode) obj).getValue() == this.getValue();
		}
	}

	public String getName() {
		switch (this.getValue()) {
		case VAR_SHOW_NONE:
			return names[0];
		case VAR_SHOW_OUTLINES:
			// The slots are not in code order: outlines reads slot 2, and optional content reads
			// slot 1.
			return names[2];
		case VAR_SHOW_THUMBNAILS:
			return names[3];
		case VAR_SHOW_OPTIONALCONTENT:
			return names[1];
		default:
			// Any other code yields its decimal text, for example 7 gives "7".
			return String.valueOf(this.getValue());
		}
	}

	public String toString() {
		return this.getName();
	}
}
