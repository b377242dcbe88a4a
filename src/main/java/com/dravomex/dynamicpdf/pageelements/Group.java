/*
 * Keeps page elements in the order they are added and draws them in that order, so a later element
 * is drawn over an earlier one where they overlap.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * A group of page elements drawn together.
 */
public class Group extends PageElement {
	private ArrayList elements = new ArrayList();

	public void add(PageElement element) {
		elements.add(element);
	}

	boolean hasPageElements() {
		return !elements.isEmpty();
	}

	@Override
	public void draw(PageWriter writer) {
		for (int i = 0; i < elements.size(); i++) {
			((PageElement) elements.get(i)).draw(writer);
		}
	}
}
