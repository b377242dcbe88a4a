/*
 * Builds the PDF choice field and widget of a list box: flags come from the list box when
 * constructed or when applyFrom swaps in another one, and its items are written as the field's
 * options.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The choice field of a list box and its widget.
 */
class ListBoxWidget extends FieldWidget {
    private ListBox listBox;

    ListBoxWidget(String name, ListBox listBox, float width, float height, float top, float left, float right,
            float bottom, int pageNumber) {
        super(name, listBox, left, bottom, right, top);
        this.listBox = listBox;
        setFlags(listBox.getFlags());
    }

    String getFieldType() {
        return "Ch";
    }

    FieldWidget newParent() {
        return new ListBoxWidget(getName(), listBox, 0, 0, 0, 0, 0, 0, 0);
    }

    void applyFrom(ListBox listBox) {
        this.listBox = listBox;
        setFlags(listBox.getFlags());
    }

    void writeField(PageWriter writer) {
        addToPage(writer);
    }

    /**
     * The items are read when drawn, so items added to the list box after construction still
     * appear.
     */
    void drawValue(DocumentWriter writer) {
        listBox.drawOptions(writer);
    }
}
