package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfBoolean;

/**
 * Options for merging pages of an existing PDF.
 */
public class MergeSettings {
	private final boolean taggingEnabled;
	private final boolean taggingSuppressed;

	/**
	 * @param taggingEnabled whether the structure of tagged pages is merged.
	 * @param taggingSuppressed whether the merged pages' tags are left out all the same.
	 */
	public MergeSettings(boolean taggingEnabled, boolean taggingSuppressed) {
		this.taggingEnabled = taggingEnabled;
		this.taggingSuppressed = taggingSuppressed;
	}

	public boolean isTaggingEnabled() {
		return taggingEnabled;
	}

	public boolean isTaggingSuppressed() {
		return taggingSuppressed;
	}

	/**
	 * Reads a boolean entry of a source PDF, following a reference.
	 */
	public static boolean readFlag(MergedContent value, ObjectResolver resolver) {
		MergedContent resolved = value.resolve(resolver);
		return resolved instanceof PdfBoolean && ((PdfBoolean) resolved).getValue();
	}
}
