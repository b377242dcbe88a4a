package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base class of the two-dimensional bar codes, which draw themselves whole in draw(), turned by
 * their angle about x, y.
 */
public abstract class Dim2Barcode extends BarCode {
	private float angle;

	Dim2Barcode(float x, float y) {
		super(null, x, y, 0, 1);
	}

	@Override
	protected void drawBarCode(PageWriter writer) {
		draw(writer);
	}

	public abstract float getSymbolHeight();

	public abstract float getXDimensionMilliMeters();

	public abstract float getXDimensionMils();

	public abstract void setXDimensionMilliMeters(float xDimensionMilliMeters);

	public abstract void setXDimensionMils(float xDimensionMils);

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
}
