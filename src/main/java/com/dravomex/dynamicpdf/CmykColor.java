/*
 * An immutable DeviceCMYK colour. It writes itself as a four-number array in document objects and
 * through the fill and stroke operators in page content, and it can convert itself to RGB. equals
 * and hashCode both work on the exact component values.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * A DeviceCMYK colour; each component is between 0.0 and 1.0.
 */
public class CmykColor extends DeviceColor {
	private final float c;
	private final float m;
	private final float y;
	private final float k;

	public CmykColor(float c, float m, float y, float k) {
		if (c < 0 || c > 1 || m < 0 || m > 1 || y < 0 || y > 1 || k < 0 || k > 1) {
			throw new IllegalArgumentException("CMYK components must be between 0 and 1.");
		}
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	public float getC() {
		return c;
	}

	public float getM() {
		return m;
	}

	public float getY() {
		return y;
	}

	public float getK() {
		return k;
	}

	public RgbColor toRgbColor() {
		// Each RGB channel is (1 - ink) * (1 - k). For example, c = 0.2 and k = 0.5 give red = 0.8
		// * 0.5 = 0.4, and k = 1 gives black whatever the inks.
		return new RgbColor((1 - c) * (1 - k), (1 - m) * (1 - k), (1 - y) * (1 - k));
	}

	public void drawArray(DocumentWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumberColor(c);
		writer.writeNumberColor(m);
		writer.writeNumberColor(y);
		writer.writeNumberColor(k);
		writer.writeArrayClose();
	}

	public void drawFill(OperatorWriter writer) {
		writer.write_k_(this);
	}

	public void drawStroke(OperatorWriter writer) {
		writer.write_K(this);
	}

	public ColorSpace getColorSpace() {
		return ColorSpace.getDeviceCmyk();
	}

	public int getComponents() {
		return 4;
	}

	/**
	 * Appends the four components, space-separated, then the " k" fill operator; for example, pure
	 * black gives "0 0 0 1 k" in whatever number form appendNumber produces.
	 */
	public void toStringBuffer(StringBuffer buffer) {
		appendNumber(buffer, c);
		buffer.append(' ');
		appendNumber(buffer, m);
		buffer.append(' ');
		appendNumber(buffer, y);
		buffer.append(' ');
		appendNumber(buffer, k);
		buffer.append(" k");
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof CmykColor)) {
			return false;
		}
		CmykColor other = (CmykColor) obj;
		return other.c == c && other.m == m && other.y == y && other.k == k;
	}

	public int hashCode() {
		// Combines the float bits of c, m, y and k in the same order equals compares them, with 31
		// as the multiplier.
		return ((Float.floatToIntBits(c) * 31 + Float.floatToIntBits(m)) * 31 + Float.floatToIntBits(y)) * 31
				+ Float.floatToIntBits(k);
	}
}
