/*
 * An immutable DeviceRGB colour that writes itself as a three-number array inside dictionaries, or
 * as the rg and RG operators in page content.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * A DeviceRGB colour; each component is between 0.0 and 1.0.
 */
public class RgbColor extends DeviceColor {
	private final float r;
	private final float g;
	private final float b;

	public RgbColor(float r, float g, float b) {
		// The bounds are inclusive: 0 and 1 are accepted, while -0.1 or 1.01 throw.
		if (r < 0 || r > 1 || g < 0 || g > 1 || b < 0 || b > 1) {
			throw new IllegalArgumentException("RGB components must be between 0 and 1.");
		}
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public static RgbColor getBlack() {
		// Each call returns a new instance, so compare colours with equals, not ==.
		return new RgbColor(0, 0, 0);
	}

	public static RgbColor getBlue() {
		return new RgbColor(0, 0, 1);
	}

	public static RgbColor getLightGrey() {
		return new RgbColor(0.827f, 0.827f, 0.827f);
	}

	public float getR() {
		return r;
	}

	public float getG() {
		return g;
	}

	public float getB() {
		return b;
	}

	public RgbColor toRgbColor() {
		return this;
	}

	public void drawArray(DocumentWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumberColor(r);
		writer.writeNumberColor(g);
		writer.writeNumberColor(b);
		writer.writeArrayClose();
	}

	public void drawFill(OperatorWriter writer) {
		// rg sets the fill colour; drawStroke uses RG, which sets the stroke colour.
		writer.write_rg_(this);
	}

	public void drawStroke(OperatorWriter writer) {
		writer.write_RG(this);
	}

	public ColorSpace getColorSpace() {
		return ColorSpace.getDeviceRgb();
	}

	public int getComponents() {
		return 3;
	}

	public void toStringBuffer(StringBuffer buffer) {
		appendNumber(buffer, r);
		buffer.append(' ');
		appendNumber(buffer, g);
		buffer.append(' ');
		appendNumber(buffer, b);
		// Gives the fill operator form, such as blue's three numbers followed by " rg".
		buffer.append(" rg");
	}

	public boolean equals(Object obj) {
		return obj instanceof RgbColor && ((RgbColor) obj).r == r && ((RgbColor) obj).g == g
				&& ((RgbColor) obj).b == b;
	}

	public int hashCode() {
		// Weights the float bits of r by 961, of g by 31 and of b by 1, and adds them.
		return Float.floatToIntBits(r) * 31 * 31 + Float.floatToIntBits(g) * 31 + Float.floatToIntBits(b);
	}
}
