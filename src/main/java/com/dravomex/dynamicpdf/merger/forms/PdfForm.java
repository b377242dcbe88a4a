/*
 * Builds the field tree of a source PDF's AcroForm. The constructor finds the Fields array, and
 * load walks it depth first through each field's Kids, creating button and signature fields and
 * attaching each child to its parent. Every created field is indexed by the object number of its
 * reference, so getField can map a source object back to its field. All lookups go through the
 * resolver taken from the document's reader.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

import java.util.Hashtable;

/**
 * The interactive form (AcroForm) of a source PDF.
 */
public class PdfForm {
	private ObjectResolver resolver;
	private Hashtable fieldsByObject = new Hashtable();
	private Hashtable fonts = new Hashtable();

	public PdfForm(PdfDocument document, PdfDictionary acroForm) {
		// This must be set before find is first called, because find resolves through it.
		resolver = document.getReader().getResolver();
		MergedContent fields = find(acroForm, 111565591); // Fields
		if (fields instanceof PdfArray)
			load((PdfArray) fields, null);
	}

	/**
	 * Returns the first entry whose key hash matches, resolved, or null when the key is absent.
	 */
	private MergedContent find(PdfDictionary dictionary, int keyHash) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			if (e.getKey().getHash() == keyHash)
				return e.getValue().resolve(resolver);
		}
		return null;
	}

	// Reads the fields of an array of references and, through their Kids, their children.
	private void load(PdfArray fields, PdfFormField parent) {
		for (int i = 0; i < fields.size(); i++) {
			// Only indirect fields are read, because the index below is keyed by object number.
			if (!(fields.get(i) instanceof ReferenceObject))
				continue;
			ReferenceObject reference = (ReferenceObject) fields.get(i);
			PdfDictionary dictionary = (PdfDictionary) reference.resolve(resolver);
			PdfFormField field = createField(parent, dictionary, pageNumber(dictionary));
			// An unsupported field is skipped together with its Kids, because the continue comes
			// before the Kids lookup.
			if (field == null)
				continue;
			// A second reference to the same object replaces the earlier field in the index.
			fieldsByObject.put(new Integer(reference.getObjectNumber()), field);
			if (parent != null)
				parent.addChild(field);
			MergedContent kids = find(dictionary, 3053875); // Kids
			if (kids instanceof PdfArray)
				load((PdfArray) kids, field);
		}
	}

	// The number of the page named by the widget's P entry, or 0.
	private int pageNumber(PdfDictionary dictionary) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			if (e.getKey().getHash() == 16 && e.getValue() instanceof ReferenceObject) {
				ReferenceObject page = (ReferenceObject) e.getValue();
				// Gives 0 when the referenced object's destination has no page.
				return page.getDestination().getPage() == null ? 0 : page.getDestination().getPage().getPageNumber();
			}
		}
		return 0;
	}

	// The field type (FT) is inherited; buttons and signatures are read.
	private PdfFormField createField(PdfFormField parent, PdfDictionary dictionary, int pageNumber) {
		MergedContent type = find(dictionary, 404); // FT
		// A kid without FT becomes the same kind as its parent; under any other parent it gives
		// null. A top-level field without FT also gives null.
		if (type == null && parent != null)
			return parent instanceof PdfButtonField
					? new PdfButtonField(resolver, this, pageNumber, parent, dictionary)
					: parent instanceof PdfSignatureField ? new PdfSignatureField(resolver, this, pageNumber, parent, dictionary) : null;
		// An FT that is not a name gives null, as does any name other than the two below.
		if (!(type instanceof PdfName))
			return null;
		switch (((PdfName) type).getHash()) {
		case 11566: // Btn
			return new PdfButtonField(resolver, this, pageNumber, parent, dictionary);
		case 80487: // Sig
			return new PdfSignatureField(resolver, this, pageNumber, parent, dictionary);
		default:
			return null;
		}
	}

	// The field whose dictionary is the given object of the source document, or null.
	public PdfFormField getField(int objectNumber) {
		return (PdfFormField) fieldsByObject.get(new Integer(objectNumber));
	}

	void registerFont(String name, FontReference font) {
		fonts.put(name, font);
	}
}
