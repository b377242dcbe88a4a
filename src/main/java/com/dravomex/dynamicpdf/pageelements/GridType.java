package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * The units of a layout grid; DECIMAL draws a line every 10 points.
 */
public final class GridType extends Enums {
	public static final GridType DECIMAL = new GridType(0);

	private GridType(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return "DECIMAL";
	}
}
