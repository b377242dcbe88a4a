package com.dravomex.dynamicpdf.text;

/**
 * State of the font table readers.
 */
final class FontUtils {
	private static String controlFlag;

	private FontUtils() {
	}

	static String getControlFlag() {
		return controlFlag;
	}
}
