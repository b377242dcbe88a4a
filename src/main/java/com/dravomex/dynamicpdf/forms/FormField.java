package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A field of a document's interactive form; a field with child fields is their parent in the field tree.
 */
public class FormField extends Resource {
    private String name;
    private FormFieldList childFields;

    public FormField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasChildFields() {
        return childFields != null && childFields.size() > 0;
    }

    public FormFieldList getChildFields() {
        if (childFields == null) {
            childFields = new FormFieldList();
        }
        return childFields;
    }

    /**
     * Draws the field onto the page as static content; a parent field flattens its child fields.
     */
    public void flatten(PageWriter writer) {
        for (int i = 0; childFields != null && i < childFields.size(); i++) {
            childFields.get(i).flatten(writer);
        }
    }

    /**
     * Writes the field's dictionary: its partial name and its child fields.
     */
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        drawEntries(writer);
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    protected void drawEntries(DocumentWriter writer) {
        if (name != null && name.length() > 0) {
            writer.writeName((byte) 'T');
            writer.writeText(name);
        }
        if (hasChildFields()) {
            writer.writeName("Kids");
            writer.writeArrayOpen();
            for (int i = 0; i < childFields.size(); i++) {
                writer.writeReference(childFields.get(i));
            }
            writer.writeArrayClose();
        }
    }
}
