package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;

/**
 * The fields of one level of a form's field tree.
 */
public class FormFieldList {
    private final ArrayList fields = new ArrayList();

    public void add(FormField field) {
        fields.add(field);
    }

    public void remove(FormField field) {
        fields.remove(field);
    }

    public int size() {
        return fields.size();
    }

    public FormField get(int index) {
        return (FormField) fields.get(index);
    }

    /**
     * Gets the field of the given partial name, or null.
     */
    public FormField getFormField(String name) {
        for (int i = 0; i < fields.size(); i++) {
            FormField field = (FormField) fields.get(i);
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    public FormField getField(String name) {
        return getFormField(name);
    }
}
