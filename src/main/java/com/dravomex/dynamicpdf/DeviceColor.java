package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base of the colours of the device colour spaces (gray, RGB, CMYK).
 */
public abstract class DeviceColor extends Color {

	public abstract RgbColor toRgbColor();

	/**
	 * Writes the colour's components as an array.
	 */
	public abstract void drawArray(DocumentWriter writer);

	public abstract void drawFill(OperatorWriter writer);

	public abstract void drawStroke(OperatorWriter writer);

	public abstract int getComponents();

	/**
	 * Appends the colour's fill operator to the buffer.
	 */
	public abstract void toStringBuffer(StringBuffer buffer);

	public void drawFill(PageWriter writer) {
		drawFill((OperatorWriter) writer);
	}

	public void drawStroke(PageWriter writer) {
		drawStroke((OperatorWriter) writer);
	}

	protected void appendNumber(StringBuffer buffer, float number) {
		if (number == (int) number) {
			buffer.append((int) number);
		} else {
			String text = new java.math.BigDecimal(number).setScale(3, java.math.RoundingMode.HALF_UP)
					.stripTrailingZeros().toPlainString();
			buffer.append(text);
		}
	}
}
