package com.dravomex.dynamicpdf.text;

/**
 * State of the font table readers.
 */
final class FontUtils {
	private static String controlFlag;

	static String getControlFlag() {
		return controlFlag;
	}
}
