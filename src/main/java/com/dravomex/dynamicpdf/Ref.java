package com.dravomex.dynamicpdf;

/**
 * A float value passed by reference.
 */
public class Ref {
	public float value;

	public Ref(float value) {
		this.value = value;
	}
}
