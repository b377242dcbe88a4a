package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

final class a extends Enums {

    static final a ZERO_OPTION;
    static final a ONE_OPTION;
    static final a TWO_OPTION;

    static final int ZERO_VALUE = 0;
    static final int ONE_VALUE = 1;
    static final int TWO_VALUE = 2;

    private static final String[] NAMES;

    static {
        // Each entry is stored with its length in the preceding character.
        String[] strArr = new String[3];
        char length = '\u0007';
        int end = -1;
        int index = 0;
        while (true) {
            int start = end + 1;
            end = length + start;
            String str = decodeChars(171, toXorChars(""
                    .substring(start, end)));
            int next = index + 1;
            strArr[index] = str;
            if (end >= 29) {
                break;
            }
            length = ""
                    .charAt(end);
            index = next;
        }
        NAMES = strArr;
        ZERO_OPTION = new a(0);
        ONE_OPTION = new a(ONE_VALUE);
        TWO_OPTION = new a(TWO_VALUE);
    }

    private a(int value) {
        super(value);
    }

    // XORs each character with a position-dependent mask and the given key.
    private static String decodeChars(int i, char[] cArr) {
        int mask;
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c = cArr[i2];
            switch (i2 % 7) {
                case 0:
                    mask = 182;
                    break;
                case 1:
                    mask = 229;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 64;
                    break;
                case 4:
                    mask = 204;
                    break;
                case 5:
                    mask = 167;
                    break;
                default:
                    mask = 232;
                    break;
            }
            cArr[i2] = (char) (c ^ (mask ^ i));
        }
        return new String(cArr).intern();
    }

    private static char[] toXorChars(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ 232);
        }
        return toCharArray;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof a) && ((a) obj).getValue() == getValue();
    }

    @Override
    public String getName() {
        switch (getValue()) {
            case ZERO_VALUE /*0*/:
                return NAMES[ZERO_VALUE];
            case ONE_VALUE /*1*/:
                return NAMES[ONE_VALUE];
            case TWO_VALUE /*2*/:
                return NAMES[TWO_VALUE];
            default:
                return String.valueOf(getValue());
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
