/*
 * Lets a structure element stand as a kid of another element, taking its order from that element
 * and drawing as a reference to it.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A kid of a structure element that is another structure element.
 */
public class StructureElementReference extends StructureElement.Kid {
	private final StructureElement element;

	StructureElementReference(StructureElement element) {
		this.element = element;
	}

	public StructureElement getElement() {
		return element;
	}

	public boolean isContent() {
		return false;
	}

	public int getOrder() {
		return element.getOrder();
	}

	public void drawKid(DocumentWriter writer, int pageIndex) {
		// The structure tree must have assigned object numbers first, since an element without one
		// fails here.
		writer.writeReferenceShallow(writer.getDocument().getStructureTree().getObjectNumber(element));
	}
}
