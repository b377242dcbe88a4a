package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * Base class of the form elements that offer a list of items to choose from.
 */
public abstract class ChoiceField extends FormElement {
    private ArrayList items = new ArrayList();
    private boolean noExport;

    ChoiceField(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }

    /** The items, as strings, in the order they are offered. */
    public ArrayList getItems() {
        return items;
    }

    public boolean isNoExport() {
        return noExport;
    }

    public void setNoExport(boolean noExport) {
        this.noExport = noExport;
    }

    /** Writes the items as the field's options. */
    void drawOptions(DocumentWriter writer) {
        writer.writeName("Opt");
        writer.writeArrayOpen();
        for (int i = 0; i < items.size(); i++) {
            writer.writeText(String.valueOf(items.get(i)));
        }
        writer.writeArrayClose();
    }
}
