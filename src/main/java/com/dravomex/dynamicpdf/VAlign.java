package com.dravomex.dynamicpdf;

/**
 * The vertical alignment of content in its area.
 */
public final class VAlign extends Enums {
	public static final VAlign TOP = new VAlign(1);
	private static final String[] names = { "Top" };

	private VAlign(int value) {
		super(value);
	}

	public String getName() {
		return names[getValue() - 1];
	}

	public String toString() {
		return getName();
	}
}
