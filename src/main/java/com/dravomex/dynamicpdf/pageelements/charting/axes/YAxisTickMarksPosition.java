package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies the position of Y-axis tick marks.
 */
public class YAxisTickMarksPosition extends Enums {

    static final int VAR_RIGHT = 0;
    static final int VAR_LEFT = 1;
    static final int VAR_ACROSS = 2;
    static final int VAR_AUTOMATIC = 3;

    private static final String[] NAMES;

    static {
        String[] names = new String[4];
        int secondEnd = -1;
        int index = 0;
        char partLength = '\t';
        int end = -1;
        int next;
        while (true) {
            int start = end + 1;
            end = partLength + start;
            String name = decode(133,
                    toChars("".substring(start, end)));
            next = index + 1;
            names[index] = name;
            if (end >= 14) {
                break;
            }
            partLength = "".charAt(end);
            index = next;
        }
        char secondLength = '\u0006';
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String name = decode(214, toChars("".substring(start, secondEnd)));
            int following = next + 1;
            names[next] = name;
            if (secondEnd >= 12) {
                break;
            }
            secondLength = "".charAt(secondEnd);
            next = following;
        }
        NAMES = names;
    }

    public static final YAxisTickMarksPosition RIGHT = new YAxisTickMarksPosition(0);

    public static final YAxisTickMarksPosition LEFT = new YAxisTickMarksPosition(1);

    public static final YAxisTickMarksPosition ACROSS = new YAxisTickMarksPosition(2);

    public static final YAxisTickMarksPosition AUTOMATIC = new YAxisTickMarksPosition(3);

    private YAxisTickMarksPosition(int value) {
        super(value);
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char c = chars[index];
            int pos = index % 7;
            chars[index] = (char) (c ^ ((pos != 0
                    ? pos != 1 ? pos != 2 ? pos != 3 ? pos != 4 ? pos != 5 ? 9 : 49 : 139 : 234 : 97 : 37 : 64) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 9;
        }
        return chars;
    }

    /**
     * @param obj The object to compare with the current instance.
     * @return true if obj is an instance of this class and the value is the same as the instance being compared to; otherwise it returns false
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof YAxisTickMarksPosition) {
            YAxisTickMarksPosition lp = (YAxisTickMarksPosition) obj;
            return lp.getValue() == this.getValue();
        }

        return false;
    }

    /**
     * @return Returns the name of the enum.
     */
    @Override
    public String getName() {
        switch (getValue()) {
            case VAR_RIGHT:
                return NAMES[3];

            case VAR_LEFT:
                return NAMES[1];

            case VAR_ACROSS:
                return NAMES[2];

            case VAR_AUTOMATIC:
                return NAMES[0];

            default:
                return String.valueOf(this.getValue());
        }
    }

    /**
     * @return Returns the name of the current object instance.
     */
    @Override
    public String toString() {
        return this.getName();
    }

}
