/*
 * Collects pages, sections, form fields, security, structure tags and information entries, and
 * writes them in one pass as a PDF file. draw fixes object numbers up front: 1 is the page tree, 2
 * the information dictionary, and the page objects sit at 4, 6, 8 and so on, so the page tree can
 * list page references before any page is written. It then writes the pages, the resources they
 * registered, the structure tree, the encryption dictionary and the catalog. It ends with the
 * cross-reference table and trailer, built from the offsets the writer recorded. Security must be
 * set before draw, because the encrypter is attached to the writer before the first object.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.Form;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentResourceList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * A PDF document: its pages, information and options. It writes itself as a
 * PDF file.
 */
public class Document {
	// seed of the watermark codes; one per run of the library
	private static final int seed = new java.security.SecureRandom().nextInt();
	private static final byte[] catalogName = toName("Catalog");
	private static final byte[] pagesName = toName("Pages");
	private static final byte[] kidsKey = toName("Kids");
	private static final byte[] countKey = toName("Count");
	private static final byte[] sizeKey = toName("Size");
	private static final byte[] rootKey = toName("Root");
	private static final byte[] infoKey = toName("Info");
	private static final byte[] encryptKey = toName("Encrypt");
	private static final byte[] idKey = toName("ID");
	private static final byte[] acroFormKey = toName("AcroForm");
	private static final byte[] structTreeRootKey = toName("StructTreeRoot");
	private static final byte[] markInfoKey = toName("MarkInfo");
	private static final byte[] markedKey = toName("Marked");
	private static final byte[] creationDateKey = toName("CreationDate");
	private static final byte[][] infoKeys = { toName("Title"), toName("Author"), toName("Keywords"),
			toName("Creator") };
	private final PageList pages = new PageList();
	private final Form form = new Form();
	private SectionList sections;
	private Security security;
	private PdfVersion pdfVersion;
	private StructureTree tag;
	private String title;
	private String author;
	private String keywords;
	private String creator;
	private Date documentDate = new Date();
	private int nextObjectNumber = 1;

	public Document() {
	}

