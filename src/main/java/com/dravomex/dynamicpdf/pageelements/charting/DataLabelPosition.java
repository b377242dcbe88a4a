package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 *  Specifies the way in which the Data Label is positioned
 *  with respect to its Chart point.
 */
public final class DataLabelPosition extends Enums
{

    /**
     * The Data labels are positioned at the left of its associated chart point.
     */
    public static final int VAR_LEFT = 0;
    /**
     * The Data labels are positioned at the right of its associated chart point.
     */
    public static final int VAR_RIGHT = 1;
    /**
     * The Data labels are positioned above its associated chart point.
     */
    public static final int VAR_ABOVE = 2;
    /**
     * The Data labels are positioned below its associated chart point.
     */
    public static final int VAR_BELOW = 3;
    /**
     * The Data labels are positioned at the center of its associated chart point.
     */
    public static final int VAR_CENTER = 4;
    /**
     * The Data labels are positioned automatically w.r.t. its associated chart point.
     */
    public static final int VAR_AUTO = 5;
    private static final String[] labels;

    // Unpacks the length-prefixed label segments.
    static
    {
        String[] decoded = new String[6];
        int index = 0;
        int end = -1;
        char length = '\u0005';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(30,
                    toXorChars(""
                    .substring(start, end)));
            if (end >= 23)
            {
                break;
            }
            length = ""
                    .charAt(end);
        }
        end = -1;
        length = '\u0005';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(185, toXorChars("".substring(start, end)));
            if (end >= 10)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * Data Label Position  :: Left.
     */
    public static final DataLabelPosition LEFT = new DataLabelPosition(VAR_LEFT);
    /**
     * Data Label Position::  Right.
     */
    public static final DataLabelPosition RIGHT = new DataLabelPosition(VAR_RIGHT);
    /**
     * Data Label Position::  Above.
     */
    public static final DataLabelPosition ABOVE = new DataLabelPosition(VAR_ABOVE);
    public static final DataLabelPosition BELOW = new DataLabelPosition(VAR_BELOW);
    public static final DataLabelPosition CENTER = new DataLabelPosition(VAR_CENTER);
    public static final DataLabelPosition AUTO = new DataLabelPosition(VAR_AUTO);

    /**
     * contructor DataLabelPosition
     */
    private DataLabelPosition(int value)
    {
        super(value);
    }

    private static String decodeString(int key, char[] chars)
	{
		for(int i=0, n=chars.length; i < n; ++i)
			switch(i%7){
				case 0:
					chars[i] = (char)(chars[i]^244^key);
					break;
				case 1:
					chars[i] = (char)(chars[i]^45^key);
					break;
				case 2:
					chars[i] = (char)(chars[i]^126^key);
					break;
				case 3:
					chars[i] = (char)(chars[i]^144^key);
					break;
				case 4:
					chars[i] = (char)(chars[i]^131^key);
					break;
				case 5:
					chars[i] = (char)(chars[i]^221^key);
					break;
				default:
					chars[i] = (char)(chars[i]^94^key);
					break;
				}
		return new String(chars).intern();
	}

    private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
			chars[0] ^= (char)94;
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
        if (obj instanceof DataLabelPosition
                && ((DataLabelPosition) obj).getValue() == getValue())
        {
            return true;
        }
        return false;
    }

    /**
     * Used to get the position of DataLabel .
     *
     */
    @Override
    public String getName()
    {
        switch (getValue())
        {
            case VAR_LEFT:
                return labels[2];
            case VAR_RIGHT:
                return labels[0];
            case VAR_ABOVE:
                return labels[4];
            case VAR_BELOW:
                return labels[1];
            case VAR_CENTER:
                return labels[3];
            case VAR_AUTO:
                return labels[5];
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
