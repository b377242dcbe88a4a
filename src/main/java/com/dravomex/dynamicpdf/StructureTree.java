package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 * The structure tree of a tagged document: its top elements, their object
 * numbers and the parent tree that leads from marked content to its element.
 */
public class StructureTree {
	private static final byte[] typeKey = StructureElement.toBytes("Type");
	private static final byte[] rootName = StructureElement.toBytes("StructTreeRoot");
	private static final byte[] kKey = StructureElement.toBytes("K");
	private static final byte[] parentTreeKey = StructureElement.toBytes("ParentTree");
	private static final byte[] numsKey = StructureElement.toBytes("Nums");
	private final ArrayList topElements = new ArrayList();
	private final ArrayList allElements = new ArrayList();
	private final Hashtable objectNumbers = new Hashtable();
	// page object number -> contents of the page by content id
	private final TreeMap parentTree = new TreeMap();
	private int baseObjectNumber;

	void add(StructureElement element) {
		if (!topElements.contains(element)) {
			topElements.add(element);
		}
	}

	/**
	 * Records that the marked content of a page belongs to an element.
	 */
	public void registerContent(int pageObjectNumber, int contentId, StructureElement element) {
		Integer key = Integer.valueOf(pageObjectNumber);
		ArrayList contents = (ArrayList) parentTree.get(key);
		if (contents == null) {
			contents = new ArrayList();
			parentTree.put(key, contents);
		}
		while (contents.size() <= contentId) {
			contents.add(null);
		}
		contents.set(contentId, element);
	}

	public Hashtable getObjectNumbers() {
		return objectNumbers;
	}

	/**
	 * Gets the object number of the tree's root; the elements follow it.
	 */
	public int getBaseObjectNumber() {
		return baseObjectNumber;
	}

	int getRootObjectNumber() {
		return baseObjectNumber;
	}

	int getObjectNumber(StructureElement element) {
		return ((Integer) objectNumbers.get(element)).intValue();
	}

	/**
	 * Numbers the root, every element and the parent tree from the given number on.
	 * @return the number of objects.
	 */
	int assignObjectNumbers(int first) {
		baseObjectNumber = first;
		allElements.clear();
		for (int i = 0; i < topElements.size(); i++) {
			collect((StructureElement) topElements.get(i));
		}
		for (int i = 0; i < allElements.size(); i++) {
			objectNumbers.put(allElements.get(i), Integer.valueOf(first + 1 + i));
		}
		return allElements.size() + 2;
	}

	private void collect(StructureElement element) {
		allElements.add(element);
		StructureElement.KidList kids = element.getKids();
		for (int i = 0; i < kids.getCount(); i++) {
			if (!kids.get(i).isContent()) {
				collect(((StructureElementReference) kids.get(i)).getElement());
			}
		}
	}

	/**
	 * Gets the content id the next marked content of a page takes.
	 */
	int nextContentId(int pageObjectNumber) {
		ArrayList contents = (ArrayList) parentTree.get(Integer.valueOf(pageObjectNumber));
		return contents == null ? 0 : contents.size();
	}

	boolean hasContent(int pageObjectNumber) {
		return parentTree.containsKey(Integer.valueOf(pageObjectNumber));
	}

	/**
	 * Gets the key of a page in the parent tree.
	 */
	int getStructParents(int pageObjectNumber) {
		return parentTree.headMap(Integer.valueOf(pageObjectNumber)).size();
	}

	void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(typeKey);
		writer.writeName(rootName);
		writer.writeName(kKey);
		writer.writeArrayOpen();
		for (int i = 0; i < topElements.size(); i++) {
			writer.writeReferenceShallow(getObjectNumber((StructureElement) topElements.get(i)));
		}
		writer.writeArrayClose();
		writer.writeName(parentTreeKey);
		writer.writeReferenceShallow(baseObjectNumber + allElements.size() + 1);
		writer.writeDictionaryClose();
		writer.writeEndObject();
		for (int i = 0; i < allElements.size(); i++) {
			((StructureElement) allElements.get(i)).draw(writer);
		}
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(numsKey);
		writer.writeArrayOpen();
		int key = 0;
		for (java.util.Iterator pages = parentTree.values().iterator(); pages.hasNext(); key++) {
			ArrayList contents = (ArrayList) pages.next();
			writer.writeNumber(key);
			writer.writeArrayOpen();
			for (int i = 0; i < contents.size(); i++) {
				if (contents.get(i) == null) {
					writer.writeNull();
				} else {
					writer.writeReferenceShallow(getObjectNumber((StructureElement) contents.get(i)));
				}
			}
			writer.writeArrayClose();
		}
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
