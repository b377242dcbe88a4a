package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * An XAxisTickMarksPosition object represents the position of X axis tick marks
 */
public class XAxisTickMarksPosition extends Enums {
	static final int ABOVE_VALUE = 0;
	static final int BELOW_VALUE = 1;
	static final int ACROSS_VALUE = 2;
	static final int AUTOMATIC_VALUE = 3;

	private static final String[] names;

	/**
	 * Position above the axis
	 */
	public static final XAxisTickMarksPosition ABOVE;

	/**
	 * Position below the axis
	 */
	public static final XAxisTickMarksPosition BELOW;

	/**
	 * Position across the axis
	 */
	public static final XAxisTickMarksPosition ACROSS;

	/**
	 * Automatically position
	 */
	public static final XAxisTickMarksPosition AUTOMATIC;

	static {
		String[] decoded = new String[4];
		int end2 = -1;
		int count = 0;
		char length = '\t';
		int end = -1;
		int next;
		// Each encoded segment is followed by the length of the next one
		while (true) {
			int start = end + 1;
			end = length + start;
			String subStr = decodeName(17, toXorChars("".substring(start, end)));
			next = count + 1;
			decoded[count] = subStr;
			if (end >= 15) {
				break;
			}
			length = "".charAt(end);
			count = next;
		}
		char length2 = '\u0005';
		while (true) {
			int start = end2 + 1;
			end2 = length2 + start;
			String subStr = decodeName(108, toXorChars("".substring(start, end2)));
			int after = next + 1;
			decoded[next] = subStr;
			if (end2 >= 12) {
				break;
			}
			length2 = "".charAt(end2);
			next = after;
		}
		names = decoded;
		ABOVE = new XAxisTickMarksPosition(ABOVE_VALUE);
		BELOW = new XAxisTickMarksPosition(BELOW_VALUE);
		ACROSS = new XAxisTickMarksPosition(ACROSS_VALUE);
		AUTOMATIC = new XAxisTickMarksPosition(AUTOMATIC_VALUE);
	}

	private XAxisTickMarksPosition(int value) {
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
				mask = 6;
				break;
			case 1:
				mask = 100;
				break;
			case 2:
				mask = 159;
				break;
			case 3:
				mask = 53;
				break;
			case 4:
				mask = 189;
				break;
			case 5:
				mask = 168;
				break;
			default:
				mask = 249;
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
		ca[0] = (char) (ch ^ 0xf9);
		return ca;
	}

	/**
	 * Compares two objects.
	 * 
	 * @param obj The object to compare to this XAxisTickMarksPosition object.
	 * @return bool True if both objects are the same, otherwise False.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof XAxisTickMarksPosition)
				&& (((XAxisTickMarksPosition) obj).getValue() == this.getValue());
	}

	/**
	 * A String representing the value name.
	 * 
	 * @return String The value name.
	 */
	@Override
	public String getName() {
		switch (this.getValue()) {
		case ABOVE_VALUE:
			return names[1];
		case BELOW_VALUE:
			return names[2];
		case ACROSS_VALUE:
			return names[3];
		case AUTOMATIC_VALUE:
			return names[0];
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
