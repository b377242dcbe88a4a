/*
 * Defines five artifact type constants whose names are decoded at class load by two run loops.
 * Each loop has its own key, starting length and end limit, and both fill one shared array.
 * getName then maps each constant's value to exactly one slot of that array, and toString returns
 * the same text.
 */
package com.dravomex.dynamicpdf;

/**
 * An artifact type.
 */
public final class ArtifactType extends Enums {
	//Define standard enumerations
	public static final int VAR_PAGINATION = 0;
	public static final int VAR_LAYOUT = 1;
	public static final int VAR_PAGE = 2;
	public static final int VAR_BACKGROUND = 3;
	public static final int VAR_NONE = 4;
	private static final String[] names;
	public static final ArtifactType PAGINATION;
	public static final ArtifactType LAYOUT;
	public static final ArtifactType PAGE;
	public static final ArtifactType BACKGROUND;
	public static final ArtifactType NONE;

	static {
		// Each entry is stored as a run whose length is given by the character following the previous run
		String[] decoded = new String[5];
		int index = 0;
		char runLength = (char) 4;
		int end = -1;
		while (true) {
			int start = end + 1;
			end = runLength + start;
			String name = decodeString(111, toDecodedChars(""
					.substring(start, end)));
			decoded[index++] = name;
			if (end >= 22) {
				break;
			}
			runLength = "".charAt(end);
		}
		// The second loop restarts its positions at -1 with its own starting length of 4 and reads
		// a separate string. index is not reset, so its names land after those of the first loop.
		char secondRunLength = (char) 4;
		int secondEnd = -1;
		while (true) {
			int start = secondEnd + 1;
			secondEnd = secondRunLength + start;
			String name = decodeString(203, toDecodedChars("".substring(start, secondEnd)));
			decoded[index++] = name;
			if (secondEnd >= 15) {
				break;
			}
			secondRunLength = "".charAt(secondEnd);
		}
		names = decoded;
		PAGINATION = new ArtifactType(0);
		LAYOUT = new ArtifactType(1);
		PAGE = new ArtifactType(2);
		BACKGROUND = new ArtifactType(3);
		NONE = new ArtifactType(4);
	}

	private ArtifactType(int i) {
		super(i);
	}
	
	/**
	 * Each character is XORed with key combined with a mask chosen by its position mod 7. The
	 * array is changed in place and the result is interned, so equal names share one pooled
	 * instance.
	 */
	private static String decodeString(int key, char chars[]) {
		int length = chars.length;
		int mask = 0;
		for(int index = 0; length > index; index++) {
			switch(index % 7) {
				case 0: // '\0'
					mask = 253;
					break;

				case 1: // '\001'
					mask = 22;
					break;

				case 2: // '\002'
					mask = 37;
					break;

				case 3: // '\003'
					mask = 205;
					break;

				case 4: // '\004'
					mask = 109;
					break;

				case 5: // '\005'
					mask = 52;
					break;

				case 6: // '\006'
					mask = 62;
					break;
			}
			chars[index] = (char) (chars[index] ^ (mask ^ key));
		}
	
		return new String(chars).intern();
	}
	
	/**
	 * A one-character run gets an extra XOR with 62 before decodeString; longer runs pass through
	 * unchanged.
	 */
	private static char[] toDecodedChars(String s) {
		char c [] = s.toCharArray();
		if(c.length < 2) {
			c[0] = (char) (c[0] ^ 62);
		}
		return c;
	}

	public boolean equals(Object o) {
		return (o instanceof ArtifactType) && ((ArtifactType)o).getValue() == getValue();
	}

	/**
	 * Values 0 to 4 read slots 2, 1, 3, 4 and 0 in that order, each slot once. Any other value
	 * returns its decimal text.
	 */
	public String getName() {
		switch(getValue()) {
			case 0: // '\0'
				return names[2];

			case 1: // '\001'
				return names[1];

			case 2: // '\002'
				return names[3];

			case 3: // '\003'
				return names[4];

			case 4: // '\004'
				return names[0];
		}
		return String.valueOf(getValue());
	}

	public String toString() {
		return getName();
	}
}
