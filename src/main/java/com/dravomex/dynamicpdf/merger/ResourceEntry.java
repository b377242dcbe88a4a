package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * An entry of the annotation list of a source page.
 */
abstract class ResourceEntry {
	private int originalObjectNumber;

	ResourceEntry(int originalObjectNumber) {
		this.originalObjectNumber = originalObjectNumber;
	}

	// The object number in the source document, or 0 for a direct dictionary.
	int getOriginalObjectNumber() {
		return originalObjectNumber;
	}

	abstract Resource createResource(Document document, FormFieldList fields, boolean resampleImages,
			boolean compressImages, int imageResolution, boolean reduceFonts);
}
