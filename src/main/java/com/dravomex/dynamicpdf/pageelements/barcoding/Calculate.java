package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Whether a check digit is appended: AUTO appends one when the value has no check digit yet.
 */
public final class Calculate extends Enums {
	public static final Calculate AUTO = new Calculate(2);

	private Calculate(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return "AUTO";
	}
}
