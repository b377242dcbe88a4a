package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

/**
 * The Class MergeMode.
 */
final class MergeMode  extends Enums {

    static {
        // Two packed blocks of segments, each followed by the length of the next one.
        String[] decoded = new String[5];
        int slot = 0;
        char segmentLength = '\u0006';
        int end = -1;
        while (true) {
            int start = end + 1;
            end = segmentLength + start;
            decoded[slot++] = decodeString(41, stringToChars("".substring(start, end)));
            if (end >= 24) {
                break;
            }
            segmentLength = "".charAt(end);
        }
        segmentLength = '\u0007';
        end = -1;
        while (true) {
            int start = end + 1;
            end = segmentLength + start;
            decoded[slot++] = decodeString(239, stringToChars("".substring(start, end)));
            if (end >= 15) {
                break;
            }
            segmentLength = "".charAt(end);
        }
        names = decoded;
    }
    /** The Constant CODE_0. */
    public static final int CODE_0 = 0;

    /** The Constant CODE_1. */
    public static final int CODE_1 = 1;

    /** The Constant CODE_2. */
    public static final int CODE_2 = 2;

    /** The Constant CODE_3. */
    public static final int CODE_3 = 3;

    /** The Constant CODE_4. */
    public static final int CODE_4 = 4;

    /** The names. */
    private static final String[] names;

    /** The Constant INSTANCE_0. */
    public static final MergeMode INSTANCE_0 = new MergeMode(CODE_0);

    /** The Constant INSTANCE_1. */
    public static final MergeMode INSTANCE_1 = new MergeMode(CODE_1);

    /** The Constant INSTANCE_2. */
    public static final MergeMode INSTANCE_2 = new MergeMode(CODE_2);

    /** The Constant INSTANCE_3. */
    public static final MergeMode INSTANCE_3 = new MergeMode(CODE_3);

    /** The Constant INSTANCE_4. */
    public static final MergeMode INSTANCE_4 = new MergeMode(CODE_4);

    /**
     * Instantiates a new merge mode.
     *
     * @param value the value
     */
    private MergeMode(int value){
        super(value);
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 218; break;
                case 1: mask = 177; break;
                case 2: mask = 98; break;
                case 3: mask = 66; break;
                case 4: mask = 44; break;
                case 5: mask = 221; break;
                default: mask = 103; break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x67;
        }
        return chars;
    }

    /**
     * Equals.
     *
     * @param value the value
     * @return true, if successful
     */
    @Override
    public boolean equals(Object value){
        return value instanceof MergeMode && ((MergeMode)value).getValue() == getValue();
    }



    /**
     * Gets the name.
     *
     * @return the name
     */
    @Override
    public String getName(){
        switch (getValue()) {
            case(CODE_0) : return names[2];
            case(CODE_1) : return names[3];
            case(CODE_2) : return names[1];
            case(CODE_3) : return names[4];
            case(CODE_4) : return names[0];
            default:;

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
