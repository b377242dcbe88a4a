package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;

/**
 * Page elements drawn on every page of the sections that use the template.
 */
public class Template {
	private final ArrayList elements = new ArrayList();

	public ArrayList getElements() {
		return elements;
	}

	void draw(PageWriter writer) {
		for (int i = 0; i < elements.size(); i++) {
			((PageElement) elements.get(i)).draw(writer);
		}
	}
}
