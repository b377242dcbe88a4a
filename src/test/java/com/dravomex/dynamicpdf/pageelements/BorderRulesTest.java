package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BorderRulesTest {
	private boolean dirty;

	private final BorderOwner owner = new BorderOwner() {
		public void setLayoutCells(LayoutCell[][] cells) {
		}

		public void setWidthsDirty(boolean value) {
			dirty = value;
		}

		public void setHeightsDirty(boolean value) {
		}
	};

	// A side takes the border's width until it has its own; a merged border takes each
	// property from the first border when set there, else from the fallback.
	@Test
	public void sidesFallBackToTheBorderAndMergesPreferTheFirstBorder() {
		Border border = new Border(owner);
		border.setWidth(2);
		assertTrue(dirty);
		border.getTop().setWidth(5);
		assertEquals(5, border.getTop().getWidth(), 0);
		assertEquals(2, border.getBottom().getWidth(), 0);

		Border fallback = new Border(owner);
		fallback.setWidth(1);
		fallback.getLeft().setWidth(3);
		Border merged = new Border(border, fallback);
		assertEquals(5, merged.getTop().getWidth(), 0);
		assertEquals(3, merged.getLeft().getWidth(), 0);
		assertEquals(2, merged.getBottom().getWidth(), 0);

		Border unset = new Border(new Border(owner), fallback);
		assertEquals(1, unset.getWidth(), 0);
		assertEquals(3, unset.getLeft().getWidth(), 0);
	}
}
