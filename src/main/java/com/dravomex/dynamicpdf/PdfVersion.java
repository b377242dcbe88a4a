package com.dravomex.dynamicpdf;

public final class PdfVersion extends Enums{

    private PdfVersion(int value){super(value);}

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
				case 0: mask = 7; break;
				case 1: mask = 8; break;
				case 2: mask = 240; break;
				case 3: mask = 232; break;
				case 4: mask = 52; break;
				case 5: mask = 80; break;
				default: mask = 25; break;
			}
			chars[pos] = (char)(ch ^ (mask ^ seed));
		}

		return (new String(chars)).intern();
	}

	// Single characters get an extra XOR mask.
	private static final char[] toChars(String s)
	{
		char chars[] = s.toCharArray();
		if(chars.length < 2)
			chars[0] = (char)(chars[0] ^ 0x19);
		return chars;
	}

	private static final String labels[];
	
	public static final int VAR_v1_3 = 13;
	public static final int VAR_v1_4 = 14;
	public static final int VAR_v1_5 = 15;
	public static final int VAR_v1_6 = 16;
	public static final int VAR_v1_7 = 17;

	// Decodes the display names from length-prefixed packed segments.
	static
	{
		String as1[] = new String[5];
		int secondStart = -1;
		char secondLength = '\u0004';
		char firstLength = '\u0004';
		int index = 0;
		int firstStart = -1;
		int next;

		while (true)
		{
			firstStart++;
			int end = firstLength + firstStart;
			String s = getEnum(108,
					toChars("".substring(firstStart, end)));
			next = index + 1;
			as1[index] = s;
			if (end >= 14) break;
			firstLength = "".charAt(end);
			index = next;
			firstStart = end;
		}

		while (true)
		{
			secondStart++;
			int end = secondLength + secondStart;
			String s = getEnum(248, toChars("".substring(secondStart, end)));
			int following = next + 1;
			as1[next] = s;
			if (end >= 9) break;
			secondLength = "".charAt(end);
			next = following;
			secondStart = end;
		}

		labels = as1;

		v1_3 = new PdfVersion(13);
		v1_4 = new PdfVersion(14);
		v1_5 = new PdfVersion(15);
		v1_6 = new PdfVersion(16);
		v1_7 = new PdfVersion(17);
	}
	
	/**
	 * An instance of the <code>PdfVersion</code> enumeration.
	 */
    public static final PdfVersion v1_3;
	
	/**
	 * An instance of the <code>PdfVersion</code> enumeration.
	 */
	public static final PdfVersion v1_4;
	
	/**
	 * An instance of the <code>PdfVersion</code> enumeration.
	 */
	public static final PdfVersion v1_5;
	
	/**
	 * An instance of the <code>PdfVersion</code> enumeration.
	 */
	public static final PdfVersion v1_6;
	
	/**
	 * An instance of the <code>PdfVersion</code> enumeration.
	 */
	public static final PdfVersion v1_7;

    public boolean equals(Object x0)
    {
        boolean flag = false;
        if(x0 instanceof com.dravomex.dynamicpdf.PdfVersion)
            flag = ((com.dravomex.dynamicpdf.PdfVersion)x0).getValue() == getValue();
        return flag;
    }

    public String getName()
    {
        String s = "";
        switch(getValue())
        {
        case 13: // '\r'
            s = labels[3];
            break;

        case 14: // '\016'
            s = labels[0];
            break;

        case 15: // '\017'
            s = labels[4];
            break;

        case 16: // '\020'
            s = labels[1];
            break;

        case 17: // '\021'
            s = labels[2];
            break;

        default:
            s = String.valueOf(getValue());
            break;
        }
        return s;
    }

    public String toString()
    {
        return getName();
    }
}
