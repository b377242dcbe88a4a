/*
 * Two orientation values, PORTRAIT with code 0 and LANDSCAPE with code 1, each wrapping its VAR_
 * code. PageDimensions uses PORTRAIT as its default. The static initializer fills a two-slot name
 * table in one decoding pass with key 79, chaining segment lengths through the character after
 * each segment. getName returns the slot whose index equals the code, equals compares codes, and
 * toString returns the name.
 */
package com.dravomex.dynamicpdf;

public final class PageOrientation extends Enums {

    public static final int VAR_LANDSCAPE = 1;

    public static final int VAR_PORTRAIT = 0;

    private static final String[] orientationNames;

    public static final PageOrientation PORTRAIT;

    public static final PageOrientation LANDSCAPE;

    static {
        // Each encoded segment is followed by a character holding the length of the next one.
        String[] create = new String[2];
        // Length of the first segment; the length of each later segment is read from the character
        // after the previous one.
        int segmentLength = 8;
        int end = -1;
        int count = 0;
        while (true) {
            // Adding 1 skips the length character; on the first pass, end = -1 makes start 0.
            int start = end + 1;
            end = segmentLength + start;
            String decoded = decodeString(79, toChars("".substring(start, end)));
            int nextCount = count + 1;
            create[count] = decoded;
            // The pass ends once a segment reaches offset 18, which leaves one name per segment
            // read.
            if (end >= 18) {
                break;
            }
            segmentLength = "".charAt(end);
            count = nextCount;
        }

        orientationNames = create;

        // Built after orientationNames is set, so getName works on them right away.
        PORTRAIT = new PageOrientation(0);
        LANDSCAPE = new PageOrientation(1);
    }

    /**
     * A private constructor leaves PORTRAIT and LANDSCAPE as the only instances.
     */
    private PageOrientation(int value) {
        super(value);
    }

    /**
     * Uses this class's own seven XOR values, cycled by index % 7 and combined with key, and
     * interns the result.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;

        for(int length = chars.length; length > index; ++index) {
            switch(index % 7) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 199 ^ key);
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 223 ^ key);
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 131 ^ key);
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 240 ^ key);
                    break;
                case 4:
                    chars[index] = (char)(chars[index] ^ 95 ^ key);
                    break;
                case 5:
                    chars[index] = (char)(chars[index] ^ 217 ^ key);
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ 136 ^ key);
            }
        }

        return new String(chars).intern();
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Only a one-character input is altered, XORed with 136, the value the default branch of
        // decodeString uses.
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 136);
        }
        return chars;
    }

    @Override
    public boolean equals(Object obj) {
        // Orientations are equal when their codes match.
        return obj instanceof PageOrientation && ((PageOrientation)obj).getValue() == this.getValue();
    }

    @Override
    public String getName() {
        // The slot index equals the code, so LANDSCAPE (1) reads orientationNames[1]; any other
        // code returns its decimal text.
        switch(this.getValue()) {
            case 0:
                return orientationNames[0];
            case 1:
                return orientationNames[1];
            default:
                return String.valueOf(this.getValue());
        }
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
