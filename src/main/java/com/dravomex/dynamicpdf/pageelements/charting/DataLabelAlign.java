package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 *  Specifies how to align the labels.
 */
public final class DataLabelAlign extends Enums
{

    /**
     * The  labels are aligned left.
     */
    public static final int VAR_LEFT = 1;
    /**
     * The  labels are aligned Center.
     */
    public static final int VAR_CENTER = 2;
    /**
     * The  labels are aligned right.
     */
    public static final int VAR_RIGHT = 3;
    /**
     * The  labels are aligned Justify.
     */
    public static final int VAR_JUSTIFY = 4;
    /**
     * The  labels are aligned automatically.
     */
    public static final int VAR_AUTO = 5;
    private static final String[] labels;

    // Unpacks the length-prefixed label segments.
    static
    {
        String[] decoded = new String[5];
        int index = 0;
        int end = -1;
        char length = '\u0006';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(128, toXorChars("".substring(start, end)));
            if (end >= 16)
            {
                break;
            }
            length = "".charAt(end);
        }
        end = -1;
        length = '\u0005';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(25, toXorChars("".substring(start, end)));
            if (end >= 13)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * The labels are aligned left.
     */
    public static final DataLabelAlign LEFT = new DataLabelAlign(VAR_LEFT);
    /**
     * The labels are aligned center.
     */
    public static final DataLabelAlign CENTER = new DataLabelAlign(VAR_CENTER);
    /**
     * The labels are aligned right.
     */
    public static final DataLabelAlign RIGHT = new DataLabelAlign(VAR_RIGHT);
    /**
     * The labels are aligned justify.
     */
    public static final DataLabelAlign JUSTIFY = new DataLabelAlign(VAR_JUSTIFY);
    /**
     * The labels are aligned automatically.
     */
    public static final DataLabelAlign AUTO = new DataLabelAlign(VAR_AUTO);

    /**
     * contructor DataLabelAlign
     */
    private DataLabelAlign(int value)
    {
        super(value);
    }

    private static String decodeString(int key, char[] chars)
	{
		for(int i=0, n=chars.length; i < n; ++i)
			switch(i%7){
				case 0:
					chars[i] = (char)(chars[i]^240^key);
					break;
				case 1:
					chars[i] = (char)(chars[i]^26^key);
					break;
				case 2:
					chars[i] = (char)(chars[i]^198^key);
					break;
				case 3:
					chars[i] = (char)(chars[i]^109^key);
					break;
				case 4:
					chars[i] = (char)(chars[i]^247^key);
					break;
				case 5:
					chars[i] = (char)(chars[i]^182^key);
					break;
				default:
					chars[i] = (char)(chars[i]^174^key);
					break;
				}
		return new String(chars).intern();
	}

    private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
			chars[0] ^= (char)174;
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
        if (obj instanceof DataLabelAlign
                && ((DataLabelAlign) obj).getValue() == getValue())
        {
            return true;
        }
        return false;
    }

    /**
     * Used to get the alignment of DataLabel .
     *
     */
    @Override
    public String getName()
    {
        switch (getValue())
        {
            case VAR_LEFT:
                return labels[2];
            case VAR_CENTER:
                return labels[0];
            case VAR_RIGHT:
                return labels[3];
            case VAR_JUSTIFY:
                return labels[4];
            case VAR_AUTO:
                return labels[1];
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
