package com.dravomex.dynamicpdf.merger;

/**
 * Base of the objects other than strings that are written directly in a source PDF.
 */
abstract class DirectObject extends MergedContent {
	private int startOffset;
	private int endOffset;

	DirectObject(byte[] data, int startOffset, int endOffset) {
		super(data);
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	@Override
	public int getStartOffset() {
		return startOffset;
	}

	@Override
	public int getEndOffset() {
		return endOffset;
	}

	void setEndOffset(int endOffset) {
		this.endOffset = endOffset;
	}
}