	private static byte[] toName(String name) {
		return name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * The three getters split the per-run seed: for seed 0x12345678 they give 0x1234 (an unsigned
	 * shift, so no sign bits leak in), 0x5678, and bits 8 to 15, 0x56.
	 */
	public static int getSeedHigh() {
		return seed >>> 16;
	}

	public static int getSeedLow() {
		return seed & 0xFFFF;
	}

	public static int getSeedByte() {
		return seed >>> 8 & 0xFF;
	}

	public PageList getPages() {
		return pages;
	}

	/**
	 * Built on first request; getTemplate and drawCatalog test the field for null, so drawing does
	 * not create it.
	 */
	public SectionList getSections() {
		if (sections == null) {
			sections = new SectionList(this);
		}
		return sections;
	}

	public Security getSecurity() {
		return security;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}

	/**
	 * Gets the PDF version written; 1.4 unless another was set.
	 */
	public PdfVersion getPdfVersion() {
		return pdfVersion == null ? PdfVersion.v1_4 : pdfVersion;
	}

	public void setPdfVersion(PdfVersion pdfVersion) {
		this.pdfVersion = pdfVersion;
	}

	/**
	 * Gets the structure tree when the document is tagged for accessibility, else null.
	 */
	public StructureTree getTag() {
		return tag;
	}

	/**
	 * Tags the document for accessibility with the given structure tree, or not when null.
	 */
	public void setTag(StructureTree tag) {
		this.tag = tag;
	}

	public StructureTree getStructureTree() {
		return tag;
	}

	public StructureTree getStructureTreeRoot() {
		return tag;
	}

	public Form getForm() {
		return form;
	}

	public Form getFormOptions() {
		return form;
	}

	/**
	 * Gets the list of fields that holds a field named by the first <code>depth</code>
	 * parts of a dotted name, making the parent fields that are missing.
	 */
	public FormFieldList getFormFieldList(String[] nameParts, int depth) {
		return form.getFieldList(nameParts, depth);
	}

	public FormFieldList getFormFields(String[] nameParts, int depth) {
		return form.getFieldList(nameParts, depth);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * Gets the name of the producing software; the library writes none.
	 */
	public String getProducer() {
		return null;
	}

	public Date getDocumentDate() {
		return documentDate;
	}

	public int getNextObjectNumber() {
		return nextObjectNumber;
	}

	public void setNextObjectNumber(int nextObjectNumber) {
		this.nextObjectNumber = nextObjectNumber;
	}

	/**
	 * Writes the document as a PDF file to the stream: the header, the page tree,
	 * the information dictionary, each page's contents and page object, the
	 * resources they use, the structure tree, the catalog, the cross-reference
	 * table and the trailer.
	 */
	public void draw(OutputStream stream) throws IOException {
		int count = pages.size();
		DocumentWriter writer = DocumentWriter.create(stream, this);
		int[] pageObjects = new int[count];
		// Page i's object is 4 + 2i (4, 6, 8 for three pages); the numbers are handed to the
		// writer before any page is drawn, so the page tree and the pages can refer to each other.
		for (int i = 0; i < count; i++) {
			pageObjects[i] = 4 + 2 * i;
		}
		// 3 + 2 × count is one past the last page object, 2 + 2 × count, so resources registered
		// while drawing are numbered after the pages; with three pages that is 9.
		writer.setResources(new DocumentResourceList(3 + 2 * count), pageObjects);
		byte[] documentId = null;
		Encrypter encrypter = null;
		// The document ID is random on each call to draw and the encrypter is built from it, so
		// the ID comes first; the encrypter is attached before any object is written.
		if (security != null) {
			documentId = new byte[16];
			new java.security.SecureRandom().nextBytes(documentId);
			encrypter = security.getEncrypter(documentId);
			writer.setEncrypter(encrypter);
		}
		int version = getPdfVersion().getValue();
		// A version value of 14 writes "%PDF-1.4"; the second comment line holds bytes above 127,
		// the usual PDF marker of a binary file, and both lines bypass encryption.
		writeRaw(writer, "%PDF-" + version / 10 + "." + version % 10 + "\n%\u00e2\u00e3\u00cf\u00d3\n");

		// The catalog points at object 1 and the trailer's Info at object 2, so the page tree must
		// be the first object begun and drawInfo the second.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(pagesName);
		writer.writeName(kidsKey);
		writer.writeArrayOpen();
		for (int i = 0; i < count; i++) {
			writer.writeReferenceShallow(pageObjects[i]);
		}
		writer.writeArrayClose();
		writer.writeName(countKey);
		writer.writeNumber(count);
		writer.writeDictionaryClose();
		writer.writeEndObject();
		drawInfo(writer);

		for (int i = 0; i < count; i++) {
			// Page numbers passed are one-based; the template is the one of the section covering
			// that page, or null.
			pages.getPage(i).draw(writer, i + 1, 1, getTemplate(i));
		}
		// The form becomes a resource only when it has fields; -1 tells drawCatalog to leave out
		// the AcroForm entry.
		int formObject = form.getFields().size() > 0 ? writer.getResources().add(form) : -1;
		java.util.ArrayList resources = writer.getResources().getResources();
		try {
			// size() is read on every pass, so resources added to the list while others are drawn
			// are written too.
			for (int i = 0; i < resources.size(); i++) {
				((Resource) resources.get(i)).draw(writer);
			}
		} catch (java.text.ParseException e) {
			// A parse failure while drawing a resource surfaces as GeneratorException carrying
			// only the cause's text.
			throw new GeneratorException(e.toString());
		}
		if (tag != null) {
			// Structure objects are numbered from the writer's next free number, after every
			// resource, and all numbers are assigned before any is written.
			tag.assignObjectNumbers(writer.getNextObjectNumber());
			tag.draw(writer);
		}
		int encryptObject = -1;
		if (encrypter != null) {
			writer.writeBeginObject();
			// Taken right after the object is begun, for the trailer's Encrypt entry.
			encryptObject = writer.getObjectNumber(0);
			security.draw(writer, encrypter);
			writer.writeEndObject();
		}
		writer.writeBeginObject();
		int catalogObject = writer.getObjectNumber(0);
		drawCatalog(writer, formObject);
		writer.writeEndObject();

		// size counts object 0, so the table lists entries 0 to size minus 1.
		int size = writer.getNextObjectNumber();
		// Recorded before the table is written, because startxref must point at the "xref"
		// keyword.
		int xrefOffset = writer.getPosition();
		// Entry 0 is the head of the free list with generation 65535; each line ends in CR LF so
		// every entry is 20 bytes, as the cross-reference format requires.
		StringBuffer xref = new StringBuffer("xref\n0 ").append(size).append("\n0000000000 65535 f\r\n");
		for (int i = 1; i < size; i++) {
			String offset = String.valueOf(writer.getOffset(i));
			// Offsets are left-padded to ten digits: 1234 becomes 0000001234.
			xref.append("0000000000".substring(offset.length())).append(offset).append(" 00000 n\r\n");
		}
		writeRaw(writer, xref.append("trailer\n").toString());
		writer.writeDictionaryOpen();
		writer.writeName(sizeKey);
		writer.writeNumber(size);
		writer.writeName(rootKey);
		writer.writeReferenceShallow(catalogObject);
		writer.writeName(infoKey);
		writer.writeReferenceShallow(2);
		if (documentId != null) {
			writer.writeName(encryptKey);
			writer.writeReferenceShallow(encryptObject);
			writer.writeName(idKey);
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < documentId.length; i++) {
				// OR-ing with 0x100 forces three hex digits, so dropping the first keeps a leading
				// zero: byte 0x0A gives "10a", then "0a".
				hex.append(Integer.toHexString(0x100 | documentId[i] & 0xFF).substring(1));
			}
			// Both elements of the ID array carry the same value and are written raw, outside
			// encryption.
			writeRaw(writer, "[<" + hex + "><" + hex + ">]");
		}
		writer.writeDictionaryClose();
		writeRaw(writer, "\nstartxref\n" + xrefOffset + "\n%%EOF\n");
		writer.flush();
	}

	private static void writeRaw(DocumentWriter writer, String text) {
		byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		writer.writeTextRawWithoutEncryption(bytes, 0, bytes.length);
	}

	private Template getTemplate(int pageIndex) {
		Template template = null;
		for (int i = 0; sections != null && i < sections.size(); i++) {
			// There is no break, so the last section in list order starting at or before the page
			// wins: with sections starting at 0 and 5, page index 7 takes the second's template.
			if (sections.get(i).getPageIndex() <= pageIndex) {
				template = sections.get(i).getTemplate();
			}
		}
		return template;
	}

	private void drawInfo(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		// The order matches infoKeys; null values are skipped, so only the entries that were set
		// appear.
		String[] values = { title, author, keywords, creator };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				writer.writeName(infoKeys[i]);
				writer.writeText(values[i]);
			}
		}
		writer.writeName(creationDateKey);
		// The date uses the default time zone's local time, written as "D:" followed by fourteen
		// digits with no offset.
		writer.writeText(new java.text.SimpleDateFormat("'D:'yyyyMMddHHmmss").format(documentDate));
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	private void drawCatalog(DocumentWriter writer, int formObject) {
		writer.writeDictionaryOpen();
		writer.writeName(Resource.text_Type);
		writer.writeName(catalogName);
		writer.writeName(pagesName);
		// Object 1 is the page tree written first in draw.
		writer.writeReferenceShallow(1);
		if (sections != null && sections.size() > 0) {
			sections.draw(writer);
		}
		if (formObject > 0) {
			writer.writeName(acroFormKey);
			writer.writeReferenceShallow(formObject);
		}
		if (tag != null) {
			writer.writeName(structTreeRootKey);
			writer.writeReferenceShallow(tag.getRootObjectNumber());
			writer.writeName(markInfoKey);
			writer.writeDictionaryOpen();
			writer.writeName(markedKey);
			writer.writeBoolean(true);
			writer.writeDictionaryClose();
		}
		writer.writeDictionaryClose();
	}

	public void draw(String filePath) throws IOException {
		OutputStream stream = new FileOutputStream(filePath);
		try {
			draw(stream);
		} finally {
			// The file stream is closed even when draw throws.
			stream.close();
		}
	}
}
