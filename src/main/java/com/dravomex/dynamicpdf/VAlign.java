/*
 * Fixed set of vertical alignments valued 1 to 3; getName subtracts one to index the names, so
 * BOTTOM (3) gives "Bottom".
 */
package com.dravomex.dynamicpdf;

/**
 * The vertical alignment of content in its area.
 */
public final class VAlign extends Enums {
	public static final VAlign TOP = new VAlign(1);
	public static final VAlign CENTER = new VAlign(2);
	public static final VAlign BOTTOM = new VAlign(3);
	private static final String[] names = { "Top", "Center", "Bottom" };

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
