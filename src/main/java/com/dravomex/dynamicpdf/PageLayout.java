/*
 * Fixed set of six page-layout values, each wrapping the int code 0–5 of its matching VAR_
 * constant. Their names come from a six-slot table that the static initializer fills in two
 * decoding passes with different keys. The first pass fills slots from 0 upward, and the second
 * continues at the slot after the first pass's last. getName maps each code to a table slot in a
 * fixed, non-sequential order. equals compares codes only, and toString returns the name.
 */
package com.dravomex.dynamicpdf;

public class PageLayout extends Enums {

    public static final int VAR_ONE_COLUMN = 1;

    public static final int VAR_SINGLE_PAGE = 0;

    public static final int VAR_TWO_COLUMN_LEFT = 2;

    public static final int VAR_TWO_COLUMN_RIGHT = 3;

    public static final int VAR_TWO_PAGE_LEFT = 4;

    public static final int VAR_TWO_PAGE_RIGHT = 5;

    /**
     * Filled once by the static initializer and read only by getName.
     */
    private static final String[] layoutNames;

    public static final PageLayout SINGLE_PAGE;

    public static final PageLayout ONE_COLUMN;

    public static final PageLayout TWO_COLUMN_LEFT;

    public static final PageLayout TWO_COLUMN_RIGHT;

    public static final PageLayout TWO_PAGE_LEFT;

    public static final PageLayout TWO_PAGE_RIGHT;

    static {
        // Two encoded tables; each segment is followed by a character holding the length of the next one.
        String[] create = new String[6];
        // End offset of the second pass; starting at -1 makes its first segment begin at 0.
        int secondEnd = -1;
        int count = 0;
        int segmentLength = 13;
        int end = -1;
        int nextCount;
        while (true) {
            // Adding 1 skips the length character that follows the previous segment.
            int start = end + 1;
            end = segmentLength + start;
            String decoded = decodeString(155, toChars("".substring(start, end)));
            nextCount = count + 1;
            create[count] = decoded;
            // The first pass ends once a segment reaches offset 46; nextCount then points at the
            // first slot for the second pass.
            if (end >= 46) {
                break;
            }
            segmentLength = "".charAt(end);
            count = nextCount;
        }
        // The second pass reads its own source with key 230 and lengths chained the same way.
        int secondLength = 14;
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String decoded = decodeString(230, toChars("".substring(start, secondEnd)));
            int following = nextCount + 1;
            // Continues filling create where the first pass stopped, so the two passes share one
            // index sequence.
            create[nextCount] = decoded;
            if (secondEnd >= 27) {
                break;
            }
            secondLength = "".charAt(secondEnd);
            nextCount = following;
        }

        layoutNames = create;

        // The constants are created only after the name table is filled, so getName can be used on
        // them right away.
        SINGLE_PAGE = new PageLayout(0);
        ONE_COLUMN = new PageLayout(1);
        TWO_COLUMN_LEFT = new PageLayout(2);
        TWO_COLUMN_RIGHT = new PageLayout(3);
        TWO_PAGE_LEFT = new PageLayout(4);
        TWO_PAGE_RIGHT = new PageLayout(5);
    }

    /**
     * A private constructor limits instances to the six constants.
     */
    private PageLayout(int value) {
        super(value);
    }

    /**
     * Same per-position XOR scheme as the other classes, but with this class's own seven values,
     * cycled by index % 7.
     */
    private static String decodeString(int key, char[] chars) {
        int index = 0;

        for(int length = chars.length; length > index; ++index) {
            switch(index % 7) {
                case 0:
                    chars[index] = (char)(chars[index] ^ 226 ^ key);
                    break;
                case 1:
                    chars[index] = (char)(chars[index] ^ 13 ^ key);
                    break;
                case 2:
                    chars[index] = (char)(chars[index] ^ 120 ^ key);
                    break;
                case 3:
                    chars[index] = (char)(chars[index] ^ 222 ^ key);
                    break;
                case 4:
                    chars[index] = (char)(chars[index] ^ 164 ^ key);
                    break;
                case 5:
                    chars[index] = (char)(chars[index] ^ 113 ^ key);
                    break;
                default:
                    chars[index] = (char)(chars[index] ^ 63 ^ key);
            }
        }

        return new String(chars).intern();
    }

    /**
     * Only a one-character input is changed, XORed with 63, the default-branch value of
     * decodeString.
     */
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 63);
        }
        return chars;
    }

    @Override
    public boolean equals(Object obj) {
        // Two layouts are equal when their codes match, whichever instances they are.
        return obj instanceof PageLayout && ((PageLayout)obj).getValue() == this.getValue();
    }

    @Override
    public String getName() {
        // For example, SINGLE_PAGE (0) reads slot 3 and TWO_COLUMN_LEFT (2) reads slot 0. Any
        // other code returns its decimal text, so 7 gives "7".
        switch(this.getValue()) {
            case 0:
                return layoutNames[3];
            case 1:
                return layoutNames[2];
            case 2:
                return layoutNames[0];
            case 3:
                return layoutNames[4];
            case 4:
                return layoutNames[1];
            case 5:
                return layoutNames[5];
            default:
                return String.valueOf(this.getValue());
        }
    }

    @Override
    public String toString() {
        return this.getName();
    }
}
