/*
 * Holds an element's position, height and angle. draw first calls the superclass draw, then calls
 * the subclass's drawRotated.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the page elements placed at x, y that can be turned by an angle about that point.
 */
public abstract class RotatingPageElement extends TaggablePageElement {
	private float x;
	private float y;
	private float height;
	private float angle;

	protected RotatingPageElement(float x, float y, float height) {
		this.x = x;
		this.y = y;
		this.height = height;
	}

	@Override
	public void draw(PageWriter writer) {
		super.draw(writer);
		// At a nonzero angle, the dimensions are rotated about (x, y) before drawing. They are
		// reset afterwards, so later elements on the page are not turned.
		if (angle != 0f) {
			writer.setDimensionsSimpleRotate(x, y, angle);
			drawRotated(writer);
			writer.resetDimensions();
		} else {
			drawRotated(writer);
		}
	}

	protected abstract void drawRotated(PageWriter writer);

	public byte getKindCode() {
		return 0;
	}

	protected void applyLong(long key) {
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public abstract float getWidth();

	public abstract void setWidth(float width);

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
}
