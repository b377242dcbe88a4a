package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * The border style of a form field's widget, written as the one-letter name of its type.
 */
public final class BorderStyle extends Enums {
    public static final BorderStyle SOLID = new BorderStyle(0, 'S');
    private char type;

    private BorderStyle(int value, char type) {
        super(value);
        this.type = type;
    }

    public char getType() {
        return type;
    }

    void setType(char type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return "SOLID";
    }
}
