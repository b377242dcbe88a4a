package com.dravomex.dynamicpdf;

import java.util.ArrayList;

/**
 * The pages of a document, in order.
 */
public class PageList {
	private final ArrayList pages = new ArrayList();

	public void add(Page page) {
		pages.add(page);
	}

	public Page getPage(int index) {
		return (Page) pages.get(index);
	}

	public int size() {
		return pages.size();
	}
}
