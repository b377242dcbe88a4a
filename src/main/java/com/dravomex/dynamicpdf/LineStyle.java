package com.dravomex.dynamicpdf;

/**
 * The dash pattern of a line: alternating lengths of dashes and gaps.
 */
public class LineStyle {
	private static final LineStyle solid = new LineStyle(new float[0]);
	private static final LineStyle none = new LineStyle(new float[0]);
	private final float[] dashArray;

	public LineStyle(float[] dashArray) {
		this.dashArray = dashArray;
	}

	public static LineStyle getSolid() {
		return solid;
	}

	/**
	 * Gets the style of a line that is not drawn.
	 */
	public static LineStyle getNone() {
		return none;
	}

	public float[] getDashArray() {
		return dashArray;
	}
}
