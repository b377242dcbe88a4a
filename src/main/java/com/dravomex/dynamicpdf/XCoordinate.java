package com.dravomex.dynamicpdf;

/**
 * An x coordinate of bar code text.
 */
public class XCoordinate {
	private final float x;

	public XCoordinate(float x) {
		this.x = x;
	}
}
