/*
 * Defines the fixed set of page-size constants as PageSize instances, each wrapping an int code
 * from 0 to 23 that matches one of the VAR_ constants, so callers can also switch on the raw code.
 * The static initializer first rebuilds a 24-entry label table by slicing packed segments and
 * passing each through toChars and then getEnum, and only after that creates one instance per
 * code. getName turns an instance's code into its label through a fixed, non-sequential index into
 * that table. equals and toString both work from the code alone, so two instances with the same
 * code compare equal and print alike.
 */
package com.dravomex.dynamicpdf;

public final class PageSize extends com.dravomex.dynamicpdf.Enums
{ 

    /**
     * Private, so the 24 static instances built in the static initializer are the only PageSize
     * objects; the code is handed to the Enums superclass and read back through getValue.
     */
    private PageSize(int value)
    {
      super(value);
    }
    
	// XOR-decodes the characters with a position-dependent mask combined with the seed.
	private static final String getEnum(int seed, char[] chars)
	{
		// Rewrites the caller's array in place before building the string, so the array no longer
		// holds its input afterwards. Each character's key is seed XOR a mask chosen by pos % 7;
		// for example, with seed 14 at pos 8, pos % 7 is 1, the mask is 24, and the key is 14 ^ 24
		// = 22.
		int length = chars.length;
		for(int pos = 0; length > pos; pos++)
		{
			char ch = chars[pos];
			int mask;
			// There is no case 4, so positions 4 and 6 of every group of seven both fall to the
			// default mask 56.
			switch(pos % 7)
			{
				case 0: mask = 62; break;
				case 1: mask = 24; break;
				case 2: mask = 59; break;
				case 3: mask = 36; break;
				case 5: mask = 44; break;
				default: mask = 56; break;
			}
			chars[pos] = (char)(ch ^ (seed ^ mask));
		}

		// Interning returns the pooled instance, so equal labels share one String object.
		return (new String(chars)).intern();
	}

