/*
 * Defines the two PDF output-format constants, SINGLEPASS with code 1 and LINEARIZED with code 2,
 * as instances built once in the static initializer after a two-entry label table is decoded.
 * getName maps each code to its label, toString returns that label, and equals compares codes
 * only.
 */
package com.dravomex.dynamicpdf;

public class PdfFormat extends Enums
{

    /**
     * Private, so SINGLEPASS and LINEARIZED are the only instances created here.
     */
    private PdfFormat(int value)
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
			switch(pos % 7)
			{
				case 0: mask = 5; break;
				case 1: mask = 231; break;
				case 2: mask = 163; break;
				case 3: mask = 97; break;
				case 4: mask = 36; break;
				case 5: mask = 141; break;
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
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 0x8c);
		return chars;
	}
    
	private static final String labels[];
    
    /**
     * Codes start at 1, so 0 has no constant and would fall to getName's default.
     */
    public static final int VAR_SINGLEPASS = 1;
	public static final int VAR_LINEARIZED = 2;
	
	// Decodes the display names from length-prefixed packed segments.
	static
	{
		// A single loop fills both slots here; it stops when a segment ends at or past offset 21.
		String as1[] = new String[2];
		int index = 0;
		char segmentLength = '\n';
		int end = -1;

		while (true)
		{
			int start = end + 1;
			// With a first length of 10, the first segment is [0,10), and the next segment's
			// length char sits at offset 10.
			end = segmentLength + start;

			String l = getEnum(193,
					toChars(""
					.substring(start, end)));

			int next = index + 1;
			as1[index] = l;
			if (end >= 21) break;
			segmentLength = "".charAt(end);
			index = next;
		}

		labels = as1;
        
        SINGLEPASS = new PdfFormat(1);
        LINEARIZED = new PdfFormat(2);
	}
    
    /**
     * An instance of the <code>PdfFormat</code> enumeration.
     */
    public static final PdfFormat SINGLEPASS;
    
    /**
     * An instance of the <code>PdfFormat</code> enumeration.
     */
    public static final PdfFormat LINEARIZED;

    /**
     * Any PdfFormat with the same code counts as equal; null or any other type gives false.
     */
    public boolean equals(Object x0)
    {
        boolean b = false;
        
        if(x0 instanceof com.dravomex.dynamicpdf.PdfFormat)
        b = ((com.dravomex.dynamicpdf.PdfFormat)x0).getValue() == getValue();
        
        return b;
    }
    
    public String getName()
    {
        String str = "";
        
        switch(getValue())
        {
            case com.dravomex.dynamicpdf.PdfFormat.VAR_SINGLEPASS:
                // The slot order is reversed: SINGLEPASS (1) reads labels[1] and LINEARIZED (2)
                // reads labels[0].
                str = labels[1];
                break;

            case com.dravomex.dynamicpdf.PdfFormat.VAR_LINEARIZED:
                str = labels[0];
                break;

            default:
                str = String.valueOf(this.getValue());
        }
        
        return str;
    }
    
    public String toString()
    {
        return getName();
    }

}
