package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

/**
 * A boolean that can also take its value from an enclosing setting.
 */
public final class InheritableBoolean extends Enums {
	public static final InheritableBoolean TRUE = new InheritableBoolean(1);
	public static final InheritableBoolean INHERIT = new InheritableBoolean(2);

	private InheritableBoolean(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return getValue() == 1 ? "TRUE" : "INHERIT";
	}
}
