/*
 * Holds the settings a text field's appearance is drawn from: the font and its size, alignment,
 * border style, length limit, flags and display text. The constructor stores each argument as
 * given, and the getters return them.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * A text field of the form, with what its appearance is drawn from.
 */
public class TextField extends FormField {
    private final Font font;
    private final float fontSize;
    private final FormFieldAlign alignment;
    private final BorderStyle borderStyle;
    private final int maximumLength;
    /**
     * The flags are kept both as an object and as raw bits, each taken from its own argument;
     * neither is derived from the other.
     */
    private final FormFieldFlags flags;
    private final int flagBits;
    /**
     * This is the only setting not declared final, though nothing in this class changes it.
     */
    private String displayText;

    public TextField(String name, Font font, float fontSize, FormFieldAlign alignment, BorderStyle borderStyle,
            int maximumLength, FormFieldFlags flags, int flagBits, String displayText) {
        // FormField keeps the name and writes it as the partial name T only when it is non-empty.
        super(name);
        this.font = font;
        this.fontSize = fontSize;
        this.alignment = alignment;
        this.borderStyle = borderStyle;
        this.maximumLength = maximumLength;
        this.flags = flags;
        this.flagBits = flagBits;
        this.displayText = displayText;
    }

    public Font getFont() {
        return font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public FormFieldAlign getAlignment() {
        return alignment;
    }

    public BorderStyle getBorderStyle() {
        return borderStyle;
    }

    /**
     * Gets the most characters the field takes, or 0 for no limit.
     */
    public int getMaximumLength() {
        return maximumLength;
    }

    public FormFieldFlags getFlags() {
        return flags;
    }

    /**
     * Gets the field flags (Ff) as bits.
     */
    public int getFlagBits() {
        return flagBits;
    }

    public String getDisplayText() {
        return displayText;
    }
}
