package com.dravomex.dynamicpdf;

/**
 * A horizontal position where bar code text starts.
 */
public class HorizontalOffset {
	private final float x;

	public HorizontalOffset(float x) {
		this.x = x;
	}
}
