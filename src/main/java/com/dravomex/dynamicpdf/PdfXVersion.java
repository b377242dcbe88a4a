/*
 * Defines eight PDF/X conformance constants, codes 0 through 7 with NONE as 7, as fixed instances
 * of this class. The static initializer decodes an eight-entry label table from two packed runs,
 * slicing each segment, passing it through toChars, and decoding it with getEnum, using seed 65
 * for the first run and 183 for the second. The instances are created only after that. getName
 * turns a code into its label through a fixed, permuted index, toString returns that label, and
 * equals compares codes alone.
 */
package com.dravomex.dynamicpdf;

public class PdfXVersion extends com.dravomex.dynamicpdf.Enums{
    
    
    /**
     * Private, so the eight static instances are the only objects of this type; the code reaches
     * getValue through Enums.
     */
    private PdfXVersion(int value)
    {
        super(value);
    }
    
    // XOR-decodes the characters with a position-dependent mask combined with the seed.
    private static final String getEnum(int seed, char chars[])
    {
        int length = chars.length;
        for(int pos = 0; length > pos; pos++)
        {
            char ch = chars[pos];
            int mask;
            // Positions 0 to 5 each have their own case, so only position 6 of each group of seven
            // reaches the default 140. For example, with seed 65 at pos 0, the key is 65 ^ 130 =
            // 195.
            switch(pos % 7)
            {
                case 0: mask = 130; break;
                case 1: mask = 2; break;
                case 2: mask = 17; break;
                case 3: mask = 125; break;
                case 4: mask = 131; break;
                case 5: mask = 79; break;
                default: mask = 140; break;
            }
            chars[pos] = (char)(ch ^ (seed ^ mask));
        }

        return (new String(chars)).intern();
    }

    // Single characters get an extra XOR mask.
    private static final char[] toChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only inputs shorter than two characters get this extra XOR before getEnum runs.
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x8c);
        return chars;
    }

     /**
      * Each code is passed to the constructor of its matching instance and is used as a case label
      * in getName.
      */
     public static final int VAR_PDF_X_1_1999 = 0;
     public static final int VAR_PDF_X_1_2001 = 1;
     public static final int VAR_PDF_X_1a_2001 = 2;
     public static final int VAR_PDF_X_1a_2003 = 3;
     public static final int VAR_PDF_X_2_2003 = 4;
     public static final int VAR_PDF_X_3_2002 = 5;
     public static final int VAR_PDF_X_3_2003 = 6;
     public static final int VAR_NONE = 7;
    
    /**
     * Eight slots, filled before any instance is created; the slot order differs from the code
     * order.
     */
    private static final String labels[];
    public static final PdfXVersion PDF_X_1_1999;
    public static final PdfXVersion PDF_X_1_2001;
    public static final PdfXVersion PDF_X_1a_2001;
    public static final PdfXVersion PDF_X_1a_2003;
    public static final PdfXVersion PDF_X_2_2003;
    public static final PdfXVersion PDF_X_3_2002;
    public static final PdfXVersion PDF_X_3_2003;
    public static final PdfXVersion NONE;

    // Decodes the display names from length-prefixed packed segments.
    static
    {
        String as1[] = new String[8];
        int secondEnd = -1;
        char secondLength = '\f';
        int firstEnd = -1;
        // Both runs open with a length of 12, written as the char '\f'.
        char firstLength = '\f';
        int index = 0;
        int next;
        while (true)
        {
            int start = firstEnd + 1;
            // On the first pass, start is 0 and firstEnd is 12, so the data is [0,12), the next
            // length sits at offset 12, and the next start is 13.
            firstEnd = firstLength + start;
            String s3 = getEnum(65,
                    toChars(""
                    .substring(start, firstEnd)));
            next = index + 1;
            as1[index] = s3;
            // A segment ending at or past offset 70 closes the first run, leaving next at the slot
            // after the last one filled.
            if (firstEnd >= 70) break;
            firstLength = ""
                    .charAt(firstEnd);
            index = next;
        }

        while (true)
        {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s4 = getEnum(183,
                    toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            as1[next] = s4;
            // The second run closes at offset 26; its slots begin where the first run stopped, so
            // the two runs together must yield eight segments.
            if (secondEnd >= 26) break;
            secondLength = ""
                    .charAt(secondEnd);
            next = following;
        }
        labels = as1;
        // Creation order does not matter here, since each instance carries only its own code; NONE
        // takes 7, and the two PDF_X_3 instances take 5 and 6 whatever their line order.
        NONE = new PdfXVersion(7);
        PDF_X_1_1999 = new PdfXVersion(0);
        PDF_X_1_2001 = new PdfXVersion(1);
        PDF_X_1a_2001 = new PdfXVersion(2);
        PDF_X_1a_2003 = new PdfXVersion(3);
        PDF_X_2_2003 = new PdfXVersion(4);
        PDF_X_3_2003 = new PdfXVersion(6);
        PDF_X_3_2002 = new PdfXVersion(5);
    }
    
    /**
     * Equality rests on the code alone; null or any non-PdfXVersion argument gives false.
     */
    public boolean equals(Object x0)
    {
        boolean b = false;
        
        if(x0 instanceof com.dravomex.dynamicpdf.PdfXVersion)
            b = ((com.dravomex.dynamicpdf.PdfXVersion)x0).getValue() == getValue();
        
        return b;
    }
    
    public String getName()
    {
        String s = "";
        // Codes 0 to 7 read labels 1, 3, 7, 2, 5, 6, 0 and 4, each slot once; for example, NONE
        // (7) returns labels[4].
        switch(getValue())
        {
            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_1_1999:
                s = labels[1];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_1_2001:
                s = labels[3];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_1a_2001:
                s = labels[7];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_1a_2003:
                s = labels[2];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_2_2003:
                s = labels[5];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_3_2002:
                s = labels[6];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_PDF_X_3_2003:
                s = labels[0];
                break;

            case com.dravomex.dynamicpdf.PdfXVersion.VAR_NONE:
                s = labels[4];
                break;

            // Only a code outside 0 to 7 lands here, and it is returned as its decimal text.
            default:
                s = String.valueOf(getValue());
        }
        
        return s;
    }
    
    public String toString()
    {
        return getName();
    }

}
