package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * This class is used for specifying the layout of elements.
 */
public final class LayOut extends Enums
{

    /**
     * Elements layout is horizontal.
     */
    public static final int VAR_HORIZONTAL = 0;

    /**
     * Elements layout is vertical.
     */
    public static final int VAR_VERTICAL = 1;
    private static final String[] labels;

    // Unpacks the length-prefixed label segments.
    static
    {
        String[] decoded = new String[2];
        int index = 0;
        int end = -1;
        char length = '\n';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(79,
                    toXorChars(""
                    .substring(start, end)));
            if (end >= 19)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * represents const VAR_HORIZONTAL
     */
    public static final LayOut HORIZONTAL = new LayOut(VAR_HORIZONTAL);

    /**
     * represents const VAR_VERTICAL
     */
    public static final LayOut VERTICAL = new LayOut(VAR_VERTICAL);

    /**
     * Constructor accepting value.
     * @param val the enumeration value
     */
    private LayOut(int val)
    {
        super(val);
    }

    private static String decodeString(int key, char[] chars)
	{
		for(int i=0, n=chars.length; i < n; ++i)
			switch(i%7){
				case 0:
					chars[i] = (char)(chars[i]^187^key);
					break;
				case 1:
					chars[i] = (char)(chars[i]^95^key);
					break;
				case 2:
					chars[i] = (char)(chars[i]^139^key);
					break;
				case 3:
					chars[i] = (char)(chars[i]^113^key);
					break;
				case 4:
					chars[i] = (char)(chars[i]^90^key);
					break;
				case 5:
					chars[i] = (char)(chars[i]^227^key);
					break;
				default:
					chars[i] = (char)(chars[i]^235^key);
					break;
				}
		return new String(chars).intern();
	}

    private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
			chars[0] ^= (char)235;
		return chars;
	}

    /**
     * Compares two LayOut objects.
     *
     * @param obj Specifies the object to compare
     * @return Returns the boolean indication for parity
     */
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof LayOut
                && ((LayOut) obj).getValue() == getValue();
    }

    /**
     * Gets the name of enumeration value.
     *
     * @return Name of enumeration value.
     */
    @Override
    public String getName()
    {
        switch (getValue())
        {
            case VAR_HORIZONTAL:
                return labels[0];
            case VAR_VERTICAL:
                return labels[1];
            default:
                return String.valueOf(getValue());

        }
    }

    /**
     * Gets the name of enumeration value in string.
     *
     * @return Name of enumeration value in string.
     */
    @Override
    public String toString()
    {
        return getName();
    }
}
