package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Provides a list of support values for border width.
 */
public final class BorderThickness extends Enums
{
    public static final int VAR_THIN = 1;
    public static final int VAR_MEDIUM = 2;
    public static final int VAR_THICK = 3;

    private static final String[] labels;

    static
    {
        // Decode the string table
        String[] decoded = new String[3];
        int index = 0;
        char length = '\u0005';
        int end = -1;
        while (true)
        {
            int start = end + 1;
            end = length + start;
            String s = decode(197, toChars("".substring(start, end)));
            decoded[index++] = s;
            if (end >= 17)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * Sets the border width to "THIN."
     */
    public static final BorderThickness THIN = new BorderThickness(VAR_THIN);

    /**
     * Sets the border width to "MEDIUM."
     */
    public static final BorderThickness MEDIUM = new BorderThickness(VAR_MEDIUM);

    /**
     * Sets the border width to "THICK."
     */
    public static final BorderThickness THICK = new BorderThickness(VAR_THICK);

    private BorderThickness(int value)
    {
        super(value);
    }

    private static String decode(int key, char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++)
        {
            char c = chars[i];
            int mod = i % 7;
            chars[i] = (char) (c ^ ((mod != 0
                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 150 : 153 : 188 : 21 : 213 : 134 : 156) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x96;
        }
        return chars;
    }

    /**
     * Overridden.  Determines if an object is equal to this object instance.
     * 
     * @param obj The object reference with which to compare.
     * @return <b>true</b> if this object is the same as the obj argument; otherwise, <b>false</b>.
     */
    public boolean equals(Object obj)
    {
        return ((obj instanceof BorderThickness) && ((BorderThickness) obj).getValue() == this.getValue());
    }

    /**
     * Returns the name of the enumeration type.
     *
     * @return The string value of the enumeration type.
     */
    public String getName()
    {
        switch (this.getValue())
        {
        case BorderThickness.VAR_THIN:
            return BorderThickness.labels[1];
        case BorderThickness.VAR_MEDIUM:
            return BorderThickness.labels[2];
        case BorderThickness.VAR_THICK:
            return BorderThickness.labels[0];
        default:
            return String.valueOf(this.getValue());
        }
    }

    /**
     * Converts the value of this instance to its equivalent string representation
     * 
     * @return The string representation of the value of this instance.
     */
    public String toString()
    {
        return this.getName();
    }

}
