package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

/**
 * A signature field of a source form.
 */
public class PdfSignatureField extends PdfFormField {

	PdfSignatureField(ObjectResolver resolver, PdfForm form, int pageNumber, PdfFormField parent, PdfDictionary dictionary) {
		super(resolver, form, pageNumber, parent, dictionary);
	}

	// The field keeps its signature value; flattened, the appearance of its widget is drawn.
	@Override
	public FormField createFormField(int pageNumber) {
		return new SignatureField(getPartialName()) {
			protected void drawEntries(DocumentWriter writer) {
				if (getName() != null) {
					writer.writeName((byte) 'T');
					writer.writeText(getName());
				}
				drawSourceEntries(writer);
			}

			public void flatten(PageWriter writer) {
				flattenWidgets(writer);
			}
		};
	}
}
