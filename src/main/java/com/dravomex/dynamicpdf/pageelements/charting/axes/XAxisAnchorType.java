package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies the anchor type of x-axis.
 * 
 * @immutable
 * @threadsafe
 */
public class XAxisAnchorType extends Enums {

	/**
	 * Prevents direct instantiation.
	 */
	private XAxisAnchorType(int value)
	{
		super(value);
	}

	private final static String[] names;

	// The encoded names are packed into one string; every entry after the first is preceded by its length.
	static {
		String packed = "";
		String[] decoded = new String[3];
		int length = 3;
		int end = -1;
		int index = 0;
		while (true) {
			int start = end + 1;
			end = length + start;
			decoded[index++] = decode(226, toChars(packed.substring(start, end)));
			if (end >= 19)
				break;
			length = packed.charAt(end);
		}
		names = decoded;
	}

	/**
	 * Decodes a name from the packed table.
	 */
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 78;
				break;
			case 2:
				mask = 30;
				break;
			case 3:
				mask = 94;
				break;
			case 4:
				mask = 250;
				break;
			case 5:
				mask = 204;
				break;
			default:
				mask = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ (mask ^ key));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x38;
		}
		return chars;
	}

	@Override
	public String getName() {

		switch(getValue()){

		case VAR_BOTTOM:
			return names[2];
		case VAR_TOP:
			return names[0];
		case VAR_FLOATING:
			return names[1];
		default:
			return String.valueOf(getValue());
		}
	}

	@Override
	public String toString() {
		return this.getName();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof XAxisAnchorType && ((XAxisAnchorType)obj).getValue() == this.getValue();
	}

	/** The axis is placed along the bottom. */
	public static final XAxisAnchorType BOTTOM = new XAxisAnchorType(XAxisAnchorType.VAR_BOTTOM);

	/** The axis is placed along the bottom. */
	public final static int VAR_BOTTOM = 0;

	/** The axis is positioned at the top. */	
	public static final XAxisAnchorType TOP = new XAxisAnchorType(XAxisAnchorType.VAR_TOP);

	/** The axis is placed along the top. */
	public final static int VAR_TOP = 1;

	/** The axis is positioned at any point you specify. */
	public static final XAxisAnchorType FLOATING = new XAxisAnchorType(XAxisAnchorType.VAR_FLOATING);

	/** The axis is positioned at any point you specify. */
	public final static int VAR_FLOATING = 2;

}
