package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;

/**
 * An indirect object of a source PDF, identified by its object number.
 */
public class IndirectObject {
	private ObjectSource source;
	private int objectNumber;
	private MergedResource object;
	private PdfPage page;

	IndirectObject(ObjectSource source, int objectNumber) {
		this.source = source;
		this.objectNumber = objectNumber;
	}

	public MergedContent getTarget() {
		return source.getResolver().resolve(objectNumber);
	}

	// The output object that carries this object.
	public MergedResource getObject() {
		if (object == null)
			object = new MergedResource(this);
		return object;
	}

	// The page of the source document this object is, or null.
	public PdfPage getPage() {
		return page;
	}

	void setPage(PdfPage page) {
		this.page = page;
	}

	// Widgets of the fields of the source form become field entries, other annotations are copied.
	ResourceEntry createEntry(AnnotationList list, int index, ObjectResolver resolver, PdfPage page) {
		PdfForm form = source.getDocument().getForm();
		PdfFormField field = form == null ? null : form.getField(objectNumber);
		if (field != null)
			return new FormFieldEntry(objectNumber, field, page.getPageNumber());
		return new DictionaryResource(objectNumber, (PdfDictionary) getTarget());
	}

	PdfFormField loadFormField(ReferenceObject reference, PdfForm form, ObjectResolver resolver) {
		return form == null ? null : form.getField(reference.getObjectNumber());
	}
}
