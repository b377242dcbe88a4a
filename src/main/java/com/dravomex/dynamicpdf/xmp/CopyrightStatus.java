package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

public final class CopyrightStatus extends Enums
{
	private static final String[] strings;
	public static final int VAR_Unknown = (1);
	public static final int VAR_Copyrighted = (2);
	public static final int VAR_PublicDomain = (3);
	public static final CopyrightStatus UNKNOWN;
	public static final CopyrightStatus COPYRIGHTED;
	public static final CopyrightStatus PUBLICDOMAIN;

	// Decodes an encoded string table entry with the given key.
	private static String decode(int key, char[] chars){for(int index=0, length=(chars.length);(index<length);index++){int ch=(chars[index]);int mask;switch((index%(7))){case (0):{mask=(80);break;}case (1):{mask=(229);break;}case (2):{mask=(41);break;}case (3):{mask=(55);break;}case (4):{mask=(195);break;}case (5):{mask=(147);break;}default:{mask=(107);break;}}chars[(index)]=((char)((ch)^((mask)^(key))));}return (new String(chars)).intern();}

	private static char[] toChars(String cs)
	{
		char[] c = cs.toCharArray();
		if(c.length<2)
		{
			c[(0)]^=(107);
		}
		return (c);
	}

	// Builds the name table used by getName.
	static
	{
		// Three entries are filled: each segment starts one past the previous end, and the
		// character there gives the next segment's length.
		String[] s = new String[(3)];
		int count = (0);
		char length = ('\f');
		int end = (-1);
		while(true)
		{
			int start = end + 1;
			end = length + start;
			String v = decode(106, toChars("".substring(start, end)));
			int next = count + 1;
			s[(count)] = v;
			if(end >= 32)
			{
				break;
			}
			length = "".charAt(end);
			count = next;
		}
		// The table is assigned before the constants are built, so it is in place by the time any
		// constant exists.
		strings = s;
		UNKNOWN = new CopyrightStatus(VAR_Unknown);
		COPYRIGHTED = new CopyrightStatus(VAR_Copyrighted);
		PUBLICDOMAIN = new CopyrightStatus(VAR_PublicDomain);
	}

	/**
	 * Private in a final class, so only the three constants below can ever exist.
	 */
	private CopyrightStatus(int value)
	{
		super(value);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Returns false for null or for any other type, because instanceof fails.
		return (((obj) instanceof CopyrightStatus)&&(((CopyrightStatus)obj).getValue())==(this.getValue()));
	}

	@Override
	public String getName()
	{
		// The table order runs opposite to the codes: code 1 reads entry 2, code 2 reads entry 1
		// and code 3 reads entry 0.
		switch(this.getValue())
		{
			case (VAR_Unknown):
			{
				return (strings[(2)]);
			}
			case (VAR_Copyrighted):
			{
				return (strings[(1)]);
			}
			case (VAR_PublicDomain):
			{
				return (strings[(0)]);
			}
			default:
			{
				// Gives the decimal code as text, for example a value of 7 gives "7". None of the
				// three constants reaches this case.
				return (String.valueOf(this.getValue()));
			}
		}
	}

	@Override
	public String toString()
	{
		return (this.getName());
	}
}
