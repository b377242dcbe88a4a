package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * How a button looks while it is pressed; INVERT inverts its area.
 */
public final class Behavior extends Enums {
    public static final Behavior INVERT = new Behavior(1);

    private Behavior(int value) {
        super(value);
    }

    @Override
    public String getName() {
        return "INVERT";
    }
}
