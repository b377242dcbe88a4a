package com.dravomex.dynamicpdf;

/**
 * Escapes text for XML.
 */
public class ax {

	public static String a(String text) {
		return HtmlEscaper.escape(text);
	}
}
