package com.dravomex.dynamicpdf.io;

/**
 * The page offset hint of one page: its object, how many objects it has and how long they are.
 */
class HintEntry {
	private final PdfObject object;
	private int objectCount;
	private int length;
	private int position;

	HintEntry(PdfObject object) {
		this.object = object;
		this.position = object.getIndex();
	}

	PdfObject getObject() {
		return object;
	}

	/**
	 * Counts the first page's objects: the page and the objects it leads with.
	 */
	void measureFirst() {
		objectCount = 1 + object.measureLeading();
		length = object.getTotalLength();
	}

	/**
	 * Counts a later page's objects: the page and the objects only it uses.
	 */
	void measure() {
		objectCount = 1 + object.measureTrailing();
		length = object.getTotalLength();
	}

	/**
	 * Sets where the next page begins; the page spans up to there.
	 */
	void setStart(int start) {
		length = start - object.getBaseOffset();
	}

	int getObjectCount() {
		return objectCount;
	}

	void setObjectCount(int count) {
		objectCount = count;
	}

	int getLength() {
		return length;
	}

	int getPosition() {
		return position;
	}

	void assignFirstIndex() {
		position = object.getIndex();
	}

	void assignIndex(int index) {
		position = index;
	}

	/**
	 * Writes the number of shared objects the page refers to, then their references.
	 */
	void writeSharedReferences(BitWriter writer, int bits, PageHintTable table) {
		writer.writeBits(object.measureRemainder(), bits);
		object.writeRefTo(writer, bits, table);
	}

	void writeNumerators(BitWriter writer) {
		object.writeObject(writer);
	}
}
