/*
 * Builds the PDF choice field and widget of a combo box, taking its field flags from the combo box
 * and writing the combo box's items as the field's options when the field entries are drawn.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The choice field of a combo box and its widget.
 */
class ComboBoxWidget extends FieldWidget {
    private ComboBox comboBox;

    ComboBoxWidget(String name, ComboBox comboBox, float width, float height, float top, float left, float right,
            float bottom, int pageNumber) {
        super(name, comboBox, left, bottom, right, top);
        this.comboBox = comboBox;
        setFlags(comboBox.computeFlags());
    }

    String getFieldType() {
        return "Ch";
    }

    FieldWidget newParent() {
        return new ComboBoxWidget(getName(), comboBox, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Replaces the source element, so later options come from the new combo box; the flags are
     * recomputed from it at once.
     */
    void applyProperties(ComboBox comboBox) {
        this.comboBox = comboBox;
        setFlags(comboBox.computeFlags());
    }

    void addTo(PageWriter writer) {
        addToPage(writer);
    }

    void drawValue(DocumentWriter writer) {
        comboBox.drawOptions(writer);
    }
}
