/*
 * Builds and writes one node of a tagged PDF structure tree. Elements link into a parent chain
 * through setParent, which keeps the parent's kid list in step, and the StructureTree is given the
 * top of each chain. While a page is written, begin opens marked content with a new MCID and
 * records it as a kid, and addElement records a form annotation. When the document is written,
 * draw emits the StructElem dictionary with its parent, attributes and kids.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.pageelements.forms.FormElement;

import java.util.ArrayList;

/**
 * A node of the document's structure tree (tagged PDF).
 */
public class StructureElement extends Tag {
	private static final byte[] typeKey = toBytes("Type");
	private static final byte[] structElemName = toBytes("StructElem");
	private static final byte[] sKey = toBytes("S");
	private static final byte[] pKey = toBytes("P");
	private static final byte[] kKey = toBytes("K");
	private static final byte[] idKey = toBytes("ID");
	private static final byte[] aKey = toBytes("A");
	private static final byte[] objrName = toBytes("OBJR");
	private static final byte[] objKey = toBytes("Obj");
	private static final byte[] pgKey = toBytes("Pg");
	private static final byte[] mcrName = toBytes("MCR");
	private static final byte[] mcidKey = toBytes("MCID");
	private TagType tagType;
	private StructureElement parent;
	/**
	 * -1 until setOrder assigns an order.
	 */
	private int order = -1;
	private String identifier;
	private final KidList kids = new KidList();
	private final ArrayList attributeLists = new ArrayList();
	private AttributeTypeList attributeTypeList;
	private AttributeClassList attributeClassList;

	public StructureElement() {
	}

	/**
	 * Creates a structure element of a standard type.
	 * @param tagType the type.
	 * @param includeDefaultAttributes whether the element takes the default attributes of its content.
	 */
	public StructureElement(StandardTagType tagType, boolean includeDefaultAttributes) {
		// Only elements with a StandardTagType can begin content or be drawn, because both cast
		// the type to read its name.
		this.tagType = tagType;
	}

