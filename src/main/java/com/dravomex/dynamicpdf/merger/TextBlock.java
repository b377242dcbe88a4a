package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;

/**
 * The text runs read from one page.
 */
class TextBlock {
	private ArrayList runs = new ArrayList();

	TextBlock() {
	}

	ArrayList getRuns() {
		return runs;
	}
}
