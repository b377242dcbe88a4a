package com.dravomex.dynamicpdf.merger;

/**
 * The page boxes a node of the page tree passes on to its pages.
 */
class ObjectList {
	private ArrayItem mediaBox;
	private ArrayItem cropBox;

	ObjectList() {
	}

	void setMediaBox(ArrayItem mediaBox) {
		this.mediaBox = mediaBox;
	}

	void setCropBox(ArrayItem cropBox) {
		this.cropBox = cropBox;
	}

	// Each page gets its own list, so that its boxes do not change those of its parent.
	ObjectList copy() {
		ObjectList copy = new ObjectList();
		copy.mediaBox = mediaBox;
		copy.cropBox = cropBox;
		return copy;
	}
}