	static byte[] toBytes(String name) {
		return name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public TagType getTagType() {
		return tagType;
	}

	public boolean isStructureElement() {
		return true;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public StructureElement getParent() {
		return parent;
	}

	public void setParent(StructureElement parent) {
		// Detaches from the old parent first, so an element is listed under one parent at most.
		// Passing the same parent again moves the element to the end of that parent's kids, and
		// null only detaches it.
		if (this.parent != null) {
			this.parent.removeChild(this);
		}
		this.parent = parent;
		if (parent != null) {
			parent.kids.add(new StructureElementReference(this));
		}
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public KidList getKids() {
		return kids;
	}

	public ArrayList getAttributeLists() {
		return attributeLists;
	}

	public AttributeTypeList getAttributeTypeList() {
		// Created on first request and appended to attributeLists then, so the A array follows the
		// order in which the lists were first requested.
		if (attributeTypeList == null) {
			attributeTypeList = new AttributeTypeList();
			attributeLists.add(attributeTypeList);
		}
		return attributeTypeList;
	}

	public AttributeClassList getAttributeClassList() {
		if (attributeClassList == null) {
			attributeClassList = new AttributeClassList();
			attributeLists.add(attributeClassList);
		}
		return attributeClassList;
	}

	/**
	 * Makes the element ready for content drawn line by line: it joins the tree
	 * under the root when it has no parent.
	 */
	public void prepare(PageWriter writer, PageElement element, StructureTree root) {
		// Only a parentless element joins the root; a child is reached through its parent.
		if (parent == null) {
			root.add(this);
		}
	}

	/**
	 * Begins marked content of this element on the page and records it as a kid.
	 */
	public void begin(PageWriter writer, PageElement element) {
		StructureTree tree = writer.getDocument().getStructureTree();
		// The tree is given the top of the chain, because child elements are reached through their
		// parents' kids.
		tree.add(top());
		int pageObject = writer.getDocumentWriter().getPageObject(writer.getPageNumber());
		// The MCID comes from the tree for this page object and is registered to this element; the
		// same id goes into the ContentItem kid and into the BDC property list as <</MCID n>>.
		int contentId = tree.nextContentId(pageObject);
		tree.registerContent(pageObject, contentId, this);
		kids.add(new ContentItem(pageObject, contentId));
		writer.write_BDC(toBytes(((StandardTagType) tagType).getName()), "<</MCID " + contentId + ">>");
	}

	/**
	 * Adds a form element's annotation to this element.
	 */
	public void addElement(PageWriter writer, FormElement element, Resource annotation) {
		writer.getDocument().getStructureTree().add(top());
		kids.add(new AnnotationKid(annotation));
	}

	// The element at the top of this element's parent chain, which is the one the tree holds.
	private StructureElement top() {
		StructureElement top = this;
		while (top.parent != null) {
			top = top.parent;
		}
		return top;
	}

	public boolean isIncluded() {
		return true;
	}

	public void applyResource(Resource resource, int pageNumber) {
	}

	public void removeChild(StructureElement element) {
		for (int i = 0; i < kids.getCount(); i++) {
			Kid kid = kids.get(i);
			// Only element references are compared, by identity; the first match is removed and
			// the search stops.
			if (!kid.isContent() && ((StructureElementReference) kid).getElement() == element) {
				kids.remove(kid);
				return;
			}
		}
	}

	public boolean hasPage(PdfPage page, int pageIndex) {
		return false;
	}

	public boolean hasPageObject(PdfPage page, int pageIndex, int objectNumber) {
		return false;
	}

	public boolean hasNoDrawableEntries() {
		return kids.getCount() == 0;
	}

	public boolean hasNoKids() {
		return kids.getCount() == 0;
	}

	public boolean hasContent() {
		// Annotation kids report isContent as true, so they count here too.
		for (int i = 0; i < kids.getCount(); i++) {
			if (kids.get(i).isContent()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the element's object; its number was given by the structure tree.
	 */
	public void draw(DocumentWriter writer) {
		StructureTree tree = writer.getDocument().getStructureTree();
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(typeKey);
		writer.writeName(structElemName);
		writer.writeName(sKey);
		writer.writeName(toBytes(((StandardTagType) tagType).getName()));
		writer.writeName(pKey);
		// A parentless element points to the tree root; otherwise the tree supplies the parent's
		// object number.
		writer.writeReferenceShallow(parent == null ? tree.getRootObjectNumber() : tree.getObjectNumber(parent));
		if (identifier != null) {
			writer.writeName(idKey);
			writer.writeText(identifier);
		}
		// Entries that are not AttributeObject instances are skipped, so the A array can come out
		// empty even when lists exist.
		if (attributeLists.size() > 0) {
			writer.writeName(aKey);
			writer.writeArrayOpen();
			for (int i = 0; i < attributeLists.size(); i++) {
				Object list = attributeLists.get(i);
				if (list instanceof AttributeObject) {
					((AttributeObject) list).draw(writer);
				}
			}
			writer.writeArrayClose();
		}
		writer.writeName(kKey);
		writer.writeArrayOpen();
		for (int i = 0; i < kids.getCount(); i++) {
			// Kids are written in the order they were added, each with page index -1.
			kids.get(i).drawKid(writer, -1);
		}
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	/**
	 * A kid of a structure element: marked content, an annotation or another element.
	 */
	public abstract static class Kid {

		public abstract boolean isContent();

		/**
		 * -1 by default, for kids that have no order of their own.
		 */
		public int getOrder() {
			return -1;
		}

		public abstract void drawKid(DocumentWriter writer, int pageIndex);
	}

	/**
	 * The kids of a structure element.
	 */
	public static class KidList {
		private final ArrayList list = new ArrayList();

		public int getCount() {
			return list.size();
		}

		public Kid get(int index) {
			return (Kid) list.get(index);
		}

		public void add(Kid kid) {
			list.add(kid);
		}

		/**
		 * ArrayList.remove(Object) removes only the first equal entry and does nothing when there
		 * is no match.
		 */
		public void remove(Kid kid) {
			list.remove(kid);
		}
	}

	private static class AnnotationKid extends Kid {
		private final Resource annotation;

		AnnotationKid(Resource annotation) {
			this.annotation = annotation;
		}

		public boolean isContent() {
			return true;
		}

		/**
		 * Writes an object reference (OBJR) to the annotation, which ties the annotation into the
		 * structure.
		 */
		public void drawKid(DocumentWriter writer, int pageIndex) {
			writer.writeDictionaryOpen();
			writer.writeName(typeKey);
			writer.writeName(objrName);
			writer.writeName(objKey);
			writer.writeReference(annotation);
			writer.writeDictionaryClose();
		}
	}

	/**
	 * Writes a marked-content reference (MCR): the page object that holds the content and the MCID
	 * used in its BDC.
	 */
	static void drawContentKid(DocumentWriter writer, int pageObjectNumber, int contentId) {
		writer.writeDictionaryOpen();
		writer.writeName(typeKey);
		writer.writeName(mcrName);
		writer.writeName(pgKey);
		writer.writeReferenceShallow(pageObjectNumber);
		writer.writeName(mcidKey);
		writer.writeNumber(contentId);
		writer.writeDictionaryClose();
	}
}
