package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class YAxisTitlePosition extends Enums {

    public static final int VAR_LEFT_OF_PLOTAREA = 0;
    public static final int VAR_RIGHT_OF_PLOTAREA = 1;
    public static final int VAR_LEFT_OF_YAXIS = 2;
    public static final int VAR_RIGHT_OF_YAXIS = 3;
    public static final int VAR_AUTOMATIC = 4;

    private static final String[] NAMES;

    static {
        String[] names = new String[5];
        int secondEnd = -1;
        int index = 0;
        char partLength = '\u000f';
        int end = -1;
        int next;
        while (true) {
            int start = end + 1;
            end = partLength + start;
            String name = decode(19,
                    toChars(""
                    .substring(start, end)));
            next = index + 1;
            names[index] = name;
            if (end >= 40) {
                break;
            }
            partLength = ""
                    .charAt(end);
            index = next;
        }
        char secondLength = '\f';
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String name = decode(116,
                    toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            names[next] = name;
            if (secondEnd >= 24) {
                break;
            }
            secondLength = "".charAt(secondEnd);
            next = following;
        }
        NAMES = names;
    }

    public static final YAxisTitlePosition LEFT_OF_PLOTAREA = new YAxisTitlePosition(0);

    public static final YAxisTitlePosition RIGHT_OF_PLOTAREA = new YAxisTitlePosition(1);

    public static final YAxisTitlePosition LEFT_OF_YAXIS = new YAxisTitlePosition(2);

    public static final YAxisTitlePosition RIGHT_OF_YAXIS = new YAxisTitlePosition(3);

    public static final YAxisTitlePosition AUTOMATIC = new YAxisTitlePosition(4);

    private YAxisTitlePosition(int value) {
        super(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof YAxisTitlePosition)) {
            return false;
        }
        return ((YAxisTitlePosition) obj).getValue() == getValue();
    }

    @Override
    public String getName() {
        switch (getValue()) {
            case VAR_LEFT_OF_PLOTAREA:
                return NAMES[1];
            case VAR_RIGHT_OF_PLOTAREA:
                return NAMES[0];
            case VAR_LEFT_OF_YAXIS:
                return NAMES[4];
            case VAR_RIGHT_OF_YAXIS:
                return NAMES[3];
            case VAR_AUTOMATIC:
                return NAMES[2];
            default:
                return String.valueOf(getValue());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            int pos = index % 7;
            chars[index] = (char) (c ^ (((pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? pos != 4 ? pos != 5 ? 147 : 243 : 75 : 167 : 163 : 109 : 90) ^ key)));
            index++;
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x93);
        }
        return chars;
    }
}
