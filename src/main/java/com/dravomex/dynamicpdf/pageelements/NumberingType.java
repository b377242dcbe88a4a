package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * How list numbers are written: 0 numerals, 1 and 2 lower and upper letters, 3 and 4 lower and
 * upper letter sequences, 5 and 6 upper and lower roman numerals.
 */
public final class NumberingType extends Enums {

	NumberingType(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return String.valueOf(getValue());
	}
}
