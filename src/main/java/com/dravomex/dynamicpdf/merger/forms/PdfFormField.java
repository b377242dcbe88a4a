/*
 * Wraps one source field dictionary and reads its entries on demand, looking keys up by hash and
 * resolving values through the resolver. V, DV and Ff fall back along the parent chain when a
 * field lacks them. Subclasses turn the field into a FormField of the output, which can copy the
 * source entries through drawSourceEntries and flatten through flattenWidgets. flattenWidgets
 * draws the normal appearance stream of this field and then of its children, depth first. PdfForm
 * adds the children while it loads Kids.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.MergedImageStream;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfStringObject;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

/**
 * A field of the interactive form of a source PDF.
 */
public abstract class PdfFormField {
	/**
	 * One shared empty array, returned by getNullResources on every call.
	 */
	private static Resource[] nullResources = new Resource[0];
	private ObjectResolver resolver;
	private PdfForm form;
	private PdfFormField parent;
	private PdfDictionary dictionary;
	private PdfFormFieldList childFields;
	private Font font;
	/**
	 * The bytes " Do\n", written after the XObject is added to the page resources.
	 */
	private static final byte[] doOperator = { ' ', 'D', 'o', '\n' };

	PdfFormField(ObjectResolver resolver, PdfForm form, int pageNumber, PdfFormField parent, PdfDictionary dictionary) {
		this.resolver = resolver;
		this.form = form;
		this.parent = parent;
		this.dictionary = dictionary;
	}

	public static Resource[] getNullResources() {
		return nullResources;
	}

	public abstract FormField createFormField(int pageNumber);

	// The value of an entry of the field, resolved, or null.
	private MergedContent entry(int keyHash) {
		// find returns the value as it is written; this method resolves it as well.
		MergedContent value = find(dictionary, keyHash);
		return value == null ? null : value.resolve(resolver);
	}

	// The value of an entry as it is written, or null.
	private static MergedContent find(PdfDictionary dictionary, int keyHash) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			if (e.getKey().getHash() == keyHash)
				return e.getValue();
		}
		return null;
	}

	String getPartialName() {
		return text(entry(20)); // T
	}

	// Writes the entries of the source field other than its name, kids, parent and page.
	void drawSourceEntries(DocumentWriter writer) {
		for (DictionaryEntry e = dictionary.getFirstEntry(); e != null; e = e.getNext()) {
			int key = e.getKey().getHash();
			// The skipped keys stand for the field's own tree and page. PdfSignatureField, for
			// instance, writes T itself before calling this.
			if (key != 20 && key != 3053875 && key != 277293402 && key != 16) // T, Kids, Parent, P
				e.draw(writer);
		}
	}

	// Draws the normal appearance of the field's widgets onto the page, each in its rectangle.
	void flattenWidgets(PageWriter writer) {
		// Only a field that is its own widget (one with Subtype) draws. Children are visited
		// either way.
		if (getWidgetDictionary() != null)
			flattenWidget(writer);
		for (int i = 0; childFields != null && i < childFields.size(); i++)
			childFields.getPdfFormField(i).flattenWidgets(writer);
	}

	private void flattenWidget(PageWriter writer) {
		MergedContent appearance = entry(80); // AP
		// AP is cast to a dictionary, so an AP of any other type throws ClassCastException.
		MergedContent normal = appearance == null ? null : find((PdfDictionary) appearance, 14); // N
		MergedContent state = entry(83); // AS
		// When N is a dictionary of states and not a stream, AS picks the state to draw; for
		// example, AS /Yes selects N's Yes entry.
		if (normal != null && normal.resolve(resolver) instanceof PdfDictionary
				&& !(normal.resolve(resolver) instanceof MergedImageStream) && state instanceof PdfName)
			normal = find((PdfDictionary) normal.resolve(resolver), ((PdfName) state).getHash());
		// Only an indirect stream can be drawn, because it is added to the page as an XObject by
		// its target object.
		if (!(normal instanceof ReferenceObject) || !(normal.resolve(resolver) instanceof MergedImageStream))
			return;
		float[] rect = numbers(entry(4872436)); // Rect
		float[] box = numbers(find((PdfDictionary) normal.resolve(resolver), 535544)); // BBox
		// A widget without a usable Rect draws nothing.
		if (rect == null)
			return;
		// A missing BBox is taken as the rectangle's size at the origin, which gives a scale of 1.
		if (box == null)
			box = new float[] { 0, 0, rect[2] - rect[0], rect[3] - rect[1] };
		// Scales map the BBox onto the Rect, and an empty box dimension uses 1 to avoid dividing
		// by zero. Example: Rect [100 200 300 250] with BBox [0 0 100 25] gives sx 2, sy 2 and a
		// translation of (100, 200).
		float sx = box[2] == box[0] ? 1 : (rect[2] - rect[0]) / (box[2] - box[0]);
		float sy = box[3] == box[1] ? 1 : (rect[3] - rect[1]) / (box[3] - box[1]);
		// The q/Q pair keeps the cm transform from reaching later page content.
		writer.write_q_(false);
		writer.write_cm(sx, 0, 0, sy, rect[0] - box[0] * sx, rect[1] - box[1] * sy);
		writer.getResources().getXObjects().add(((ReferenceObject) normal).getTarget().getObject(), writer);
		writer.write(doOperator);
		writer.write_Q(false);
	}

	private float[] numbers(MergedContent value) {
		value = value == null ? null : value.resolve(resolver);
		// Anything but an array of at least four items gives null. Elements past the fourth are
		// ignored, and a non-number among the first four throws ClassCastException.
		if (!(value instanceof PdfArray) || ((PdfArray) value).size() < 4)
			return null;
		float[] result = new float[4];
		for (int i = 0; i < 4; i++)
			result[i] = ((PdfNumber) ((PdfArray) value).get(i).resolve(resolver)).getFloatValue();
		return result;
	}

	private static String text(MergedContent value) {
		if (value instanceof PdfStringObject)
			return ((PdfStringObject) value).getText();
		// Strings give their text, names give their name, and anything else gives null.
		return value instanceof PdfName ? ((PdfName) value).getName() : null;
	}

	ObjectResolver getResolver() {
		return resolver;
	}

	PdfForm getForm() {
		return form;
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
		// The lookup climbs one parent at a time until some ancestor has V, or gives null at the
		// root.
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
		// A non-number Ff throws ClassCastException.
		return flags == null && parent != null ? parent.getFlags() : (PdfNumber) flags;
	}

	int getFlagBits() {
		PdfNumber flags = getFlags();
		// Gives 0 when no field up the chain has Ff.
		return flags == null ? 0 : flags.getValue();
	}

	// A field with a Subtype entry is its own widget annotation.
	PdfDictionary getWidgetDictionary() {
		return entry(332800284) != null ? dictionary : null;
	}

	PdfDictionary getAppearanceDictionary() {
		// AP is read only when this dictionary is itself a widget.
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

	/**
	 * The base class answers false for all four of these button flags without reading the flag
	 * bits.
	 */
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
