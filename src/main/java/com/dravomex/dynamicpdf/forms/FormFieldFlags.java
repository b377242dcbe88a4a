package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * @brief Specifies the form field flags.
 *
 */

public final class FormFieldFlags extends Enums {

    /// The values of the form field flags
    public final static int VAR_NONE				 =0;
    public final static int VAR_READONLY			 =1;
    public final static int VAR_REQUIRED			 =2;
    public final static int VAR_NOEXPORT			 =4;
    public final static int VAR_MULTILINE			 =4096;
    public final static int VAR_PASSWORD			 =8192;
    public final static int VAR_NOTOGGLETOOFF	 =16384;
    public final static int VAR_RADIO				 =32768;
    public final static int VAR_PUSHBUTTON		 =65536;
    public final static int VAR_COMBO			 =131072;
    public final static int VAR_EDIT			 =262144;
    public final static int VAR_SORT			 =524288;
    public final static int VAR_FILESELECT		 =1048576;
    public final static int VAR_MULTISELECT 	 =2097152;
    public final static int VAR_DONOTSPELLCHECK =4194304;
    public final static int VAR_DONOTSCROLL	 =8388608;
    public final static int VAR_COMB 	         =16777216;
    public final static int VAR_RADIOSINUNISON  =33554432;
    public final static int VAR_COMMITONSELCCHANGE=67108864;
    public final static int VAR_RICHTEXT        =134217728;

    public FormFieldFlags(int val) {
        super(val);
    }

    private static String xorDecodeChars(final int key, final char[] chars) {
        final int l = chars.length;			
        for (int i = 0; l > i; i++) {
            chars[i] ^= key ^(
                    (i % 7) == 0 ? 0xd5 :
                    (i % 7) == 1 ? 0xa1 :
                    (i % 7) == 2 ? 0x75 :
                    (i % 7) == 3 ? 0xb1 :
                    (i % 7) == 4 ? 0x3d :
                    (i % 7) == 5 ? 0x15 :
                    0x45);
        }
        return (new String(chars)).intern();
    }

    private static char[] toCharsXor(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x45;
        }
        return chars;
    }

    /// No flags are set
    public static final FormFieldFlags NONE = new FormFieldFlags(VAR_NONE);
    /// Field is read only
    public static final FormFieldFlags READONLY = new FormFieldFlags(VAR_READONLY);
    /// Field is required
    public static final FormFieldFlags REQUIRED = new FormFieldFlags(VAR_REQUIRED);
    /// Field must not be exported
    public static final FormFieldFlags NOEXPORT = new FormFieldFlags(VAR_NOEXPORT);
    /// Generates multiline text field
    public static final FormFieldFlags MULTILINE = new FormFieldFlags(VAR_MULTILINE);
    /// Represents field for entering a password
    public static final FormFieldFlags PASSWORD = new FormFieldFlags(VAR_PASSWORD);
    /// Used for radio button
    public static final FormFieldFlags NOTOGGLETOOFF = new FormFieldFlags(VAR_NOTOGGLETOOFF);
    /// Used for radio button
    public static final FormFieldFlags RADIO = new FormFieldFlags(VAR_RADIO);
    /// Used for push button field
    public static final FormFieldFlags PUSHBUTTON = new FormFieldFlags(VAR_PUSHBUTTON);
    /// Used for combo box
    public static final FormFieldFlags COMBO = new FormFieldFlags(VAR_COMBO);
    /// Used for combo box
    public static final FormFieldFlags EDIT = new FormFieldFlags(VAR_EDIT);
    /// Specifies that a choice field's option values shall be sorted alphabetically
    public static final FormFieldFlags SORT = new FormFieldFlags(VAR_SORT);
    /// Facilitates the uploading of file data along with the form
    public static final FormFieldFlags FILESELECT = new FormFieldFlags(VAR_FILESELECT);
    /// For a choice field, enables the selection of multiple objects
    public static final FormFieldFlags MULTISELECT = new FormFieldFlags(VAR_MULTISELECT);
    /// For a text field, enables suppression of spell-checking.
    public static final FormFieldFlags DONOTSPELLCHECK = new FormFieldFlags(VAR_DONOTSPELLCHECK);
    /// For a text field, ask viewer not to scroll.
    public static final FormFieldFlags DONOTSCROLL = new FormFieldFlags(VAR_DONOTSCROLL);
    /// For a text field, comb formatting.
    public static final FormFieldFlags COMB = new FormFieldFlags(VAR_COMB);
    /// Indicates that the widget annotation is one of a group of related buttons that are mutually exclusive
    public static final FormFieldFlags RADIOSINUNISON = new FormFieldFlags(VAR_RADIOSINUNISON);
    /// For a choice fields, guaruntees processors that an action will be performed on a selection change directly.
    public static final FormFieldFlags COMMITONSELCHANGE = new FormFieldFlags(VAR_COMMITONSELCCHANGE);
    /// For a text field, enables rich text within the text field.
    public static final FormFieldFlags RICHTEXT = new FormFieldFlags(VAR_RICHTEXT);
    
 private final static String[] labels;

    // Decodes the label table; each encoded segment is followed by the length of the next one.
    static {
        String[] decoded = new String[20];
        int index = 0;
        char length = '\u0004';
        int end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(141, toCharsXor("".substring(start, end)));
            if (end >= 168) {
                break;
            }
            length = "".charAt(end);
        }
        length = '\b';
        end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = xorDecodeChars(36, toCharsXor("".substring(start, end)));
            if (end >= 26) {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }


    public boolean equals(Object obj)
    {
        return (obj instanceof FormFieldFlags && ((FormFieldFlags)obj).getValue() == this.getValue());
    }

    /**
    * Returns the name of the value used internally
    */
    public String getName()
    {
        switch(this.getValue())
        {
        case VAR_NONE:
            return  labels[13];
        case VAR_NOEXPORT:
            return labels[1];
        case VAR_READONLY:
            return  labels[11];
        case VAR_REQUIRED:
            return  labels[18];
        case VAR_MULTILINE:
            return  labels[6];
        case VAR_PASSWORD:
            return  labels[9];
        case VAR_NOTOGGLETOOFF:
            return  labels[7];
        case VAR_RADIO:
            return  labels[2];
        case VAR_PUSHBUTTON:
            return  labels[3];
        case VAR_COMBO:
            return  labels[15];
        case VAR_EDIT:
            return  labels[0];
        case VAR_SORT:
            return  labels[16];
        case VAR_FILESELECT:
            return  labels[5];
        case VAR_MULTISELECT:
            return  labels[10];
        case VAR_DONOTSPELLCHECK:
            return  labels[8];
        case VAR_DONOTSCROLL:
            return  labels[4];
        case VAR_COMB:
            return  labels[17];
        case VAR_RADIOSINUNISON:
            return  labels[12];
        case VAR_COMMITONSELCCHANGE:
            return  labels[19];
        case VAR_RICHTEXT:
            return  labels[14];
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
