package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * @brief Specifies the signature flags.
 *
 */

public final class SignatureFlags extends Enums {
    /// The values of the signature flags
    public final static int VAR_NONE			     =0;
    public final static int VAR_SIGNATURE_EXISTS	 =1;
    public final static int VAR_APPEND_ONLY		 =2;

    /// No flags are set
    public static final SignatureFlags NONE = new SignatureFlags(VAR_NONE);
    /// Signature exists
    public static final SignatureFlags SIGNATURE_EXISTS = new SignatureFlags(VAR_SIGNATURE_EXISTS);
    /// Signature is append only
    public static final SignatureFlags APPEND_ONLY = new SignatureFlags(VAR_APPEND_ONLY);

	private SignatureFlags(int val) {
        super(val);
    }

    private static String xorDecodeChars(final int key, final char[] chars) {
        final int l = chars.length;			
        for (int i = 0; l > i; i++) {
            chars[i] ^= key ^(
                    (i % 7) == 0 ? 0xfd :
                    (i % 7) == 1 ? 0xfa :
                    (i % 7) == 2 ? 0x5c :
                    (i % 7) == 3 ? 0xfb :
                    (i % 7) == 4 ? 0xab :
                    (i % 7) == 5 ? 0xc2 :
                    0x7d);
        }
        return (new String(chars)).intern();
    }

    private static char[] toCharsXor(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7d;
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
            decoded[index++] = xorDecodeChars(248, toCharsXor("".substring(start, end)));
            if (end >= 31) {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }


    public boolean equals(Object obj)
    {
        return (obj instanceof SignatureFlags && ((SignatureFlags)obj).getValue() == this.getValue());
    }

    /**
    * Returns the name of the value used internally
    */
    public String getName()
    {
        switch(this.getValue())
        {
        case VAR_NONE: return labels[0];
        case VAR_SIGNATURE_EXISTS: return labels[1];
        case VAR_APPEND_ONLY: return labels[2];
		default: return String.valueOf(this.getValue());
        }
    }

    /**
    * Converts to a string describing the value
    */
    public String toString()
    {
        return this.getName();
    }
}
