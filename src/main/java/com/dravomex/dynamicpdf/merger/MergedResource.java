package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * An indirect object of a source PDF written as an object of the output.
 */
public class MergedResource extends Resource {
	private IndirectObject source;
	private MergedContent content;

	MergedResource(IndirectObject source) {
		this.source = source;
	}

	MergedResource(MergedContent content) {
		this.content = content;
	}

	public MergedContent getContent() {
		return content != null ? content : source.getTarget();
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		MergedContent content = getContent();
		if (content != null)
			content.draw(writer);
		else
			writer.writeNull();
		writer.writeEndObject();
	}
}