	// Single characters get an extra XOR mask.
	private static final char[] toChars(String s)
	{
		char chars[] = s.toCharArray();
		// Only arrays shorter than two characters take this extra step, and it happens before
		// getEnum applies its own position-0 key.
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 0x38);
		return chars;
	}

    
	/**
	 * Each code equals the value passed to the matching instance's constructor in the static
	 * initializer and the case label that getName uses for it.
	 */
	public static final int VAR_A3 = 0;
	public static final int VAR_A4 = 1;
	public static final int VAR_A5 = 2;
	public static final int VAR_A6 = 3;
	public static final int VAR_B3 = 4;
	public static final int VAR_B4 = 5;
	public static final int VAR_B5 = 6;
	public static final int VAR_B5JIS = 7;
	public static final int VAR_DOUBLE_POSTCARD = 8;
	public static final int VAR_ENVELOPE_10 = 9;
	public static final int VAR_ENVELOPE_DL = 10;
	public static final int VAR_ENVELOPE_C5 = 11;
	public static final int VAR_ENVELOPE_B5 = 12;
	public static final int VAR_ENVELOPE_MONARCH = 13;
	public static final int VAR_EXECUTIVE = 14;
	public static final int VAR_LEGAL = 15;
	public static final int VAR_FOLIO = 16;
	public static final int VAR_LETTER = 17;
	public static final int VAR_POSTCARD = 18;
	public static final int VAR_PRC16K = 19;
	public static final int VAR_PRC32K = 20;
	public static final int VAR_QUATRO = 21;
	public static final int VAR_STATEMENT = 22;
	public static final int VAR_TABLOID = 23;
	
	/**
	 * Filled once by the static initializer. Its order is not the VAR_ order, so getName maps each
	 * code to its slot explicitly.
	 */
	private static final String labels[];
	
	// Decodes the display names from length-prefixed packed segments.
	static
	{
		// 24 slots in all: the first loop fills from slot 0 upward, and the second continues from
		// the slot after the first loop's last, so the two runs together must yield exactly 24
		// segments.
		String ls[] = new String[24];
		int secondEnd = -1;
		int firstEnd = -1;
		// Length of the first segment; each later length is read from the character just past the
		// previous segment.
		char firstLength = '\n';
		int index = 0;
		int next;
		while (true)
		{
			// Each segment is a length char followed by that many data chars, and start skips the
			// length char. For example, the first pass gives start 0 and firstEnd 0 + 10 = 10, so
			// the data is [0,10), the next length sits at offset 10, and the next start is 11.
			int start = firstEnd + 1;
			firstEnd = firstLength + start;
			String l = getEnum(14,
					toChars(""
					.substring(start, firstEnd)));
			next = index + 1;
			ls[index] = l;
			// The loop stops once a segment ends at or past offset 157, leaving next one past the
			// last filled slot for the second run.
			if (firstEnd >= 157) break;
			firstLength = ""
					.charAt(firstEnd);
			index = next;
		}
		
		// The second run restarts its offsets at -1, with its own first length of 9 and its own
		// seed of 204.
		char secondLength = '\t';
		while (true)
		{
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			String l = getEnum(204,
					toChars(""
					.substring(start, secondEnd)));
			int following = next + 1;
			ls[next] = l;
			// This run closes when a segment reaches offset 20.
			if (secondEnd >= 20) break;
			secondLength = ""
					.charAt(secondEnd);
			next = following;
		}
		
		// The table is published before any instance exists, so getName works for every instance.
		labels = ls;
		A3 = new PageSize(0);
		A4 = new PageSize(1);
		A5 = new PageSize(2);
		A6 = new PageSize(3);
		B3 = new PageSize(4);
		B4 = new PageSize(5);
		B5 = new PageSize(6);
		B5JIS = new PageSize(7);
		DOUBLE_POSTCARD = new PageSize(8);
		ENVELOPE_10 = new PageSize(9);
		ENVELOPE_DL = new PageSize(10);
		ENVELOPE_C5 = new PageSize(11);
		ENVELOPE_B5 = new PageSize(12);
		ENVELOPE_MONARCH = new PageSize(13);
		EXECUTIVE = new PageSize(14);
		LEGAL = new PageSize(15);
		FOLIO = new PageSize(16);
		LETTER = new PageSize(17);
		POSTCARD = new PageSize(18);
		PRC16K = new PageSize(19);
		PRC32K = new PageSize(20);
		QUATRO = new PageSize(21);
		STATEMENT = new PageSize(22);
		TABLOID = new PageSize(23);
	}
    
    public static final PageSize A3;
    public static final PageSize A4;
    public static final PageSize A5;
    public static final PageSize A6;

    public static final PageSize B3;
    public static final PageSize B4;
    public static final PageSize B5;
    public static final PageSize B5JIS;

    public static final PageSize DOUBLE_POSTCARD;
    public static final PageSize ENVELOPE_10;
    public static final PageSize ENVELOPE_DL;
    public static final PageSize ENVELOPE_C5;
    public static final PageSize ENVELOPE_B5;
    public static final PageSize ENVELOPE_MONARCH;
    public static final PageSize EXECUTIVE;
    public static final PageSize LEGAL;
    public static final PageSize FOLIO;
    public static final PageSize LETTER;
    public static final PageSize POSTCARD;
    public static final PageSize PRC16K;
    public static final PageSize PRC32K;
    public static final PageSize QUATRO;
    public static final PageSize STATEMENT;
    public static final PageSize TABLOID;

    /**
     * Equality depends only on the code, not on identity; a null or non-PageSize argument yields
     * false.
     */
    @Override
	public boolean equals(Object x0)
    {
        boolean blVal = false;
        
        if(x0 instanceof com.dravomex.dynamicpdf.PageSize)
            blVal = ((com.dravomex.dynamicpdf.PageSize)x0).getValue() == getValue();
        
        return blVal;
    }

    @Override
	public String getName()
    {
        String val = "";
        
        // Each code reads a fixed slot, for example VAR_A3 (0) reads labels[16] and VAR_A4 (1)
        // reads labels[4]; across the 24 cases, each of the 24 slots is used once.
        switch(getValue())
        {
            case com.dravomex.dynamicpdf.PageSize.VAR_A3:
                val = labels[16];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_A4:
                val = labels[4];
                break;
                 
            case com.dravomex.dynamicpdf.PageSize.VAR_A5:
                val = labels[14];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_A6:
                val = labels[20];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_B3:
                val = labels[21];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_B4:
                val = labels[13];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_B5:
                val = labels[8];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_B5JIS:
                val = labels[18];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_DOUBLE_POSTCARD:
                val = labels[19];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_ENVELOPE_10:
                val = labels[9];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_ENVELOPE_DL:
                val = labels[23];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_ENVELOPE_C5:
                val = labels[3];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_ENVELOPE_B5:
                val = labels[0];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_ENVELOPE_MONARCH:
                val = labels[10];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_EXECUTIVE:
                val = labels[15];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_LEGAL:
                val = labels[1];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_FOLIO:
                val = labels[17];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_LETTER:
                val = labels[6];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_POSTCARD:
                val = labels[7];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_PRC16K:
                val = labels[2];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_PRC32K:
                val = labels[5];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_QUATRO:
                val = labels[11];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_STATEMENT:
                val = labels[22];
                break;
                
            case com.dravomex.dynamicpdf.PageSize.VAR_TABLOID:
                val = labels[12];
                break;

            // No built-in instance reaches this, because all 24 codes have cases; any other code
            // prints as its decimal value, for example 24 gives "24".
            default:
                val = String.valueOf(getValue());
        }
        
        return val;
    }
    
    /**
     * Returns the same text as getName, so string concatenation and logging show the label.
     */
    public String toString()
    {
      return getName();
    }

}
