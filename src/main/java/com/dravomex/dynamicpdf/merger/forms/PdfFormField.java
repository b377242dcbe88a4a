package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfStringObject;

/**
 * A field of the interactive form of a source PDF.
 */
public abstract class PdfFormField {
	private static Resource[] nullResources = new Resource[0];
	private ObjectResolver resolver;
	private PdfForm form;
	private int pageNumber;
	private PdfFormField parent;
	private PdfDictionary dictionary;
	private PdfFormFieldList childFields;
	private Font font;

	PdfFormField(ObjectResolver resolver, PdfForm form, int pageNumber, PdfFormField parent, PdfDictionary dictionary) {
		this.resolver = resolver;
		this.form = form;
		this.pageNumber = pageNumber;
		this.parent = parent;
		this.dictionary = dictionary;
	}

	public static Resource[] getNullResources() {
		return nullResources;
	}

	public abstract FormField createFormField(int pageNumber);

	// The value of an entry of the field, resolved, or null.
	private MergedContent entry(int keyHash) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			if (e.getKey().getHash() == keyHash)
				return e.getValue().resolve(resolver);
		}
		return null;
	}

	private static String text(MergedContent value) {
		if (value instanceof PdfStringObject)
			return ((PdfStringObject) value).getText();
		return value instanceof PdfName ? ((PdfName) value).getName() : null;
	}

	ObjectResolver getResolver() {
		return resolver;
	}

	PdfForm getForm() {
		return form;
	}

	int getPageNumber() {
		return pageNumber;
	}

	PdfDictionary getDictionary() {
		return dictionary;
	}

	public PdfFormField getParent() {
		return parent;
	}

	void addChild(PdfFormField child) {
		if (childFields == null)
			childFields = new PdfFormFieldList();
		childFields.add(child);
	}

	public PdfFormFieldList getChildFields() {
		return childFields;
	}

	public boolean hasChildFields() {
		return childFields != null && childFields.size() > 0;
	}

	// V and DV are inherited from the parent field.
	MergedContent getValueEntry() {
		MergedContent value = entry(22);
		return value == null && parent != null ? parent.getValueEntry() : value;
	}

	MergedContent getDefaultValueEntry() {
		MergedContent value = entry(278);
		return value == null && parent != null ? parent.getDefaultValueEntry() : value;
	}

	MergedContent getFlagsEntry() {
		return entry(422);
	}

	PdfNumber getFlags() {
		MergedContent flags = getFlagsEntry();
		return flags == null && parent != null ? parent.getFlags() : (PdfNumber) flags;
	}

	int getFlagBits() {
		PdfNumber flags = getFlags();
		return flags == null ? 0 : flags.getValue();
	}

	// A field with a Subtype entry is its own widget annotation.
	PdfDictionary getWidgetDictionary() {
		return entry(332800284) != null ? dictionary : null;
	}

	PdfDictionary getAppearanceDictionary() {
		return getWidgetDictionary() == null ? null : (PdfDictionary) entry(80);
	}

	public String getValue() {
		return text(getValueEntry());
	}

	public String getDefaultValue() {
		return text(getDefaultValueEntry());
	}

	public String getExportValue() {
		return getValue();
	}

	public Font getFont() {
		return font;
	}

	void setFont(Font font) {
		this.font = font;
	}

	public boolean getNoToggleToOff() {
		return false;
	}

	public boolean getPushbutton() {
		return false;
	}

	public boolean getRadio() {
		return false;
	}

	public boolean getRadiosInUnison() {
		return false;
	}
}
