package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Resource;

import java.util.Hashtable;

/**
 * Courier-Oblique font.
 */
public class CourierOblique extends CoreLatinFont {
	/**
	 * The names of this font.
	 */
	private static final String[] strings;
	private static Hashtable uidCache = new Hashtable();
	
	static {
		// Each entry is stored as a length character followed by its encoded characters.
		String[] decoded = new String[2];
		int index = 0;
		char length = '\u000f';
		int start = -1;
		while (true) {
			start++;
			int end = length + start;
			String value = decode(30, toChars("".substring(start, end)));
			int next = index + 1;
			decoded[index] = value;
			if (end >= 20) {
				break;
			}
			length = "".charAt(end);
			start = end;
			index = next;
		}
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of the characters.
	 */
	private static String decode(int initKey, char[] chars) {
		for (int i = 0, endIndex = chars.length; i < endIndex; i++) {
			int keyIndex = i % 7;
			int key = initKey ^ (keyIndex == 0 ? 0x4E :
				keyIndex == 1 ? 0x1B :
				keyIndex == 2 ? 0x88 :
				keyIndex == 3 ? 0x20 :
				keyIndex == 4 ? 0x8E :
				keyIndex == 5 ? 0xCB :
				0xB4);
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String in) {
		char[] result = in.toCharArray();
		if (result.length < 2) {
			result[0] = (char) (result[0] ^ 0xB4);
		}

		return result;
	}

	private static long getUid(SingleByteEncoder encoder) {
		if (uidCache.containsKey(encoder)) {
			return ((Long) uidCache.get(encoder)).longValue();
		}

		long uid = Resource.newUid();
		uidCache.put(encoder, new Long(uid));
		return uid;
	}

	/**
	 * Constructs a CourierOblique object.
	 * @param encoder the SingleByteEncoder to use for this object.
	 */
	public CourierOblique(SingleByteEncoder encoder) {
		super(600, encoder, getUid(encoder), strings[0], (short) 833, (short) -300, (short) 17);
	}
	
	/**
	 * Gets the underline position of this font.
	 * @return the underline position of this font.
	 */
	@Override
	public short getUnderlinePosition() {
			return -197;
	}
	
	/**
	 * Gets the underline thickness of this font.
	 * @return the underline thickness of this font.
	 */
	@Override
	public short getUnderlineThickness() {
			return 52;
	}

	/**
	 * Gets the form font name of this font.
	 * @return the form font name of this font.
	 */
	public String getFormFontName() {
		return strings[1];
	}
}
