package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

final class ToggleOption extends Enums {
    public static final int ZERO = 0;
    public static final int ONE = 1;
    private static final String[] names = new String[2];
    public static final ToggleOption FIRST = new ToggleOption(ToggleOption.ZERO);
    public static final ToggleOption SECOND = new ToggleOption(ToggleOption.ONE);
    private ToggleOption(int value) {
        super(value);
    }
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ToggleOption) && ((ToggleOption)obj).getValue() == this.getValue();
    }
    @Override
    public String getName() {
        switch(getValue()) {
            case ToggleOption.ZERO:
                return names[1];
            case ToggleOption.ONE:
                return names[0];
        }
        return String.valueOf(getValue());
    }
    @Override
    public String toString() {
        return getName();
    }

    // XORs each character with the key and a mask that depends on its position.
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 12; break;
                case 1: mask = 28; break;
                case 2: mask = 54; break;
                case 3: mask = 62; break;
                case 4: mask = 133; break;
                case 5: mask = 185; break;
                default: mask = 73; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length<2)
        chars[0] ^= 0x49;
      return chars;
    }

    static {
        // The names are stored as length-prefixed segments of one encoded string.
        String[] decoded = names;
        int index = 0;
        char segmentLength = '\u0003';
        int end = -1;
        while (true) {
            int start = end + 1;
            end = segmentLength + start;
            decoded[index++] = decodeString(116, prepareChars("".substring(start, end)));
            if (end >= 8) {
                break;
            }
            segmentLength = "".charAt(end);
        }
    }
}
