package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.FontFamily;

import java.util.HashMap;

/**
 * An area of formatted text: its width, its base style and the font families its markup may
 * name besides the standard ones.
 */
public class FormattedTextArea {
	private float width;
	private FormattedTextAreaStyle style;
	private FontFaces fontFaces = new FontFaces();

	public FormattedTextArea(float width, FormattedTextAreaStyle style) {
		this.width = width;
		this.style = style;
	}

	float getWidth() {
		return width;
	}

	public FormattedTextAreaStyle getStyle() {
		return style;
	}

	public FontFaces getFontFaces() {
		return fontFaces;
	}

	/** Font families by lower case name. */
	public static class FontFaces {
		private HashMap families = new HashMap();

		public void add(FontFamily family) {
			families.put(family.getName().toLowerCase(), family);
		}

		FontFamily getFontFamily(String name) {
			return (FontFamily) families.get(name);
		}
	}
}
