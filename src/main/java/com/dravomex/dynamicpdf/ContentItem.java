package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A kid of a structure element that is marked content on a page.
 */
public class ContentItem extends StructureElement.Kid {
	private final int pageObject;
	private final int contentId;

	ContentItem(int pageObject, int contentId) {
		this.pageObject = pageObject;
		this.contentId = contentId;
	}

	public int getContentId() {
		return contentId;
	}

	public boolean isContent() {
		return true;
	}

	public void drawKid(DocumentWriter writer, int index) {
		StructureElement.drawContentKid(writer, pageObject, contentId);
	}
}
