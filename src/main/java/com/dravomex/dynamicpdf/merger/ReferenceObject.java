package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An indirect reference ("12 0 R") read from a source PDF.
 */
public class ReferenceObject extends DirectObject {
	private int objectNumber;
	private ObjectSource source;

	ReferenceObject(byte[] data, int offset, int objectNumber, int end, ObjectSource source) {
		super(data, offset, end);
		this.objectNumber = objectNumber;
		this.source = source;
	}

	public int getObjectNumber() {
		return objectNumber;
	}

	// The indirect object this reference points to.
	public IndirectObject getTarget() {
		return source.getIndirectObject(this);
	}

	public IndirectObject getDestination() {
		return source.getIndirectObject(this);
	}

	@Override
	public MergedContent resolve(ObjectResolver resolver) {
		return resolver.resolve(this);
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.REFERENCEOBJECT;
	}

	// The referenced object is written once to the output, under a new number.
	@Override
	public void draw(DocumentWriter writer) {
		if (isWritable())
			writer.writeReference(getTarget().getObject());
	}
}
