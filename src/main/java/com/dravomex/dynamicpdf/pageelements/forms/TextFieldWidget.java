/*
 * Builds the PDF text field and widget of a text field element. Flags are computed from the
 * element when constructed or when addTextField swaps it in, and drawValue reads the element at
 * draw time for the default value, maximum length and alignment.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The text field of a text field element and its widget: default value, maximum length and
 * alignment.
 */
class TextFieldWidget extends FieldWidget {
    private TextField textField;

    TextFieldWidget(String name, TextField textField, float width, float height, float top, float left, float right,
            float bottom, int pageNumber) {
        super(name, textField, left, bottom, right, top);
        this.textField = textField;
        setFlags(textField.computeFlags());
    }

    String getFieldType() {
        return "Tx";
    }

    FieldWidget newParent() {
        return new TextFieldWidget(getName(), textField, 0, 0, 0, 0, 0, 0, 0);
    }

    void addTextField(TextField textField) {
        this.textField = textField;
        setFlags(textField.computeFlags());
    }

    void writeTo(PageWriter writer) {
        addToPage(writer);
    }

    void drawValue(DocumentWriter writer) {
        // A null default value writes neither V nor DV, leaving the field empty; an empty string
        // is still written.
        String value = textField.getDefaultValue();
        if (value != null) {
            writer.writeName((byte) 'V');
            writer.writeText(value);
            writer.writeName("DV");
            writer.writeText(value);
        }
        // Zero or a negative maximum length means no limit, so MaxLen is left out.
        if (textField.getMaxLength() > 0) {
            writer.writeName("MaxLen");
            writer.writeNumber(textField.getMaxLength());
        }
        // Q is written on every call, as the alignment's numeric value.
        writer.writeName((byte) 'Q');
        writer.writeNumber(textField.getAlign().getValue());
    }
}
