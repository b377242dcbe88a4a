package com.dravomex.dynamicpdf.text;

/**
 * Rules for where a line of text may be broken.
 */
public class LineBreaker {
	private static final LineBreaker latin = new LineBreaker(false);
	private static final LineBreaker universal = new LineBreaker(true);
	private final boolean ideographic;

	private LineBreaker(boolean ideographic) {
		this.ideographic = ideographic;
	}

	/**
	 * Gets the rules of Latin text: breaks after spaces and hyphens.
	 */
	public static LineBreaker getLatin() {
		return latin;
	}

	public static LineBreaker getDefault() {
		return latin;
	}

	/**
	 * Gets the rules that also break between ideographic (CJK) characters.
	 */
	public static LineBreaker getUniversal() {
		return universal;
	}

	/**
	 * Whether a line may end after the character at index.
	 */
	public boolean canBreakAfter(char[] text, int index) {
		char c = text[index];
		if (c == ' ' || c == '\t' || c == '-' || c == '\u00ad') {
			return true;
		}
		return ideographic && (c >= '\u2e80' || index + 1 < text.length && text[index + 1] >= '\u2e80');
	}
}
