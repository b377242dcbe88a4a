package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

final class TickSpacing extends Enums {

    public static final int VAR_MAJOR = 0;

    public static final int VAR_MINOR = 1;

    private static final String[] NAMES;

    static {
        String[] names = new String[2];
        char partLength = '\u0005';
        int end = -1;
        int index = 0;
        while (true) {
            int start = end + 1;
            end = partLength + start;
            String name = decode(170, toChars("".substring(start, end)));
            int next = index + 1;
            names[index] = name;
            if (end >= 11) {
                break;
            }
            partLength = "".charAt(end);
            index = next;
        }
        NAMES = names;
    }

    public static final TickSpacing MAJOR = new TickSpacing(VAR_MAJOR);

    public static final TickSpacing MINOR = new TickSpacing(VAR_MINOR);

    private TickSpacing(int value) {
        super(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TickSpacing) {
            return ((TickSpacing) obj).getValue() == getValue();
        }
        return false;
    }

    @Override
    public String getName() {
        switch (getValue()) {
            case VAR_MAJOR:
                return NAMES[0];
            case VAR_MINOR:
                return NAMES[1];
            default:
                return String.valueOf(getValue());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    private static String decode(int key, char[] chars) {
        int mask;
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            int pos = index % 7;
            if (pos != 0) {
                if (pos != 1) {
                    if (pos != 2) {
                        if (pos != 3) {
                            if (pos != 4) {
                                if (pos != 5) {
                                    mask = 126;
                                    chars[index] = (char) ((key ^ mask) ^ c);
                                    index++;
                                } else {
                                    mask = 200;
                                    chars[index] = (char) ((key ^ mask) ^ c);
                                    index++;
                                }
                            } else {
                                mask = 20;
                                chars[index] = (char) ((key ^ mask) ^ c);
                                index++;
                            }
                        } else {
                            mask = 126;
                            chars[index] = (char) ((key ^ mask) ^ c);
                            index++;
                        }
                    } else {
                        mask = 75;
                        chars[index] = (char) ((key ^ mask) ^ c);
                        index++;
                    }
                } else {
                    mask = 36;
                    chars[index] = (char) ((key ^ mask) ^ c);
                    index++;
                }
            } else {
                mask = 91;
                chars[index] = (char) ((key ^ mask) ^ c);
                index++;
            }
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 126);
        }
        return chars;
    }
}
