package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * An accessibility tag of a page element: a structure element or an artifact.
 */
public abstract class Tag {

	public abstract TagType getTagType();

	public boolean isStructureElement() {
		return false;
	}

	/**
	 * Begins the element's tagged content in the page's content stream.
	 */
	public abstract void begin(PageWriter writer, PageElement element);

	public void beginMarkedContent(PageWriter writer, PageElement element) {
		begin(writer, element);
	}

	/**
	 * Ends the tagged content begun last.
	 */
	public static void end(PageWriter writer) {
		writer.endMarkedContent();
	}

	public static void endTag(PageWriter writer) {
		end(writer);
	}

	public static void endTaggedContent(PageWriter writer) {
		end(writer);
	}

	public static void writeTagEnd(PageWriter writer) {
		end(writer);
	}
}
