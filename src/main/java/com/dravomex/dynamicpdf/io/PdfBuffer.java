package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;

/**
 * The bytes of a linearized document being laid out, with the objects and tables the layout places first.
 */
class PdfBuffer {
	private final Document document;
	private final Encrypter encrypter;
	private final PdfObject[] pageObjects;
	private final PdfObject objectA;
	private final PdfObject objectB;
	private final PdfObject objectC;
	private final HintTable hintTable;
	private final byte[] rootId;
	private final int referenceNumber;
	private final int fileLength;
	private byte[] bytes = new byte[1024];
	int position;

	/**
	 * @param objects the catalog (A), the first page (B) and the document information (C) objects
	 * @param pageObjects the object of each page, in page order
	 */
	PdfBuffer(Document document, Encrypter encrypter, PdfObject[] objects, PdfObject[] pageObjects,
			HintTable hintTable, byte[] rootId, int referenceNumber, int fileLength) {
		this.document = document;
		this.encrypter = encrypter;
		this.objectA = objects[0];
		this.objectB = objects[1];
		this.objectC = objects[2];
		this.pageObjects = pageObjects;
		this.hintTable = hintTable;
		this.rootId = rootId;
		this.referenceNumber = referenceNumber;
		this.fileLength = fileLength;
	}

	Document getDocument() {
		return document;
	}

	Encrypter getEncrypter() {
		return encrypter;
	}

	/**
	 * Gets the hint table when the document is written linearized, else null.
	 */
	HintTable getLinearization() {
		return hintTable;
	}

	HintTable getHintTable() {
		return hintTable;
	}

	PdfObject getObjectA() {
		return objectA;
	}

	PdfObject getObjectB() {
		return objectB;
	}

	PdfObject getObjectC() {
		return objectC;
	}

	int getPageCount() {
		return pageObjects.length;
	}

	PdfBuffer getPageWriter() {
		return this;
	}

	PdfBuffer getFirstPage() {
		return this;
	}

	PdfObject getPageObject() {
		return pageObjects[0];
	}

	byte[] getRootId() {
		return rootId;
	}

	int getReferenceNumber() {
		return referenceNumber;
	}

	int getFileLength() {
		return fileLength;
	}

	byte[] getBytes() {
		return bytes;
	}

	int getPosition() {
		return position;
	}

	void ensureCapacity(int count) {
		if (position + count > bytes.length) {
			byte[] grown = new byte[Math.max(position + count, bytes.length * 2)];
			System.arraycopy(bytes, 0, grown, 0, position);
			bytes = grown;
		}
	}

	void writeByte(byte b) {
		ensureCapacity(1);
		bytes[position++] = b;
	}

	/**
	 * Writes the decimal digits of a number.
	 */
	void writeInt(int value) {
		String digits = Integer.toString(value);
		ensureCapacity(digits.length());
		for (int i = 0; i < digits.length(); i++) {
			bytes[position++] = (byte) digits.charAt(i);
		}
	}
}
