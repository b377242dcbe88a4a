package com.dravomex.dynamicpdf;

/**
 * A rectangle given by its left, top, right and bottom edges.
 */
public class BoundingBox {
	private final float left;
	private final float top;
	private final float right;
	private final float bottom;

	public BoundingBox(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Appends the box as a PDF rectangle: left, bottom, right, top.
	 */
	void append(StringBuffer text) {
		text.append('[').append(left).append(' ').append(bottom).append(' ').append(right).append(' ').append(top)
				.append(']');
	}
}
