/*
 * Defines six enum-style constants with integer values 0 through 5 on the Enums base class, whose
 * display names come from a private label table. A static block fills that table once by cutting
 * segments from two literals and passing each through an XOR decoder. getName picks a label by
 * value, and toString and equals both work from getValue.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

final class MarkerKind extends Enums
{

    public static final int ZERO_CODE = 0;
    public static final int ONE_CODE = 1;
    public static final int TWO_CODE = 2;
    public static final int THREE_CODE = 3;
    public static final int FOUR_CODE = 4;
    public static final int FIVE_CODE = 5;

    /**
     * Six slots, filled in index order by the static block; both loops share the running index i.
     */
    private static final String[] labels = new String[6];
    static
    {
        // Each pass takes a segment of k chars ending at m, then reads the next segment's length
        // from the char right after it; the loop stops once the end index reaches 34.
        int i = 0;
        int j = -1;
        int k = 11;
        int m = -1;
        do
        {
            int tmpm = m + 1;
            m = k + tmpm;
            String str = decodeString(127,
                                      toCharsAdjusted(""
                                              .substring(tmpm, m)));
            labels[(i++)] = str;
            if (m >= 34)
            {
                break;
            }
            k = ""
                    .charAt(m);
        } while (true);
        // The second loop reads its own literal the same way, with key 188 and stop index 24, and
        // writes on from where i was left.
        int n = 12;
        do
        {
            int tmpj = j + 1;
            j = n + tmpj;
            String str = decodeString(188,
                                      toCharsAdjusted(""
                                              .substring(tmpj, j)));
            labels[(i++)] = str;
            if (j >= 24)
            {
                break;
            }
            n = ""
                    .charAt(j);
        } while (true);
    }

    public static final MarkerKind ZERO = new MarkerKind(0);
    public static final MarkerKind ONE = new MarkerKind(1);
    public static final MarkerKind TWO = new MarkerKind(2);
    public static final MarkerKind THREE = new MarkerKind(3);
    public static final MarkerKind FOUR = new MarkerKind(4);
    public static final MarkerKind FIVE = new MarkerKind(5);

    private MarkerKind(int unitConst)
    {
        super(unitConst);
    }

    /**
     * A one-character segment gets an extra XOR with 0x86 before the main decode; longer segments
     * pass unchanged.
     */
    private static char[] toCharsAdjusted(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length < 2)
        {
            cs[0] = ((char) (cs[0] ^ 0x86));
        }
        return cs;
    }

    /**
     * Each char is XORed with key ^ offset, the offset cycling by position mod 7; with key 127 the
     * first char's mask is 127 ^ 167 = 216. The result is interned.
     */
    private static String decodeString(int key, char[] str)
    {
        int offset = 3;
        int L = str.length;
        for (int i = 0; i < L; i++)
        {
            char c = str[i];
            switch (i % 7)
            {
                case 0:
                    offset = 167;
                    break;
                case 1:
                    offset = 218;
                    break;
                case 2:
                    offset = 49;
                    break;
                case 3:
                    offset = 91;
                    break;
                case 4:
                    offset = 61;
                    break;
                case 5:
                    offset = 20;
                    break;
                default:
                    offset = 134;
            }
            int n = key ^ offset;
            str[i] = ((char) (c ^ n));
        }
        return new String(str).intern();
    }

    @Override
    public boolean equals(Object object)
    {
        if ((object instanceof MarkerKind))
        {
            MarkerKind markerKind = (MarkerKind) object;

            return markerKind.getValue() == getValue();
        }
        return false;
    }

    @Override
    public String getName()
    {
        // Values do not map to slots in order: value 0 uses labels[5] and value 2 uses labels[0].
        // Any value outside 0..5 yields its decimal text, such as "7".
        switch (getValue())
        {
            case 0:
                return labels[5];
            case 1:
                return labels[1];
            case 2:
                return labels[0];
            case 3:
                return labels[4];
            case 4:
                return labels[3];
            case 5:
                return labels[2];
        }
        return String.valueOf(getValue());
    }

    @Override
    public String toString()
    {
        return getName();
    }

}
