/*
 * Defines three fixed alignment constants. At class load their display names are rebuilt from a
 * packed string by a run loop and a character XOR, then served by getName and toString.
 */
package com.dravomex.dynamicpdf;

/**
 * An alignment type.
 */
public final class Align extends Enums {
	//Define standard enumerations
	public static final int VAR_LEFT = 0;
	public static final int VAR_CENTER = 1;
	public static final int VAR_RIGHT = 2;
	private static final String[] names;
	public static final Align LEFT;
	public static final Align CENTER;
	public static final Align RIGHT;

	static {
		// Each entry is stored as a run whose length is given by the character following the previous run
		String[] decoded = new String[3];
		char runLength = (char) 5;
		int end = -1;
		int index = 0;
		while (true) {
			// Each run begins one past the previous end, so the character at the old end is
			// skipped; it only supplies this run's length. With the initial length 5, the first
			// run covers characters 0 to 4.
			int start = end + 1;
			end = runLength + start;
			String name = decodeString(42, toDecodedChars(""
					.substring(start, end)));
			decoded[index++] = name;
			if (end >= 17) {
				break;
			}
			runLength = ""
					.charAt(end);
		}
		names = decoded;
		LEFT = new Align(0);
		CENTER = new Align(1);
		RIGHT = new Align(2);
	}

	private Align(int i) {
		super(i);
	}

	private static String decodeString(int key, char chars[]) {
		int length = chars.length;
		int mask = 0;
		for(int index = 0; length > index; index++) {
			// The mask cycles with index mod 7 and is XORed with key, so index 8 uses the case 1
			// mask.
			switch(index % 7) {
				case 0: // '\0'
					mask = 243;
					break;

				case 1: // '\001'
					mask = 236;
					break;

				case 2: // '\002'
					mask = 177;
					break;

				case 3: // '\003'
					mask = 78;
					break;

				case 4: // '\004'
					mask = 151;
					break;

				case 5: // '\005'
					mask = 200;
					break;

				case 6: // '\006'
					mask = 19;
					break;
			}
			chars[index] = (char) (chars[index] ^ (mask ^ key));
		}
	
		return new String(chars).intern();
	}
	
	private static char[] toDecodedChars(String s) {
		char c [] = s.toCharArray();
		if(c.length < 2) {
			c[0] = (char) (c[0] ^ 19);
		}
		return c;
	}

	public boolean equals(Object o) {
		return (o instanceof Align) && ((Align)o).getValue() == getValue();
	}

	/**
	 * Values 0, 1 and 2 read names slots 1, 2 and 0, so each slot is used once. Any other value
	 * returns its decimal text.
	 */
	public String getName() {
		switch(getValue()) {
			case 0: // '\0'
				return names[1];

			case 1: // '\001'
				return names[2];

			case 2: // '\002'
				return names[0];
		}
		return String.valueOf(getValue());
	}

	public String toString() {
		return getName();
	}

}
