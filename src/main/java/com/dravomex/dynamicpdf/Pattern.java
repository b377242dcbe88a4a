package com.dravomex.dynamicpdf;

/**
 * Base of the pattern colours.
 */
public abstract class Pattern extends Color {

	/**
	 * Gets the colour that stands for the pattern where a plain colour is needed.
	 */
	public abstract RgbColor averageColor();
}
