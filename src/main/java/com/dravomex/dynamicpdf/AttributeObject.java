package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.TextArea;

/**
 * The attributes of a structure element that belong to one owner, such as the
 * layout of a text area.
 */
public class AttributeObject {
	private static final byte[] ownerKey = StructureElement.toBytes("O");
	private static final byte[] bboxKey = StructureElement.toBytes("BBox");
	private final AttributeOwner owner;
	private float[] boundingBox;

	public AttributeObject(AttributeOwner owner) {
		this.owner = owner;
	}

	/**
	 * Takes the area of the text area, in PDF coordinates, as the bounding box.
	 */
	public void populate(PageWriter writer, TextArea area) {
		AreaDimensions dimensions = writer.getDimensions();
		boundingBox = new float[] { dimensions.getPdfX(area.getX()),
				dimensions.getPdfY(area.getY() + area.getHeight()),
				dimensions.getPdfX(area.getX() + area.getWidth()), dimensions.getPdfY(area.getY()) };
	}

	void draw(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		writer.writeName(ownerKey);
		writer.writeName(StructureElement.toBytes(owner.getName()));
		if (boundingBox != null) {
			writer.writeName(bboxKey);
			writer.writeArrayOpen();
			for (int i = 0; i < 4; i++) {
				writer.writeNumber(boundingBox[i]);
			}
			writer.writeArrayClose();
		}
		writer.writeDictionaryClose();
	}
}
