/*
 * Widget of a push button field, typed "Btn", that takes its flags from the button it wraps.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * The push button field of a button and its widget.
 */
class ButtonWidget extends FieldWidget {
    private Button button;

    ButtonWidget(String name, Button button, float width, float height, float top, float left, float right,
            float bottom, int pageNumber) {
        // The superclass takes the edges in the order left, bottom, right, top.
        super(name, button, left, bottom, right, top);
        this.button = button;
        setFlags(button.getFlags());
    }

    String getFieldType() {
        return "Btn";
    }

    /**
     * The parent keeps the same name and button, with all sizes zero, and copies the button's
     * flags again.
     */
    FieldWidget newParent() {
        return new ButtonWidget(getName(), button, 0, 0, 0, 0, 0, 0, 0);
    }
}
