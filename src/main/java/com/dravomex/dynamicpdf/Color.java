package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base of all colours.
 */
public abstract class Color {

	public abstract ColorSpace getColorSpace();

	public abstract void drawFill(PageWriter writer);

	public abstract void drawStroke(PageWriter writer);

	/**
	 * Parses a colour given as <code>#RRGGBB</code> or <code>RRGGBB</code>.
	 * @param text the colour text.
	 * @return the colour.
	 */
	public static Color parseColor(String text) {
		String hex = text.trim();
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}
		try {
			int rgb = Integer.parseInt(hex, 16);
			if (hex.length() == 6) {
				return new RgbColor((rgb >> 16) / 255f, (rgb >> 8 & 0xff) / 255f, (rgb & 0xff) / 255f);
			}
		} catch (NumberFormatException e) {
		}
		throw new GeneratorException("Not a colour: " + text);
	}
}
