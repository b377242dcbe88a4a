package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisAnchorType extends Enums {
	public static final int VAR_FLOATING = 2;
	public static final int VAR_LEFT = 0;
	public static final int VAR_RIGHT = 1;
	private static final String[] names;

	/**
	 * Anchor the YAxis to the left edge of the plot area.
	 */
	public static final YAxisAnchorType LEFT;

	/**
	 * Anchor the YAxis to the right edge of the plot area.
	 */
	public static final YAxisAnchorType RIGHT;

	/**
	 * Set the location via the Offset property.
	 */
	public static final YAxisAnchorType FLOATING;

	static {
		String[] decoded = new String[3];
		char length = '\u0005';
		int end = -1;
		int count = 0;
		// Each encoded segment is followed by the length of the next one
		while (true) {
			int start = end + 1;
			end = length + start;
			String subStr = decodeName(134,
					toXorChars(""
					.substring(start, end)));
			int next = count + 1;
			decoded[count] = subStr;
			if (end >= 19) {
				break;
			}
			length = "".charAt(end);
			count = next;
		}
		names = decoded;
		LEFT = new YAxisAnchorType(VAR_LEFT);
		RIGHT = new YAxisAnchorType(VAR_RIGHT);
		FLOATING = new YAxisAnchorType(VAR_FLOATING);
	}

	private YAxisAnchorType(int value) {
		super(value);
	}

	private static String decodeName(int key, char[] ca) {
		int len = ca.length;
		for (int i = 0; len > i; ++i) {
			char ch = ca[i];
			int persist = i % 7;
			int mask;
			switch (persist) {
			case 0:
				mask = 80;
				break;
			case 1:
				mask = 140;
				break;
			case 2:
				mask = 102;
				break;
			case 3:
				mask = 100;
				break;
			case 4:
				mask = 33;
				break;
			case 5:
				mask = 194;
				break;
			default:
				mask = 51;
				break;
			}
			ca[i] = (char) (ch ^ (mask ^ key));
		}
		return new String(ca).intern();
	}

	private static char[] toXorChars(String input) {
		char[] ca = input.toCharArray();
		if (ca.length >= 2)
			return ca;
		char ch = ca[0];
		ca[0] = (char) (ch ^ 0x33);
		return ca;
	}

	/**
	 * Compares two objects.
	 * 
	 * @param obj The object to compare to this YAxisAnchorType object.
	 * @return bool True if both objects are the same, otherwise False.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof YAxisAnchorType) && (((YAxisAnchorType) obj).getValue() == this.getValue());
	}

	/**
	 * A String representing the value name.
	 * 
	 * @return String The value name.
	 */
	@Override
	public String getName() {
		switch (this.getValue()) {
		case VAR_LEFT:
			return names[1];
		case VAR_RIGHT:
			return names[0];
		case VAR_FLOATING:
			return names[2];
		default:
			return String.valueOf(this.getValue());
		}
	}

	/**
	 * A String representing the value name.
	 * 
	 * @return String The value name.
	 */
	@Override
	public String toString() {
		return getName();
	}
}
