/*
 * Holds the paragraph settings of a formatted text style. The copy constructor copies each field,
 * so a copied style can be changed without touching the one it came from.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.TextAlign;

/**
 * The paragraph part of a formatted text style.
 */
class ParagraphStyle {
	boolean preserveWhiteSpace;
	TextAlign align;
	float spacingBefore;
	float spacingAfter;
	float indent;
	float leftIndent;
	float rightIndent;
	boolean allowOrphanLines;

	/**
	 * Every setting other than alignment starts at zero or false.
	 */
	ParagraphStyle(TextAlign align) {
		this.align = align;
	}

	ParagraphStyle(ParagraphStyle style) {
		this.preserveWhiteSpace = style.preserveWhiteSpace;
		this.align = style.align;
		this.spacingBefore = style.spacingBefore;
		this.spacingAfter = style.spacingAfter;
		this.indent = style.indent;
		this.leftIndent = style.leftIndent;
		this.rightIndent = style.rightIndent;
		this.allowOrphanLines = style.allowOrphanLines;
	}
}
