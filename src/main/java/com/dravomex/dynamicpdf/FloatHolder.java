package com.dravomex.dynamicpdf;

/**
 * A float value that callees can change.
 */
public class FloatHolder {
	public float value;

	public FloatHolder(float value) {
		this.value = value;
	}
}
