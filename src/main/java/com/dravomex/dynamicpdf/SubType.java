package com.dravomex.dynamicpdf;

public final class SubType extends Enums {

	private static final String[] labels = new String[] {
			// 00
			decodeString(150, toDecodeChars("")),
			// 01
			decodeString(150, toDecodeChars("")),
			// 02
			decodeString(155, toDecodeChars("")),
			// 03
			decodeString(155, toDecodeChars("")) };

	// predefined values
	public static final int VAR_HEADER = 0;
	public static final int VAR_FOOTER = 1;
	public static final int VAR_WATERMARK = 2;
	public static final int VAR_NONE = 3;

	public static final SubType HEADER = new SubType(VAR_HEADER);
	public static final SubType FOOTER = new SubType(VAR_FOOTER);
	public static final SubType WATERMARK = new SubType(VAR_WATERMARK);
	public static final SubType NONE = new SubType(VAR_NONE);

	/**
	 * Private constructor
	 */
	private SubType(int value) {
		super(value);
	}

	private static String decodeString(int mask, char[] decodeData) {
		char decodedChar;

		for (int decodePosition = 0; decodePosition < (int) decodeData.length; decodeData[decodePosition++] = decodedChar) {
			char ch = decodeData[decodePosition];
			int key;

			switch (decodePosition % 7) {
			case 0:
				key = 219;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 205;
				break;
			case 3:
				key = 155;
				break;
			case 4:
				key = 36;
				break;
			case 5:
				key = 13;
				break;
			default:
				key = 214;
			}
			decodedChar = (char) (ch ^ (key ^ mask));
		}
		return new String(decodeData).intern();
	}

	private static char[] toDecodeChars(String encodedString) {
		char memorySpace[] = encodedString.toCharArray();
		if (memorySpace.length < 2) {
			memorySpace[0] ^= 214;
		}
		return memorySpace;
	}

	/**
	 * Determines whether the specified instance is a <see cref="SubType"/>
	 * with the same value as this one.
	 * 
	 * @param object
	 *            The tested instance.
	 * @return <b>true</b> if <i>object</i> is a <see cref="SubType"/> with
	 *         the same value; otherwise, <b>false</b>.
	 */
	@Override
	public boolean equals(Object object) {
		return (object instanceof SubType) ? ((SubType) object).getValue() == getValue()
				: false;
	}

	/**
	 * Returns the name of this <see cref="SubType"/>.
	 * 
	 * @return The name of this <see cref="SubType"/>.
	 */
	@Override
	public String getName() {
		final int v = getValue();
		switch (v) {
		case VAR_HEADER:
			return labels[00];
		case VAR_FOOTER:
			return labels[02];
		case VAR_WATERMARK:
			return labels[03];
		case VAR_NONE:
			return labels[01];
		default:
			return String.valueOf(getValue());
		}
	}

	/**
	 * Returns the name of this SubType.
	 * 
	 * @return The name of this SubType instance.
	 */
	@Override
	public String toString() {
		return getName();
	}

}
