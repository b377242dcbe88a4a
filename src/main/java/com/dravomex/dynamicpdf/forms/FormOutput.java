package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * @brief Specifies in what state the form should be in when the document is flattened
 */
public final class FormOutput extends Enums {
    /// Values available to this object
    public final static int VAR_FLATTEN = 0;
    public final static int VAR_REMOVE = 1;
    public final static int VAR_RETAIN = 2;

    /// The form fields are turned to static versions of the field attributes upon flattening.
    public static final FormOutput FLATTEN = new FormOutput(VAR_FLATTEN);
    /// The form fields are removed when the document is flattened.
    public static final FormOutput REMOVE = new FormOutput(VAR_REMOVE);
    /// The form fields will keep all widget's states.
    public static final FormOutput RETAIN = new FormOutput(VAR_RETAIN);

    private final static String[] labels;

    // Decodes the label table; each encoded segment is followed by the length of the next one.
    static {
        String[] decoded = new String[3];
        char length = '\u0006';
        int end = -1;
        int index = 0;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(192, toCharsXor("".substring(start, end)));
            if (end >= 21) {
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
    				(i % 7) == 0 ? 0x83 :
    				(i % 7) == 1 ? 0x4d :
    				(i % 7) == 2 ? 0xb8 :
    				(i % 7) == 3 ? 0xff :
    				(i % 7) == 4 ? 0x12 :
    				(i % 7) == 5 ? 0x1a :
    				0x4e);
    	}
    	return (new String(chars)).intern();
    }
    
    private static char[] toCharsXor(final String s) {
    	final char[] chars = s.toCharArray();
    	if (chars.length < 2) {
    		chars[0] ^= 0x4e;
    	}
    	return chars;
    }

    public FormOutput(int val)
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
            default:
                return String.valueOf(this.getValue());
        }
    }
}
