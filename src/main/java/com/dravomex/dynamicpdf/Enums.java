package com.dravomex.dynamicpdf;

/**
 * Base of the int-valued enumerations.
 */
public abstract class Enums {
	private static int flag;
	private final int value;

	protected Enums(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public abstract String getName();

	public static int getFlowFlag() {
		return flag;
	}

	public static int continueFlag() {
		return flag;
	}

	public static int breakFlag() {
		return flag;
	}

	public static int getGuard() {
		return flag;
	}

	public static int getBranchFlag() {
		return flag;
	}

	public static int getControlFlag() {
		return flag;
	}

	public static int getFlag() {
		return flag;
	}

	public static int getStatus() {
		return flag;
	}
}
