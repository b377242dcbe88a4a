/*
 * A closed set of five relation constants, each a singleton whose int value from 0 to 4 is also
 * published as a VAR_ constant. Instances compare equal by value. getName maps the value to an
 * entry in the names table, which the static initializer fills. toString returns that name, and
 * EmbeddedFileResource writes it as a PDF name in the file specification.
 */
package com.dravomex.dynamicpdf;

public class EmbeddedFileRelation extends Enums
{
    public static final int VAR_SOURCE = 0;
    public static final int VAR_DATA = 1;
    public static final int VAR_ALTERNATIVE = 2;
    public static final int VAR_SUPPLEMENT = 3;
    public static final int VAR_UNSPECIFIED = 4;
    /**
     * Filled by the static initializer at the end of the class, which runs after the five
     * instances are created; that order is harmless because names is read only by getName.
     */
    private static final String names[];
    public static final EmbeddedFileRelation SOURCE = new EmbeddedFileRelation(0);
    public static final EmbeddedFileRelation DATA = new EmbeddedFileRelation(1);
    public static final EmbeddedFileRelation ALTERNATIVE = new EmbeddedFileRelation(2);
    public static final EmbeddedFileRelation SUPPLEMENT = new EmbeddedFileRelation(3);
    public static final EmbeddedFileRelation UNSPECIFIED = new EmbeddedFileRelation(4);

    /**
     * The private constructor limits instances to the five constants below.
     */
    private EmbeddedFileRelation(int i)
    {
        super(i);
    }

    /**
     * Uses the same XOR-by-position scheme as the other classes, but with its own table of seven
     * values.
     */
    private static String decode(int i, char ac[])
    {
        int j = ac.length;
        for(int k = 0; j > k; k++)
        {
            char c = ac[k];
            c ^= i;
            switch(k % 7)
            {
                case 0:
                    c ^= 0xbc;
                    break;

                case 1:
                    c ^= 0x16;
                    break;

                case 2:
                    c ^= 0xbc;
                    break;

                case 3:
                    c ^= 0x7d;
                    break;

                case 4:
                    c ^= 0x25;
                    break;

                case 5:
                    c ^= 0xfe;
                    break;

                default:
                    c ^= 0xb4;
                    break;
            }
            ac[k] = c;
        }

        return (new String(ac)).intern();
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        // A string shorter than two chars is pre-XORed with this class's default-case value before
        // decode.
        if(ac.length < 2)
            ac[0] ^= '\264';
        return ac;
    }

    /**
     * Compares values only, so any two instances holding the same int are equal.
     */
    public boolean equals(Object obj)
    {
        return (obj instanceof EmbeddedFileRelation) && ((EmbeddedFileRelation)obj).getValue() == getValue();
    }

    /**
     * The table order differs from value order: DATA (1) reads names[2] and ALTERNATIVE (2) reads
     * names[1]. The numeric fallback returns, for example, "7" for 7, but the five constants never
     * reach it.
     */
    public String getName()
    {
        switch(getValue())
        {
            case 0: // '\0'
                return names[0];

            case 1: // '\001'
                return names[2];

            case 2: // '\002'
                return names[1];

            case 3: // '\003'
                return names[3];

            case 4: // '\004'
                return names[4];
        }
        return String.valueOf(getValue());
    }

    public String toString()
    {
        return getName();
    }

    /**
     * The first run decodes with key 172 until its end index reaches 23, and the second with key
     * 88 until it reaches 22, filling the five slots in order.
     */
    static
    {
        String as[] = new String[5];
        int secondEnd = -1;
        int index = 0;
        char length = '\006';
        int end = -1;
        int next;
        // packed strings: the first length is given, each later one follows the string before it
        while(true)
        {
            int start = end + 1;
            end = length + start;
            String s = decode(172, toChars(""
                    .substring(start, end)));
            next = index + 1;
            as[index] = s;
            if(end >= 23)
                break;
            length = "".charAt(end);
            index = next;
        }
        char secondLength = '\n';
        while(true)
        {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s = decode(88, toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            as[next] = s;
            if(secondEnd >= 22)
                break;
            secondLength = ""
                    .charAt(secondEnd);
            next = following;
        }
        names = as;
    }
}
