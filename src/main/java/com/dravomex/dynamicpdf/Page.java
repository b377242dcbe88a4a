/*
 * Holds a page's dimensions and its ordered elements, and writes the page to the document. draw
 * records the page's object number, lets the template and then each element draw into a
 * PageWriter, compresses the collected content into a stream object, and then writes the page
 * dictionary, which refers to that stream, to the resources the PageWriter collected and to any
 * annotations. The object number stays -1 until draw runs.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.ArrayList;
import java.util.zip.Deflater;

/**
 * A page of a document and the elements drawn on it.
 */
public class Page {
	private static final byte[] pageName = StructureElement.toBytes("Page");
	private static final byte[] parentKey = StructureElement.toBytes("Parent");
	private static final byte[] resourcesKey = StructureElement.toBytes("Resources");
	private static final byte[] contentsKey = StructureElement.toBytes("Contents");
	private static final byte[] annotsKey = StructureElement.toBytes("Annots");
	private static final byte[] structParentsKey = StructureElement.toBytes("StructParents");
	private static final byte[] extGStateKey = StructureElement.toBytes("ExtGState");
	private static final byte[] patternKey = StructureElement.toBytes("Pattern");
	private static final byte[] propertiesKey = StructureElement.toBytes("Properties");
	private static final byte[] shadingKey = StructureElement.toBytes("Shading");
	private final PageDimensions dimensions;
	/**
	 * Raw list; draw casts each entry to PageElement, so anything else added through getElements
	 * fails there.
	 */
	private final ArrayList elements = new ArrayList();
	private int objectNumber = -1;

	public Page(PageDimensions dimensions) {
		this.dimensions = dimensions;
	}

	public PageDimensions getDimensions() {
		return dimensions;
	}

	/**
	 * Gets the page elements, drawn in the order they were added.
	 */
	public ArrayList getElements() {
		// Returns the live list, not a copy, so entries added through it are drawn.
		return elements;
	}

	/**
	 * Gets the number of the page's object, or -1 before the page is written.
	 */
	public int getObjectNumber() {
		return objectNumber;
	}

	/**
	 * Writes the page's content stream and then the page object.
	 */
	void draw(DocumentWriter writer, int pageNumber, int parentObject, Template template) {
		PageWriter pageWriter = new PageWriter(writer, this, pageNumber, dimensions);
		// Set before any element draws, so getObjectNumber already gives the page's number while
		// the elements are written.
		objectNumber = writer.getPageObject(pageNumber);
		// The template draws first, so its content lies beneath the page's own elements.
		if (template != null) {
			template.draw(pageWriter);
		}
		for (int i = 0; i < elements.size(); i++) {
			((PageElement) elements.get(i)).draw(pageWriter);
		}
		pageWriter.setGraphicsMode();
		drawContents(writer, pageWriter.getContent(), pageWriter.getLength());
		// Read right after drawContents has written the stream object; the page dictionary refers
		// to this number under Contents.
		int contentsObject = writer.getObjectNumber(0);

		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(pageName);
		writer.writeName(parentKey);
		writer.writeReferenceShallow(parentObject);
		dimensions.draw(writer);
		writer.writeName(resourcesKey);
		drawResources(writer, pageWriter.getResources());
		writer.writeName(contentsKey);
		writer.writeReferenceShallow(contentsObject);
		ArrayList annotations = pageWriter.getAnnotations();
		// Annots is left out entirely when no annotation was collected.
		if (annotations.size() > 0) {
			writer.writeName(annotsKey);
			writer.writeArrayOpen();
			for (int i = 0; i < annotations.size(); i++) {
				writer.writeReference((Resource) annotations.get(i));
			}
			writer.writeArrayClose();
		}
		StructureTree tree = writer.getDocument().getStructureTree();
		// StructParents is written only when the document has a structure tree that holds marked
		// content for this page's object.
		if (tree != null && tree.hasContent(objectNumber)) {
			writer.writeName(structParentsKey);
			writer.writeNumber(tree.getStructParents(objectNumber));
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	private static void drawContents(DocumentWriter writer, byte[] content, int length) {
		Deflater deflater = new Deflater();
		deflater.setInput(content, 0, length);
		deflater.finish();
		// The starting size is the input plus a fifth of a percent plus 64 bytes: 10000 bytes of
		// content start with a 10084-byte buffer.
		byte[] compressed = new byte[length + length / 500 + 64];
		int count = 0;
		while (!deflater.finished()) {
			// The buffer is doubled only when it is full, keeping the bytes already produced;
			// deflate then continues into the new free space.
			if (count == compressed.length) {
				byte[] grown = new byte[compressed.length * 2];
				System.arraycopy(compressed, 0, grown, 0, count);
				compressed = grown;
			}
			count += deflater.deflate(compressed, count, compressed.length - count);
		}
		// Releases the deflater's native memory; the deflater cannot be used after this.
		deflater.end();
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Filter);
		writer.writeName(Resource.text_FlateDecode);
		writer.writeName(Resource.text_Length);
		// Length is the compressed byte count, not the buffer size, and writeStream writes just
		// that many bytes.
		writer.writeLength(count);
		writer.writeDictionaryClose();
		writer.writeStream(compressed, count);
		writer.writeEndObject();
	}

	private static void drawResources(DocumentWriter writer, PageResources resources) {
		// The Resources dictionary is always written, even when empty; each category is added only
		// when it has entries.
		writer.writeDictionaryOpen();
		if (resources.getFonts().size() > 0) {
			writer.writeName(Resource.text_Font);
			writer.writeDictionaryOpen();
			resources.getFonts().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getXObjects().size() > 0) {
			writer.writeName(Resource.text_XObject);
			writer.writeDictionaryOpen();
			resources.getXObjects().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getExtGStates().size() > 0) {
			writer.writeName(extGStateKey);
			writer.writeDictionaryOpen();
			resources.getExtGStates().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getColorSpaces().size() > 0) {
			writer.writeName(Resource.text_ColorSpace);
			writer.writeDictionaryOpen();
			resources.getColorSpaces().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getPatterns().size() > 0) {
			writer.writeName(patternKey);
			writer.writeDictionaryOpen();
			resources.getPatterns().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getProperties().size() > 0) {
			writer.writeName(propertiesKey);
			writer.writeDictionaryOpen();
			resources.getProperties().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		if (resources.getShadings().size() > 0) {
			writer.writeName(shadingKey);
			writer.writeDictionaryOpen();
			resources.getShadings().drawEntries(writer);
			writer.writeDictionaryClose();
		}
		writer.writeDictionaryClose();
	}
}
