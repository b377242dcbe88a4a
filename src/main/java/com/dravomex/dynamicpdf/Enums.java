/*
 * Stores the int value of each enumeration constant. The static flag getters return only 1 or 0,
 * because nothing here reassigns the two static fields.
 */
package com.dravomex.dynamicpdf;

/**
 * Base of the int-valued enumerations.
 */
public abstract class Enums {
	private static int setFlag = 1;
	/**
	 * Left at its default of 0.
	 */
	private static int clearFlag;
	private final int value;

	protected Enums(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public abstract String getName();

	public static int getFlowFlag() {
		return clearFlag;
	}

	public static int continueFlag() {
		return setFlag;
	}

	public static int breakFlag() {
		return clearFlag;
	}

	public static int getGuard() {
		return setFlag;
	}

	public static int getBranchFlag() {
		return setFlag;
	}

	public static int getControlFlag() {
		return setFlag;
	}

	public static int getFlag() {
		return clearFlag;
	}

	public static int getStatus() {
		return setFlag;
	}
}
