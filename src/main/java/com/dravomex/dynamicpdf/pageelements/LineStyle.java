package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.LineLeadingType;

/**
 * The line part of a formatted text style: how the distance between lines is set.
 */
class LineStyle {
	LineLeadingType leadingType;
	float leading;

	LineStyle(LineLeadingType leadingType, float leading) {
		this.leadingType = leadingType;
		this.leading = leading;
	}
}
