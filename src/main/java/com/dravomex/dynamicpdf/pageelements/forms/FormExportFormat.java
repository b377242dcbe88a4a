package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the format used to export form field data.
 */
public final class FormExportFormat extends Enums {
    /**
     * Exports form field data as an HTML POST.
     */
    public static final FormExportFormat HTML_POST = new FormExportFormat(1);
    /**
     * Exports form field data as an HTML GET.
     */
    public static final FormExportFormat HTML_GET = new FormExportFormat(2);
    /**
     * Exports form field data as FDF.
     */
    public static final FormExportFormat FDF = new FormExportFormat(3);
    /**
     * Exports form field data as XML.
     */
    public static final FormExportFormat XML = new FormExportFormat(4);
    /**
     * Exports form field data as PDF.
     */
    public static final FormExportFormat PDF = new FormExportFormat(5);

    static final int htmlPostValue = 1;
    static final int htmlGetValue = 2;
    static final int fdfValue = 3;
    static final int xmlValue = 4;
    static final int pdfValue = 5;
    
    private FormExportFormat(int value)
    {
        super(value);
    }

    @Override
    public boolean equals(Object object)
    {
        return object instanceof FormExportFormat && ((FormExportFormat)object).getValue() == getValue();
    }

    @Override
    public String getName()
    {
        switch (getValue())
        {
            case htmlPostValue:
            {
                return names[3];
            }
            case htmlGetValue:
            {
                return names[4];
            }
            case fdfValue:
            {
                return names[2];
            }
            case xmlValue:
            {
                return names[1];
            }
            case pdfValue:
            {
                return names[0];
            }
            default:
            {
                return String.valueOf(getValue());
            }
        }
    }

    @Override
    public String toString()
    {
        return getName();
    }

    // Decodes an entry of the string table.
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0: mask = 157; break;
                case 1: mask = 120; break;
                case 2: mask = 255; break;
                case 3: mask = 1; break;
                case 4: mask = 185; break;
                case 5: mask = 26; break;
                default: mask = 146; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x92;
        }
        return chars;
    }

    private static final String[] names;
    static
    {
        String[] s = new String[5];
        int index = 0;
        int end = -1;
        char length = '\u0003';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            s[index++] = decode(6, toChars("".substring(start, end)));
            if (end >= 11)
            {
                break;
            }
            length = "".charAt(end);
        }
        end = -1;
        length = '\b';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            s[index++] = decode(147, toChars("".substring(start, end)));
            if (end >= 16)
            {
                break;
            }
            length = "".charAt(end);
        }
        names = s;
    }
}
