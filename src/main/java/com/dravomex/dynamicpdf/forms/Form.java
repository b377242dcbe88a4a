package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * The interactive form of a document: its fields, the fonts their appearances
 * use and how fields are written out.
 */
public class Form extends Resource {
	private final FormFieldList fields = new FormFieldList();
	private final FontList fontResources = new FontList();
	private Font substituteFont;
	private FormOutput output;
	private FormFieldOutput signatureFieldsOutput;

	/**
	 * Gets the top level fields.
	 */
	public FormFieldList getFields() {
		return fields;
	}

	/**
	 * Gets the list that holds the field named by the first <code>depth</code> parts of a
	 * dotted name, making the parent fields that are missing.
	 */
	public FormFieldList getFieldList(String[] nameParts, int depth) {
		FormFieldList list = fields;
		for (int i = 0; i < depth; i++) {
			FormField field = list.getFormField(nameParts[i]);
			if (field == null) {
				field = new FormField(nameParts[i]);
				list.add(field);
			}
			list = field.getChildFields();
		}
		return list;
	}

	public FontList getFontResources() {
		return fontResources;
	}

	/**
	 * Gets the font used for fields whose own font cannot be had, or null.
	 */
	public Font getSubstituteFont() {
		return substituteFont;
	}

	public void setSubstituteFont(Font font) {
		this.substituteFont = font;
	}

	/**
	 * Gets how the fields are written: kept, flattened or removed.
	 */
	public FormOutput getOutput() {
		return output == null ? FormOutput.RETAIN : output;
	}

	public void setOutput(FormOutput output) {
		this.output = output;
	}

	/**
	 * Gets how signature fields are written; by default as the other fields.
	 */
	public FormFieldOutput getSignatureFieldsOutput() {
		return signatureFieldsOutput == null ? FormFieldOutput.INHERIT : signatureFieldsOutput;
	}

	public void setSignatureFieldsOutput(FormFieldOutput output) {
		this.signatureFieldsOutput = output;
	}

	/**
	 * Writes the interactive form dictionary with its top level fields.
	 */
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Fields");
		writer.writeArrayOpen();
		for (int i = 0; i < fields.size(); i++) {
			writer.writeReference(fields.get(i));
		}
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	/**
	 * The fonts the field appearances of the form use, each once.
	 */
	public static class FontList {
		private final ArrayList fonts = new ArrayList();

		/**
		 * Gets the font of the list that equals the given one, or null.
		 */
		public Font find(Font font) {
			int index = fonts.indexOf(font);
			return index < 0 ? null : (Font) fonts.get(index);
		}

		public void add(Font font) {
			fonts.add(font);
		}
	}
}
