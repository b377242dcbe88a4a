package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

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

	void draw(PageWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumber(left);
		writer.writeNumber(bottom);
		writer.writeNumber(right);
		writer.writeNumber(top);
		writer.writeArrayClose();
	}
}
