package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Allows setting of symbol.
 */
public final class Symbol extends Enums {

    static final int checkCode = 52;

    static final int circleCode = 108;

    static final int crossCode = 56;

    static final int diamondCode = 117;

    static final int squareCode = 110;

    static final int starCode = 72;

    private static final String[] names;

    // Decodes the name table from two packed segment lists.
    static {
        final String[] decoded = new String[6];
        int secondStart = -1;
        char segmentLength = '\u0007';
        int index = 0;
        int start = -1;
        int nextIndex;
        while (true) {
            start++;
            final int end = segmentLength + start;
            final String value = decode(142,
                    toChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 26) {
                break;
            }
            segmentLength = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = '\u0005';
        while (true) {
            secondStart++;
            final int end = secondLength + secondStart;
            final String value = decode(14, toChars("".substring(secondStart, end)));
            final int following = nextIndex + 1;
            decoded[nextIndex] = value;
            if (end >= 11) {
                break;
            }
            secondLength = "".charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        names = decoded;
    }

    /**
     * Check Symbol.
     */
    public static final Symbol CHECK = new Symbol(Symbol.checkCode);

    /**
     * Circle Symbol.
     */
    public static final Symbol CIRCLE = new Symbol(Symbol.circleCode);

    /**
     * Cross Symbol.
     */
    public static final Symbol CROSS = new Symbol(Symbol.crossCode);

    /**
     * Diamond Symbol.
     */
    public static final Symbol DIAMOND = new Symbol(Symbol.diamondCode);

    /**
     * Square Symbol.
     */
    public static final Symbol SQUARE = new Symbol(Symbol.squareCode);

    /**
     * Star Symbol.
     */
    public static final Symbol STAR = new Symbol(Symbol.starCode);

    /** Create an instance of Symbol. */
    private Symbol(final int code) {
        super(code);
    }

    private static String decode(final int key, final char[] chars) {
        final int length = chars.length;
        for (int index = 0; length > index; index++) {
            final char current = chars[index];
            final int position = index % 7;
            chars[index] = (char) (current ^ ((position != 0
                    ? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 195 : 144 : 47 : 189 : 124 : 223 : 37) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(final String value) {
        final char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc3;
        }
        return chars;
    }

    /**
     * Compares whether an object is equal to this object.
     */
    @Override
    public boolean equals(final Object object) {
        return (object instanceof Symbol)
                && (((Symbol) object).getValue() == this.getValue());
    }

    /**
     * Gets the name of the corresponding enum value.
     */
    @Override
    public String getName() {
        switch (getValue()) {

            case starCode:
                return names[2];

            case circleCode:
                return names[3];

            case diamondCode:
                return names[0];

            case squareCode:
                return names[1];

            case crossCode:
                return names[4];

            case checkCode:
                return names[5];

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
