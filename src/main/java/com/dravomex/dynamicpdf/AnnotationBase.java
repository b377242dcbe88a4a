package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

/**
 * Base of the annotations placed on a page.
 */
public abstract class AnnotationBase {
	private final int x;
	private final int y;
	private int pageIndex = -1;
	private FormField parent;

	protected AnnotationBase(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Gets the form field the annotation is a widget of, or null.
	 */
	public FormField getParent() {
		return parent;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Writes the annotation's dictionary.
	 */
	public abstract void draw(DocumentWriter writer, int pageIndex);

	/**
	 * Tells whether the annotation belongs to the page object of the given number.
	 */
	public abstract boolean refersTo(int objectNumber);

	public abstract ReferenceObject getPage();
}
