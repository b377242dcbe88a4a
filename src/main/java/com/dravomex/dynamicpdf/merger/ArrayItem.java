package com.dravomex.dynamicpdf.merger;

/**
 * A rectangle array of a page dictionary.
 */
class ArrayItem {
	private DirectObject value;

	ArrayItem(DirectObject value) {
		this.value = value;
	}
}
