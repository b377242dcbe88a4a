package com.dravomex.dynamicpdf.text;

/**
 * The data of a font read from a font file.
 */
public abstract class ExtendedFontData {
	private final Header header;

	protected ExtendedFontData(boolean composite) {
		this.header = new Header(composite);
	}

	public Header getHeader() {
		return header;
	}

	/**
	 * What the font file's header tells about how the font is written.
	 */
	public static class Header {
		private final boolean composite;

		Header(boolean composite) {
			this.composite = composite;
		}

		/**
		 * Whether the font is written as a composite (Type0, two byte) font.
		 */
		public boolean isComposite() {
			return composite;
		}
	}
}
