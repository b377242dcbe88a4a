/*
 * Holds the integer position and size of content taken from an existing PDF, and its page index,
 * which stays -1 until setPageIndex is called; subclasses supply drawing, hiding and the source
 * page.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

/**
 * Base of content placed on a page from an existing PDF.
 */
public abstract class PlacedElement {
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private int pageIndex = -1;

	protected PlacedElement(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public abstract void draw(DocumentWriter writer, int pageIndex);

	public abstract void setHidden(boolean hidden);

	public abstract boolean isHidden();

	public abstract ReferenceObject getPage();
}
