package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A run of pages numbered in one style, with an optional prefix and template.
 */
public class Section {
	private static final byte[] styleKey = { 'S' };
	private static final byte[] prefixKey = { 'P' };
	// page label style names of NumberingStyle's values
	private static final byte[][] styleNames = { { 'D' }, { 'a' }, { 'A' }, { 'r' }, { 'R' } };
	private final int pageIndex;
	private final NumberingStyle numberingStyle;
	private final String prefix;
	private final Template template;
	private int totalPages;

	/**
	 * Creates the section of the pages added before the first section began.
	 */
	Section() {
		this(0, null, "", null);
	}

	Section(int pageIndex, NumberingStyle numberingStyle, String prefix, Template template) {
		this.pageIndex = pageIndex;
		this.numberingStyle = numberingStyle;
		this.prefix = prefix;
		this.template = template;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * Writes the section's entry of the page labels number tree.
	 */
	void draw(DocumentWriter writer) {
		writer.writeNumber(pageIndex);
		writer.writeDictionaryOpen();
		int style = numberingStyle == null ? NumberingStyle.VAR_NUMERIC : numberingStyle.getValue();
		if (style != NumberingStyle.VAR_NONE) {
			writer.writeName(styleKey);
			writer.writeName(styleNames[style]);
		}
		if (prefix != null && prefix.length() > 0) {
			writer.writeName(prefixKey);
			writer.writeText(prefix);
		}
		writer.writeDictionaryClose();
	}
}
