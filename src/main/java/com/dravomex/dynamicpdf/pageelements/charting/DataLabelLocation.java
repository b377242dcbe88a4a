package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 *  Specifies the location of Data labels.
 */
public final class DataLabelLocation extends Enums
{

    /**
     * Data labels are located at the end.
     */
    public static final int VAR_END = 0;
    /**
     * Data labels are located in the middle.
     */
    public static final int VAR_MIDDLE = 1;
    /**
     * Data labels are located at the base.
     */
    public static final int VAR_BASE = 2;
    /**
     * Data labels are located at the default location.
     */
    public static final int VAR_DEFAULT = 3;
    private static final String[] labels;

    // Unpacks the length-prefixed label segments.
    static
    {
        String[] decoded = new String[4];
        int index = 0;
        int end = -1;
        char length = '\u0006';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(23, toXorChars("".substring(start, end)));
            if (end >= 10)
            {
                break;
            }
            length = "".charAt(end);
        }
        end = -1;
        length = '\u0004';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(246, toXorChars("".substring(start, end)));
            if (end >= 12)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * Data Label Location  :: End.
     */
    public static final DataLabelLocation END = new DataLabelLocation(VAR_END);
    /**
     * Data Label Location::  Middle.
     */
    public static final DataLabelLocation MIDDLE = new DataLabelLocation(VAR_MIDDLE);
    /**
     * Data Label Location::  Base.
     */
    public static final DataLabelLocation BASE = new DataLabelLocation(VAR_BASE);
    /**
     * Data Label Location::  Default.
     */
    public static final DataLabelLocation DEFAULT = new DataLabelLocation(VAR_DEFAULT);

    /**
     * contructor DataLabelLocation
     */
    private DataLabelLocation(int value)
    {
        super(value);
    }

    private static String decodeString(int key, char[] chars)
	{
		for(int i=0, n=chars.length; i < n; ++i)
			switch(i%7){
				case 0:
					chars[i] = (char)(chars[i]^8^key);
					break;
				case 1:
					chars[i] = (char)(chars[i]^239^key);
					break;
				case 2:
					chars[i] = (char)(chars[i]^190^key);
					break;
				case 3:
					chars[i] = (char)(chars[i]^63^key);
					break;
				case 4:
					chars[i] = (char)(chars[i]^242^key);
					break;
				case 5:
					chars[i] = (char)(chars[i]^173^key);
					break;
				default:
					chars[i] = (char)(chars[i]^79^key);
					break;
				}
		return new String(chars).intern();
	}

    private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
			chars[0] ^= (char)79;
		return chars;
	}
    /**
     * Compares two objects.
     *
     * @param obj Specifies the object to compare
     * @return Returns the boolean indication for parity
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof DataLabelLocation
                && ((DataLabelLocation) obj).getValue() == getValue())
        {
            return true;
        }
        return false;
    }

    /**
     * Used to get the location of DataLabel .
     *
     */
    @Override
    public String getName()
    {
        switch (getValue())
        {
            case VAR_END:
                return labels[1];
            case VAR_MIDDLE:
                return labels[0];
            case VAR_BASE:
                return labels[2];
            case VAR_DEFAULT:
                return labels[3];
            default:
                return String.valueOf(getValue());
        }

    }

    /**
     * overrides the toString method of Object class
     */
    @Override
    public String toString()
    {
        return getName();
    }
}
