package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * @brief Specifies in what state the form field should be in when flattened
 */
public final class FormFieldOutput extends Enums {
    /// Values available to this object
    public final static int VAR_FLATTEN = 0;
    public final static int VAR_REMOVE = 1;
    public final static int VAR_RETAIN = 2;
    public final static int VAR_INHERIT = 3;

    /// The form field is turned into static content when the PDF is flattened
    public static final FormFieldOutput FLATTEN = new FormFieldOutput(VAR_FLATTEN);
    /// The form field must be removed before flattening
    public static final FormFieldOutput REMOVE = new FormFieldOutput(VAR_REMOVE);
    /// The form field should keep it's current widget values when flattened.
    public static final FormFieldOutput RETAIN = new FormFieldOutput(VAR_RETAIN);
    /// For radio buttons, inherits the use value from the rest of the radio buttons in the field.
    public static final FormFieldOutput INHERIT = new FormFieldOutput(VAR_INHERIT);

    private final static String[] labels;

    // Decodes the label table; each encoded segment is followed by the length of the next one.
    static {
        String[] decoded = new String[4];
        int index = 0;
        char length = '\u0006';
        int end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(0x35, toCharsXor("".substring(start, end)));
            if (end >= 13) {
                break;
            }
            length = "".charAt(end);
        }
        length = '\u0007';
        end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(0x96, toCharsXor("".substring(start, end)));
            if (end >= 15) {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }
    
    private static String xorDecodeChars(final int key, final char[] chars) {
    	final int l = chars.length;			
    	for (int i = 0; l > i; i++) {
    		chars[i] ^= key ^(
    				(i % 7) == 0 ? 0xdd :
    				(i % 7) == 1 ? 0x32 :
    				(i % 7) == 2 ? 0x61 :
    				(i % 7) == 3 ? 0x30 :
    				(i % 7) == 4 ? 0x49 :
    				(i % 7) == 5 ? 0xaa :
    				0xfd);
    	}
    	return (new String(chars)).intern();
    }
    
    private static char[] toCharsXor(final String s) {
    	final char[] chars = s.toCharArray();
    	if (chars.length < 2) {
    		chars[0] ^= 0xfd;
    	}
    	return chars;
    }

    public FormFieldOutput(int val)
    {
        super(val);
    }

    /**
        Returns the actual name value
    */
    public String getName()
    {
        switch(this.getValue())
        {
        case VAR_FLATTEN:
            return labels[2];
        case VAR_REMOVE:
            return labels[0];
        case VAR_RETAIN:
            return labels[1];
        case VAR_INHERIT:
            return labels[3];
        default:
            return String.valueOf(this.getValue());
        }
    }
}
