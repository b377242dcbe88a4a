package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Base of everything that is drawn on a page.
 */
public abstract class PageElement {
	private long id;

	protected PageElement() {
	}

	/**
	 * Sets the element's id.
	 */
	protected void a(long id) {
		this.id = id;
	}

	/**
	 * Draws the element to the page.
	 */
	public abstract void draw(PageWriter writer);
}
