package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

final class FormElementKind extends Enums {
    public static final FormElementKind KIND_0 = new FormElementKind(0);
    public static final FormElementKind KIND_1 = new FormElementKind(1);
    public static final FormElementKind KIND_2 = new FormElementKind(2);
    public static final FormElementKind KIND_3 = new FormElementKind(3);
    public static final FormElementKind KIND_4 = new FormElementKind(4);
    public static final FormElementKind KIND_5 = new FormElementKind(5);
    public static final FormElementKind KIND_6 = new FormElementKind(6);
    public static final FormElementKind KIND_7 = new FormElementKind(7);

    public FormElementKind(int intVal) {
        super(intVal);
    }

    private static String xorDecodeChars(final int key, final char[] chars) {
        final int l = chars.length;			
        for (int i = 0; l > i; i++) {
            chars[i] ^= key ^(
                    (i % 7) == 0 ? 0xa5 :
                    (i % 7) == 1 ? 0x6f :
                    (i % 7) == 2 ? 0x61 :
                    (i % 7) == 3 ? 0xd5 :
                    (i % 7) == 4 ? 0x3e :
                    (i % 7) == 5 ? 0xb7 :
                    0x3f);
        }
        return (new String(chars)).intern();
    }

    private static char[] toCharsXor(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    /// The names of the values
    private final static String[] names;

    // Decodes the name table; each encoded segment is followed by the length of the next one.
    static {
        String[] decoded = new String[8];
        int index = 0;
        char length = '\t';
        int end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(86, toCharsXor("".substring(start, end)));
            if (end >= 79) {
                break;
            }
            length = "".charAt(end);
        }
        length = '\u000b';
        end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(155, toCharsXor("".substring(start, end)));
            if (end >= 24) {
                break;
            }
            length = "".charAt(end);
        }
        names = decoded;
    }

    public String getName() {
        switch (getValue()) {
        case VAR_6:
            return names[1];
        case VAR_1:
            return names[3];
        case VAR_2:
            return names[5];
        case VAR_3:
            return names[0];
        case VAR_7:
            return names[4];
        case VAR_5:
            return names[2];
        case VAR_4:
            return names[7];
        case VAR_0:
            return names[6];
        default:
            return String.valueOf(getValue());
        }
    }

    public static final int VAR_0 = 0;
    public static final int VAR_1 = 1;
    public static final int VAR_2 = 2;
    public static final int VAR_3 = 3;
    public static final int VAR_4 = 4;
    public static final int VAR_5 = 5;
    public static final int VAR_6 = 6;
    public static final int VAR_7 = 7;
}
