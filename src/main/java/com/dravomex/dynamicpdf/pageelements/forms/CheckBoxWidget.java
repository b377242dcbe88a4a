/*
 * Builds the PDF button field and widget of a check box: the constructor copies the default
 * checked state and the read-only and no-export settings into field flags, and drawValue writes
 * the same Yes or Off name as both the current and the default value.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The check box field of a check box and its widget; its value is Yes when checked, else Off.
 */
class CheckBoxWidget extends FieldWidget {
    private CheckBox checkBox;
    private boolean checked;

    CheckBoxWidget(String name, CheckBox checkBox, float width, float height, float top, float left, float right,
            float bottom, int pageNumber) {
        super(name, checkBox, left, bottom, right, top);
        this.checkBox = checkBox;
        this.checked = checkBox.isDefaultChecked();
        // PDF field flag bit 1 (value 1) is ReadOnly and bit 3 (value 4) is NoExport, so a
        // read-only, non-exported box gets 5.
        setFlags((checkBox.isReadOnly() ? 1 : 0) | (checkBox.isNoExport() ? 4 : 0));
    }

    String getFieldType() {
        return "Btn";
    }

    FieldWidget newParent() {
        return new CheckBoxWidget(getName(), checkBox, 0, 0, 0, 0, 0, 0, 0);
    }

    void applyDefaultChecked(CheckBox checkBox) {
        checked = checkBox.isDefaultChecked();
    }

    void drawValue(DocumentWriter writer) {
        writer.writeName((byte) 'V');
        writer.writeName(checked ? "Yes" : "Off");
        writer.writeName("DV");
        writer.writeName(checked ? "Yes" : "Off");
    }
}
