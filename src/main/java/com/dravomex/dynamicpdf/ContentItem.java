package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A kid of a structure element that is marked content on a page.
 */
public class ContentItem extends StructureElement.Kid {
	private final int pageIndex;
	private final int contentId;

	ContentItem(int pageIndex, int contentId) {
		this.pageIndex = pageIndex;
		this.contentId = contentId;
	}

	public int getContentId() {
		return contentId;
	}

	public boolean isContent() {
		return true;
	}

	public void drawKid(DocumentWriter writer, int index) {
		StructureElement.drawContentKid(writer, writer.getPageObject(pageIndex + 1), contentId);
	}
}
