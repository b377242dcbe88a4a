package com.dravomex.dynamicpdf;

/**
 * The <code>PageZoom</code> enumeration defines constants for page-zoom
 * settings.
 * <br><br>The <code>PageZoom</code> class is not instantiable.
 */
public final class PageZoom extends com.dravomex.dynamicpdf.Enums
{

	private PageZoom(int value)
	{
        super(value);
    }

	private static final String labels[];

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
				case 0: mask = 110; break;
				case 1: mask = 27; break;
				case 2: mask = 143; break;
				case 3: mask = 1; break;
				case 4: mask = 214; break;
				case 5: mask = 145; break;
				default: mask = 177; break;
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
			chars[0] = (char)(chars[0] ^ 0xb1);
		return chars;
	}
	
	public static final int VAR_RETAIN = 0;
	public static final int VAR_FIT_PAGE = 1;
	public static final int VAR_FIT_WIDTH = 2;
	public static final int VAR_FIT_HEIGHT = 3;
	public static final int VAR_FIT_BOX = 4;
	public static final int VAR_NONE = 5;
	
	// Decodes the display names from length-prefixed packed segments.
	static
	{
		char secondLength = '\u0006';
		String as[] = new String[6];
		int secondEnd = -1;
		int index = 0;
		char firstLength = '\u0007';
		int firstEnd = -1;
		int next;
		while (true)
		{
			int start = firstEnd + 1;
			firstEnd = firstLength + start;
			String s = getEnum(232,
					toChars(""
					.substring(start, firstEnd)));
			next = index + 1;
			as[index] = s;
			if (firstEnd >= 29) break;
			firstLength = ""
					.charAt(firstEnd);
			index = next;
		}

		while (true)
		{
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			String s = getEnum(89, toChars("".substring(start, secondEnd)));
			int following = next + 1;
			as[next] = s;
			if (secondEnd >= 15) break;
			secondLength = "".charAt(secondEnd);
			next = following;
		}

		labels = as;
		RETAIN = new PageZoom(0);
		FIT_PAGE = new PageZoom(1);
		FIT_WIDTH = new PageZoom(2);
		FIT_HEIGHT = new PageZoom(3);
		FIT_BOX = new PageZoom(4);
		NONE = new PageZoom(5);
	}

	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom RETAIN;

	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom FIT_PAGE;
	
	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom FIT_WIDTH;

	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom FIT_HEIGHT;

	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom FIT_BOX;

	/**
	 * An instance of the <code>PageZoom</code> enumeration.
	 */
	public static final PageZoom NONE;
	
	public boolean equals(Object x0)
	{
		boolean flag = false;
		if(x0 instanceof com.dravomex.dynamicpdf.PageZoom)
			flag = ((com.dravomex.dynamicpdf.PageZoom)x0).getValue() == getValue();
		return flag;
	}

	public String getName()
	{
		String s = "";
		switch(getValue())
		{
		case 0: // '\0'
			s = labels[4];
			break;

		case 1: // '\001'
			s = labels[0];
			break;

		case 2: // '\002'
			s = labels[5];
			break;

		case 3: // '\003'
			s = labels[3];
			break;

		case 4: // '\004'
			s = labels[2];
			break;

		case 5: // '\005'
			s = labels[1];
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
