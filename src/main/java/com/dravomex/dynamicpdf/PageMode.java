/*
 * Fixed set of seven page-mode values, each wrapping the int code 0–6 of its VAR_ constant. Their
 * names come from a seven-slot table that the static initializer fills in two decoding passes with
 * keys 22 and 58. The second pass starts at the slot after the first pass's last. getName picks a
 * table slot per code in a fixed, non-sequential order. equals compares codes, and toString
 * returns the name.
 */
package com.dravomex.dynamicpdf;

public final class PageMode extends Enums {

    public static final int VAR_AUTO = 0;

    public static final int VAR_FULLSCREEN = 6;

    public static final int VAR_SHOW_ATTACHMENTS = 5;

    public static final int VAR_SHOW_NONE = 1;

    public static final int VAR_SHOW_OPTIONALCONTENT = 4;

    public static final int VAR_SHOW_OUTLINES = 2;

    public static final int VAR_SHOW_THUMBNAILS = 3;

    /**
     * Filled once in the static initializer and indexed only by getName.
     */
    private static final String[] modeNames;

    public static final PageMode AUTO;

    public static final PageMode SHOW_NONE;

    public static final PageMode SHOW_OUTLINES;

    public static final PageMode SHOW_THUMBNAILS;

    public static final PageMode SHOW_OPTIONALCONTENT;

    public static final PageMode SHOW_ATTACHMENTS;

    public static final PageMode FULLSCREEN;

    static {
        // Two encoded tables; each segment is followed by a character holding the length of the next one.
        String[] create = new String[7];
        // The second pass starts at offset 0 because secondEnd begins at -1.
        int secondEnd = -1;
        int count = 0;
        int segmentLength = 19;
        int end = -1;
        int nextCount;
        while (true) {
            // Adding 1 skips the length character that sits right after the previous segment.
            int start = end + 1;
            end = segmentLength + start;
            String decoded = decodeString(22, toChars("".substring(start, end)));
            nextCount = count + 1;
            create[count] = decoded;
            // The first pass stops once a segment reaches offset 66; later segment lengths come
            // from the character at each segment's end.
            if (end >= 66) {
                break;
            }
            segmentLength = "".charAt(end);
            count = nextCount;
        }
        // The second pass uses key 58 and keeps writing at nextCount, after the first pass's
        // slots.
        int secondLength = 8;
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String decoded = decodeString(58, toChars("".substring(start, secondEnd)));
            int following = nextCount + 1;
            create[nextCount] = decoded;
            // The second pass stops at offset 21.
            if (secondEnd >= 21) {
                break;
            }
            secondLength = "".charAt(secondEnd);
            nextCount = following;
        }

        modeNames = create;

        // Created after modeNames is assigned, so their names can be looked up immediately.
        AUTO = new PageMode(0);
        SHOW_NONE = new PageMode(1);
        SHOW_OUTLINES = new PageMode(2);
        SHOW_THUMBNAILS = new PageMode(3);
        SHOW_OPTIONALCONTENT = new PageMode(4);
        SHOW_ATTACHMENTS = new PageMode(5);
        FULLSCREEN = new PageMode(6);
    }

    /**
     * A private constructor keeps the set closed to the seven constants.
     */
    private PageMode(int value) {
        super(value);
    }

    /**
     * XORs each character in place with key and one of seven values chosen by index % 7, then
     * interns the result.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;

        for(int length = chars.length; length > index; ++index) {
            switch(index % 7) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 47 ^ key);
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 227 ^ key);
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 34 ^ key);
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 105 ^ key);
                    break;
                case 4:
                    chars[index] = (char)(chars[index] ^ 68 ^ key);
                    break;
                case 5:
                    chars[index] = (char)(chars[index] ^ 16 ^ key);
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ 22 ^ key);
            }
        }

        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // A single character is XORed with 22, matching the default branch of decodeString.
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 22);
        }
        return chars;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the wrapped code.
        return obj instanceof PageMode && ((PageMode)obj).getValue() == this.getValue();
    }

    @Override
    public String getName() {
        // For example, AUTO (0) reads slot 1 and FULLSCREEN (6) reads slot 4. Codes outside 0–6
        // return their decimal text.
        switch(this.getValue()) {
            case 0:
                return modeNames[1];
            case 1:
                return modeNames[5];
            case 2:
                return modeNames[6];
            case 3:
                return modeNames[3];
            case 4:
                return modeNames[0];
            case 5:
                return modeNames[2];
            case 6:
                return modeNames[4];
            default:
                return String.valueOf(this.getValue());
        }
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
