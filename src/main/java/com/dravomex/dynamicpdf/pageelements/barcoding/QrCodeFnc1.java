package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/** Specifies the FNC1 scheme for the QR barcode. */
public class QrCodeFnc1 extends Enums {
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xF0;
		}
		return chars;
	}

	private static String decode(int i, char[] strs) {
		int length = strs.length;
		for (int index = 0; length > index; index++) {
			char ch = strs[index];
			int position = index % 7;
			int key = 240;
			switch (position) {
			case 0:
				key = 251;
				break;
			case 1:
				key = 166;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 164;
				break;
			case 4:
				key = 10;
				break;
			case 5:
				key = 199;
				break;
			default:
				break;
			}
			strs[index] = (char) (ch ^ (i ^ key));
		}

		return (new String(strs)).intern();
	}

	public static final int VAR_GS1 = 0;

	public static final int VAR_INDUSTRY = 1;

	public static final int VAR_NONE = 2;

	private static final String[] names;

	// Decodes the names; each entry after the first is preceded by its length.
	static {
		String[] nms = new String[3];
		int i = 0;
		int start = 0;
		int end = 8;
		while (true) {
			nms[i] = decode(201, toChars("".substring(start, end)));
			i++;
			if (end >= 21)
				break;
			int length = "".charAt(end);
			start = end + 1;
			end = start + length;
		}

		names = nms;
	}

	/** Specifies the GS1 scheme. */
	public static final QrCodeFnc1 GS1 = new QrCodeFnc1(0);

	/** Specifies the industry scheme. */
	public static final QrCodeFnc1 INDUSTRY = new QrCodeFnc1(1);

	/** Specifies the none (normal) scheme. */
	public static final QrCodeFnc1 NONE = new QrCodeFnc1(2);

	private QrCodeFnc1(int value) {
		super(value);
	}

	/** Returns a value indicating whether this instance is equal to a specified object. */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof QrCodeFnc1 && ((QrCodeFnc1) obj).getValue() == getValue();
	}

	/** Returns the name of the FNC1 scheme. */
	@Override
	public String getName() {
		switch (getValue()) {
		case 0:
			return names[1];
		case 1:
			return names[2];
		case 2:
			return names[0];
		}
		return String.valueOf(getValue());
	}

	/** Returns a string that represents the FNC1 scheme. */
	@Override
	public String toString() {
		return getName();
	}

}
