package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * @brief Specifies the alignment for a word in the form field.
 *
 */

public final class FormFieldAlign extends Enums {
    /// The values of the form field word align
    public final static int VAR_LEFT = 0;
    public final static int VAR_CENTER = 1;
    public final static int VAR_RIGHT = 2;

    /// The form field text is left aligned.
    public static final FormFieldAlign LEFT = new FormFieldAlign(VAR_LEFT);
    /// The form field text is center aligned
    public static final FormFieldAlign CENTER = new FormFieldAlign(VAR_CENTER);
    /// The form field text is right aligned
    public static final FormFieldAlign RIGHT = new FormFieldAlign(VAR_RIGHT);

    private FormFieldAlign(int val) {
        super(val);
    }

    private static String xorDecodeChars(final int key, final char[] chars) {
        final int l = chars.length;			
        for (int i = 0; l > i; i++) {
            chars[i] ^= key ^(
                    (i % 7) == 0 ? 0x2b :
                    (i % 7) == 1 ? 0x11 :
                    (i % 7) == 2 ? 0x7f :
                    (i % 7) == 3 ? 0xda :
                    (i % 7) == 4 ? 0x7b :
                    (i % 7) == 5 ? 0x54 :
                    0xbc);
        }
        return (new String(chars)).intern();
    }

    private static char[] toCharsXor(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xbc;
        }
        return chars;
    }

    private final static String[] labels;

    // Decodes the label table; each encoded segment is followed by the length of the next one.
    static {
        String[] decoded = new String[3];
        char length = '\u0004';
        int end = -1;
        int index = 0;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(11, toCharsXor("".substring(start, end)));
            if (end >= 17) {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof FormFieldAlign && ((FormFieldAlign)obj).getValue() == this.getValue());
    }

/**
* Returns the name of the value used internally
*/
    public String getName()
    {
        switch(this.getValue())
		{
			case VAR_LEFT:
				return labels[VAR_LEFT];
			case VAR_CENTER:
				return labels[VAR_CENTER];
			case VAR_RIGHT:
				return labels[VAR_RIGHT];

        }
		
		return String.valueOf(this.getValue());
    }

/**
* Converts to a string describing the value
*/
    public String toString()
    {
        return this.getName();
    }
}
