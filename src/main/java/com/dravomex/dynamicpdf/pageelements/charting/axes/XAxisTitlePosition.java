package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * An XAxisTitlePosition object represents location of the X axis title
 */
public final class XAxisTitlePosition extends Enums {
	public static final int VAR_ABOVE_PLOTAREA = 1;
	public static final int VAR_ABOVE_XAXIS = 3;
	public static final int VAR_AUTOMATIC = 4;
	public static final int VAR_BELOW_PLOTAREA = 0;
	public static final int VAR_BELOW_XAXIS = 2;

	private static final String[] names;

	/**
	 * Position below the plot area.
	 */
	public static final XAxisTitlePosition BELOW_PLOTAREA;
	/**
	 * Position above the plot area.
	 */
	public static final XAxisTitlePosition ABOVE_PLOTAREA;
	/**
	 * Position below the XAxis.
	 */
	public static final XAxisTitlePosition BELOW_XAXIS;
	/**
	 * Position above the XAxis.
	 */
	public static final XAxisTitlePosition ABOVE_XAXIS;
	/**
	 * Position chosen automatically.
	 */
	public static final XAxisTitlePosition AUTOMATIC;

	static {
		String[] decoded = new String[5];
		int end2 = -1;
		int count = 0;
		char length = '\r';
		int end = -1;
		int next;
		// Each encoded segment is followed by the length of the next one
		while (true) {
			int start = end + 1;
			end = length + start;
			String subStr = decodeName(230,
					toXorChars(""
					.substring(start, end)));
			next = count + 1;
			decoded[count] = subStr;
			if (end >= 38) {
				break;
			}
			length = ""
					.charAt(end);
			count = next;
		}
		char length2 = '\n';
		while (true) {
			int start = end2 + 1;
			end2 = length2 + start;
			String subStr = decodeName(12,
					toXorChars(""
					.substring(start, end2)));
			int after = next + 1;
			decoded[next] = subStr;
			if (end2 >= 20) {
				break;
			}
			length2 = "".charAt(end2);
			next = after;
		}
		names = decoded;
		BELOW_PLOTAREA = new XAxisTitlePosition(VAR_BELOW_PLOTAREA);
		ABOVE_PLOTAREA = new XAxisTitlePosition(VAR_ABOVE_PLOTAREA);
		BELOW_XAXIS = new XAxisTitlePosition(VAR_BELOW_XAXIS);
		ABOVE_XAXIS = new XAxisTitlePosition(VAR_ABOVE_XAXIS);
		AUTOMATIC = new XAxisTitlePosition(VAR_AUTOMATIC);
	}

	private XAxisTitlePosition(int value) {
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
				mask = 42;
				break;
			case 1:
				mask = 251;
				break;
			case 2:
				mask = 69;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 168;
				break;
			case 5:
				mask = 176;
				break;
			default:
				mask = 193;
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
		ca[0] = (char) (ch ^ 0xc1);
		return ca;
	}

	/**
	 * Compares two objects.
	 * 
	 * @param obj The object to compare to this XAxisTitlePosition object.
	 * @return bool True if both objects are the same, otherwise False.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof XAxisTitlePosition) && (((XAxisTitlePosition) obj).getValue() == this.getValue());
	}

	/**
	 * A String representing the value name.
	 * 
	 * @return String The value name.
	 */
	@Override
	public String getName() {
		switch (this.getValue()) {
		case VAR_BELOW_PLOTAREA:
			return names[0];
		case VAR_ABOVE_PLOTAREA:
			return names[1];
		case VAR_BELOW_XAXIS:
			return names[2];
		case VAR_ABOVE_XAXIS:
			return names[3];
		case VAR_AUTOMATIC:
			return names[4];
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
