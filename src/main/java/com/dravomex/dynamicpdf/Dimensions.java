/*
 * Holds a rectangle as four edges, with top and bottom growing downward, so width is right minus
 * left and height is bottom minus top. A rectangle comes from explicit edges, a width and height
 * at the origin, an inset of another rectangle, or a page size looked up in the size table and
 * swapped for landscape. Every edge stays mutable through its setter.
 */
package com.dravomex.dynamicpdf;

/**
 * A rectangle in points, measured from the top left corner of the page.
 */
public class Dimensions {
	// width and height in points of each PageSize, in the order of its values
	private static final float[][] sizes = { { 842, 1191 }, { 595, 842 }, { 420, 595 }, { 297, 420 },
			{ 1001, 1417 }, { 709, 1001 }, { 499, 709 }, { 516, 729 }, { 420, 567 }, { 297, 684 },
			{ 312, 624 }, { 459, 649 }, { 499, 709 }, { 279, 540 }, { 522, 756 }, { 612, 1008 },
			{ 612, 936 }, { 612, 792 }, { 283, 420 }, { 414, 610 }, { 275, 428 }, { 610, 780 },
			{ 396, 612 }, { 792, 1224 } };
	private float left;
	private float top;
	private float right;
	private float bottom;

	public Dimensions(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public Dimensions(float width, float height) {
		this(0, 0, width, height);
	}

	/**
	 * Creates the area inside the given one, the margin away from each edge.
	 */
	public Dimensions(Dimensions outer, float margin) {
		// Each edge moves inward by the margin: margin 10 on 0, 0, 612, 792 gives 10, 10, 602,
		// 782, a width of 592; nothing clamps the result when the margin passes half the size.
		this(outer.left + margin, outer.top + margin, outer.right - margin, outer.bottom - margin);
	}

	/**
	 * left and top are never assigned here, so they keep the field default of 0.
	 */
	public Dimensions(PageSize size, PageOrientation orientation) {
		float[] wh = sizes[size.getValue()];
		boolean landscape = orientation.getValue() == PageOrientation.VAR_LANDSCAPE;
		// Landscape swaps the table's pair: entry {595, 842} becomes right 842 and bottom 595.
		this.right = landscape ? wh[1] : wh[0];
		this.bottom = landscape ? wh[0] : wh[1];
	}

	public Dimensions cloneMe() {
		return new Dimensions(left, top, right, bottom);
	}

	public float getLeft() {
		return left;
	}

	public void setLeft(float left) {
		this.left = left;
	}

	public float getTop() {
		return top;
	}

	public void setTop(float top) {
		this.top = top;
	}

	public float getRight() {
		return right;
	}

	public void setRight(float right) {
		this.right = right;
	}

	public float getBottom() {
		return bottom;
	}

	public void setBottom(float bottom) {
		this.bottom = bottom;
	}

	public float getWidth() {
		return right - left;
	}

	public float getHeight() {
		return bottom - top;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Dimensions)) {
			return false;
		}
		Dimensions other = (Dimensions) obj;
		return other.left == left && other.top == top && other.right == right && other.bottom == bottom;
	}

	public int hashCode() {
		// Multiplication binds tighter than XOR, so each edge's bits are scaled by its own factor
		// before they are combined, and the same values on different edges give different hashes.
		return Float.floatToIntBits(left) ^ Float.floatToIntBits(top) * 7 ^ Float.floatToIntBits(right) * 13
				^ Float.floatToIntBits(bottom) * 29;
	}
}
