package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * This class is used for specifying the date time axis type.
 */
public class DateTimeType extends Enums
{

    /**
     * The year is the basic axis unit.
     */
    public static final int VAR_YEAR = 0;

    /**
     * The month is the basic axis unit.
     */
    public static final int VAR_MONTH = 1;

    /**
     * The day is the basic axis unit.
     */
    public static final int VAR_DAY = 2;

    /**
     * The hour is the basic axis unit.
     */
    public static final int VAR_HOUR = 3;

    /**
     * The minute is the basic axis unit.
     */
    public static final int VAR_MINUTE = 4;

    /**
     * The second is the basic axis unit.
     */
    public static final int VAR_SECOND = 5;

    /**
     * The unit falls undefined.
     */
    public static final int VAR_UNDEFINED = 6;
    private static final String[] labels;

    // Unpacks the length-prefixed label segments.
    static
    {
        String[] decoded = new String[7];
        int index = 0;
        int end = -1;
        char length = '\u0006';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(142,
                    toXorChars(""
                    .substring(start, end)));
            if (end >= 29)
            {
                break;
            }
            length = ""
                    .charAt(end);
        }
        end = -1;
        length = '\u0003';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decodeString(250, toXorChars("".substring(start, end)));
            if (end >= 13)
            {
                break;
            }
            length = "".charAt(end);
        }
        labels = decoded;
    }

    /**
     * represents const VAR_YEAR
     */
    public static final DateTimeType YEAR = new DateTimeType(VAR_YEAR);

    /**
     * represents const VAR_MONTH
     */
    public static final DateTimeType MONTH = new DateTimeType(VAR_MONTH);

    /**
     * represents const VAR_DAY
     */
    public static final DateTimeType DAY = new DateTimeType(VAR_DAY);

    /**
     * represents const VAR_HOUR
     */
    public static final DateTimeType HOUR = new DateTimeType(VAR_HOUR);

    /**
     * represents const VAR_MINUTE
     */
    public static final DateTimeType MINUTE = new DateTimeType(VAR_MINUTE);

    /**
     * represents const VAR_SECOND
     */
    public static final DateTimeType SECOND = new DateTimeType(VAR_SECOND);

    /**
     * represents const VAR_UNDEFINED
     */
    public static final DateTimeType UNDEFINED = new DateTimeType(VAR_UNDEFINED);

    /**
     * Constructor accepting value.
     * @param val the enumeration value
     */
    private DateTimeType(int val)
    {
        super(val);
    }

    private static String decodeString(int key, char[] chars)
	{
		for(int i=0, n=chars.length; i < n; ++i)
			switch(i%7){
				case 0:
					chars[i] = (char)(chars[i]^155^key);
					break;
				case 1:
					chars[i] = (char)(chars[i]^161^key);
					break;
				case 2:
					chars[i] = (char)(chars[i]^61^key);
					break;
				case 3:
					chars[i] = (char)(chars[i]^50^key);
					break;
				case 4:
					chars[i] = (char)(chars[i]^29^key);
					break;
				case 5:
					chars[i] = (char)(chars[i]^165^key);
					break;
				default:
					chars[i] = (char)(chars[i]^10^key);
					break;
				}
		return new String(chars).intern();
	}

    private static char[] toXorChars(String s)
	{
		char[] chars = s.toCharArray();
		if(chars.length < 2)
			chars[0] ^= (char)10;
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
        return obj instanceof DateTimeType
                && ((DateTimeType) obj).getValue() == getValue();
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
            case VAR_YEAR:
                return labels[1];
            case VAR_MONTH:
                return labels[4];
            case VAR_DAY:
                return labels[5];
            case VAR_HOUR:
                return labels[2];
            case VAR_MINUTE:
                return labels[0];
            case VAR_SECOND:
                return labels[3];
            case VAR_UNDEFINED:
                return labels[6];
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
