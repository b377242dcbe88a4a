package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/** Specifies the encoding scheme for the QR barcode. */
public class QrCodeEncoding extends Enums {
	private static char[] toChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xAB;
		}
		return chars;
	}

	private static String decode(int i, char[] strs) {
		int length = strs.length;
		for (int index = 0; length > index; index++) {
			char ch = strs[index];
			int position = index % 7;
			int key = 171;
			switch (position) {
			case 0:
				key = 230;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 190;
				break;
			case 3:
				key = 90;
				break;
			case 4:
				key = 231;
				break;
			case 5:
				key = 67;
				break;
			default:
				break;
			}
			strs[index] = (char) (ch ^ (i ^ key));
		}

		return (new String(strs)).intern();
	}

	public static final int VAR_ALPHANUMERIC = 1;

	public static final int VAR_AUTO = 4;

	public static final int VAR_BYTE = 2;

	public static final int VAR_KANJI = 3;

	public static final int VAR_NUMERIC = 0;

	private static final String[] names;

	// Decodes the names; each entry after the first of a group is preceded by its length.
	static {
		String[] nms = new String[5];
		int i = 0;
		int start = 0;
		int end = 12;
		while (true) {
			nms[i] = decode(232, toChars("".substring(start, end)));
			i++;
			if (end >= 22)
				break;
			int length = "".charAt(end);
			start = end + 1;
			end = start + length;
		}

		start = 0;
		end = 5;
		while (true) {
			nms[i] = decode(84, toChars("".substring(start, end)));
			i++;
			if (end >= 13)
				break;
			int length = "".charAt(end);
			start = end + 1;
			end = start + length;
		}

		names = nms;
	}

	/** Specifies numeric encoding. */
	public static final QrCodeEncoding NUMERIC = new QrCodeEncoding(0);

	/** Specifies alphanumeric encoding. */
	public static final QrCodeEncoding ALPHANUMERIC = new QrCodeEncoding(1);

	/** Specifies byte encoding. */
	public static final QrCodeEncoding BYTE = new QrCodeEncoding(2);

	/** Specifies Kanji encoding. */
	public static final QrCodeEncoding KANJI = new QrCodeEncoding(3);

	/** Specifies automatic encoding. */
	public static final QrCodeEncoding AUTO = new QrCodeEncoding(4);

	private QrCodeEncoding(int value) {
		super(value);
	}

	/** Returns a value indicating whether this instance is equal to a specified object. */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof QrCodeEncoding && ((QrCodeEncoding) obj).getValue() == getValue();
	}

	/** Returns the name of the encoding. */
	@Override
	public String getName() {
		switch (getValue()) {
		case 0:
			return names[4];
		case 1:
			return names[0];
		case 2:
			return names[2];
		case 3:
			return names[3];
		case 4:
			return names[1];
		}
		return String.valueOf(getValue());
	}

	/** Returns a string that represents the encoding. */
	@Override
	public String toString() {
		return getName();
	}

}
