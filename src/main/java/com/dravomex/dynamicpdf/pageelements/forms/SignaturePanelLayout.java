package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Enum used to set how to position the label and image when only one of both is
 * shown.
 */
public final class SignaturePanelLayout extends Enums {

    /** Let the signature panel decide the layout automatically. */
    public static final int VAR_AUTO = 0;

    /** Label and image will be disposed horizontally. */
    public static final int VAR_LEFTANDRIGHT = 1;

    /** Label and image will be disposed vertically. */
    public static final int VAR_TOPANDBOTTOM = 2;

    private static final String[] names;

    // Decodes the name table from a packed segment list.
    static {
        final String[] decoded = new String[3];
        char segmentLength = '\u0004';
        int end = -1;
        int index = 0;
        while (true) {
            final int start = end + 1;
            end = segmentLength + start;
            final String value = decode(35,
                    toChars(""
                    .substring(start, end)));
            final int nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 30) {
                break;
            }
            segmentLength = ""
                    .charAt(end);
            index = nextIndex;
        }
        names = decoded;
    }

    /**
     * SignaturePanel: Auto.
     */
    public static final SignaturePanelLayout AUTO = new SignaturePanelLayout(
            VAR_AUTO);

    /**
     * SignaturePanel: Left and Right.
     */
    public static final SignaturePanelLayout LEFTANDRIGHT = new SignaturePanelLayout(
            VAR_LEFTANDRIGHT);

    /**
     * SignaturePanel: Top and Bottom.
     */
    public static final SignaturePanelLayout TOPANDBOTTOM = new SignaturePanelLayout(
            VAR_TOPANDBOTTOM);

    /** Create an instance of SignaturePanelLayout. */
    private SignaturePanelLayout(final int value) {
        super(value);
    }

    private static String decode(final int key, final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; index++) {
            final char current = chars[index];
            final int position = index % 7;
            chars[index] = (char) (current ^ ((position != 0
                    ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 215 : 50 : 43 : 169 : 195 : 8 : 67) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xd7;
        }
        return chars;
    }

    /**
     * Compares whether an object is equal to this object.
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof SignaturePanelLayout)
                && (((SignaturePanelLayout) object).getValue() == this
                        .getValue());
    }

    /**
     * Gets the name of the corresponding enum value.
     */
    @Override
    public String getName() {
        switch (getValue()) {

            case VAR_AUTO:
                return names[0];

            case VAR_LEFTANDRIGHT:
                return names[2];

            case VAR_TOPANDBOTTOM:
                return names[1];

            default:
                return String.valueOf(getValue());
        }
    }

    /**
     * Gets a string representing this object.
     */
    @Override
    public String toString() {
        return this.getName();
    }
}
