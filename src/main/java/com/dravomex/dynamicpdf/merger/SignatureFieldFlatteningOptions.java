package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

/**
 * The Class SignatureFieldFlatteningOptions.
 */
public class SignatureFieldFlatteningOptions extends Enums {

    /** The Constant VAR_FLATTEN. */
    public static final int VAR_FLATTEN = 0;

    /** The Constant VAR_REMOVE. */
    public static final int VAR_REMOVE = 1;

    /** The Constant VAR_RETAIN. */
    public static final int VAR_RETAIN = 2;

    /** The Constant FLATTEN. */
    public static final SignatureFieldFlatteningOptions FLATTEN = new SignatureFieldFlatteningOptions(0);

    /** The Constant REMOVE. */
    public static final SignatureFieldFlatteningOptions REMOVE = new SignatureFieldFlatteningOptions(1);

    /** The Constant RETAIN. */
    public static final SignatureFieldFlatteningOptions RETAIN = new SignatureFieldFlatteningOptions(2);

    /** The names. */
    private static final String[] names;

    static {
        // Packed segments, each followed by the length of the next one.
        String[] decoded = new String[3];
        char segmentLength = '\u0006';
        int end = -1;
        int slot = 0;
        while (true) {
            int start = end + 1;
            end = segmentLength + start;
            decoded[slot++] = decodeString(62, stringToChars("".substring(start, end)));
            if (end >= 21) {
                break;
            }
            segmentLength = "".charAt(end);
        }
        names = decoded;
    }
    private SignatureFieldFlatteningOptions(int value) {
        super(value);
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 57; break;
                case 1: mask = 155; break;
                case 2: mask = 194; break;
                case 3: mask = 18; break;
                case 4: mask = 93; break;
                case 5: mask = 106; break;
                default: mask = 5; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 5;
        }
        return chars;
    }


    /**
 * Equals.
 *
 * @param obj the obj
 * @return true, if successful
 */
@Override
    public boolean equals(Object obj){
        return obj instanceof SignatureFieldFlatteningOptions && ((SignatureFieldFlatteningOptions)obj).getValue() == getValue();
    }



    /**
 * Gets the name.
 *
 * @return the name
 */
@Override
    public String getName() {
        switch (getValue()) {
            case VAR_FLATTEN: return names[2];
            case VAR_REMOVE: return names[1];
            case VAR_RETAIN : return names[0];

        }
        return String.valueOf(getValue());
    }




    /**
 * To string.
 *
 * @return the string
 */
@Override
    public String toString() {
        return getName();
    }
}
