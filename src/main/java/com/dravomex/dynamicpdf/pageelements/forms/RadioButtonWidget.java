/*
 * Builds the PDF button field and widget of a radio button. The field's value is the button's
 * export value only when that button is checked by default or applyDefault is called; otherwise
 * value stays null, no V or DV entry is written, and the field is left unset.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The radio button field of a group of radio buttons and their widgets; its value is the export
 * value of the button checked by default.
 */
class RadioButtonWidget extends FieldWidget {
    private RadioButton radioButton;
    private String value;

    RadioButtonWidget(String name, RadioButton radioButton, float width, float height, float top, float left,
            float right, float bottom, int pageNumber) {
        super(name, radioButton, left, bottom, right, top);
        this.radioButton = radioButton;
        setFieldFlags(radioButton.getFlags());
        if (radioButton.isDefaultChecked()) {
            value = radioButton.getExportValue();
        }
    }

    String getFieldType() {
        return "Btn";
    }

    FieldWidget newParent() {
        return new RadioButtonWidget(getName(), radioButton, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Sets the value whether or not the given button is checked by default, and leaves the stored
     * radioButton unchanged.
     */
    void applyDefault(RadioButton radioButton) {
        value = radioButton.getExportValue();
    }

    void writeField(PageWriter writer) {
        addToPage(writer);
    }

    void drawValue(DocumentWriter writer) {
        if (value != null) {
            writer.writeName((byte) 'V');
            writer.writeName(value);
            writer.writeName("DV");
            writer.writeName(value);
        }
    }
}
