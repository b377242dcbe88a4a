package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.forms.FormFieldList;

/**
 * The output document and options that resources of a source page are made for.
 */
class ResourceContext {
	private Document document;
	private FormFieldList formFieldList;
	private boolean reduceFonts;

	ResourceContext(Document document, FormFieldList formFieldList, boolean reduceFonts) {
		this.document = document;
		this.formFieldList = formFieldList;
		this.reduceFonts = reduceFonts;
	}

	Document getDocument() {
		return document;
	}

	FormFieldList getFormFieldList() {
		return formFieldList;
	}

	boolean getReduceFonts() {
		return reduceFonts;
	}
}
