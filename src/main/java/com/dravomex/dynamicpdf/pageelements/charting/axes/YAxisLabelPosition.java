package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisLabelPosition extends Enums {
	public static final int VAR_AUTOMATIC = 4;
	public static final int VAR_LEFT_OF_PLOTAREA = 0;
	public static final int VAR_LEFT_OF_YAXIS = 2;
	public static final int VAR_RIGHT_OF_PLOTAREA = 1;
	public static final int VAR_RIGHT_OF_YAXIS = 3;
	private static final String[] names;

	/**
	 * Labels are placed at the left edge of the plot area.
	 */
	public static final YAxisLabelPosition LEFT_OF_PLOTAREA;

	/**
	 * Labels are placed at the right edge of the plot area.
	 */
	public static final YAxisLabelPosition RIGHT_OF_PLOTAREA;

	/**
	 * Labels are placed to the left of the YAxis.
	 */
	public static final YAxisLabelPosition LEFT_OF_YAXIS;

	/**
	 * Labels are placed to the right of the YAxis.
	 */
	public static final YAxisLabelPosition RIGHT_OF_YAXIS;
	public static final YAxisLabelPosition AUTOMATIC;

	static {
		String[] decoded = new String[5];
		int end2 = -1;
		int count = 0;
		char length = '\t';
		int end = -1;
		int next;
		// Each encoded segment is followed by the length of the next one
		while (true) {
			int start = end + 1;
			end = length + start;
			String subStr = decodeName(211,
					toXorChars(""
					.substring(start, end)));
			next = count + 1;
			decoded[count] = subStr;
			if (end >= 37) {
				break;
			}
			length = ""
					.charAt(end);
			count = next;
		}
		char length2 = '\u000f';
		while (true) {
			int start = end2 + 1;
			end2 = length2 + start;
			String subStr = decodeName(255,
					toXorChars(""
					.substring(start, end2)));
			int after = next + 1;
			decoded[next] = subStr;
			if (end2 >= 27) {
				break;
			}
			length2 = ""
					.charAt(end2);
			next = after;
		}
		names = decoded;
		LEFT_OF_PLOTAREA = new YAxisLabelPosition(VAR_LEFT_OF_PLOTAREA);
		RIGHT_OF_PLOTAREA = new YAxisLabelPosition(VAR_RIGHT_OF_PLOTAREA);
		LEFT_OF_YAXIS = new YAxisLabelPosition(VAR_LEFT_OF_YAXIS);
		RIGHT_OF_YAXIS = new YAxisLabelPosition(VAR_RIGHT_OF_YAXIS);
		AUTOMATIC = new YAxisLabelPosition(VAR_AUTOMATIC);
	}

	private YAxisLabelPosition(int value) {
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
				mask = 143;
				break;
			case 1:
				mask = 139;
				break;
			case 2:
				mask = 8;
				break;
			case 3:
				mask = 41;
				break;
			case 4:
				mask = 109;
				break;
			case 5:
				mask = 192;
				break;
			default:
				mask = 49;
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
		ca[0] = (char) (ch ^ 0x31);
		return ca;
	}

	/**
	 * Compares two objects.
	 * 
	 * @param obj The object to compare to this YAxisLabelPosition object.
	 * @return bool True if both objects are the same, otherwise False.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof YAxisLabelPosition) && (((YAxisLabelPosition) obj).getValue() == this.getValue());
	}

	/**
	 * A String representing the value name.
	 * 
	 * @return String The value name.
	 */
	@Override
	public String getName() {
		switch (this.getValue()) {
		case VAR_LEFT_OF_PLOTAREA:
			return names[2];
		case VAR_RIGHT_OF_PLOTAREA:
			return names[3];
		case VAR_LEFT_OF_YAXIS:
			return names[4];
		case VAR_RIGHT_OF_YAXIS:
			return names[1];
		case VAR_AUTOMATIC:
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
