package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

public class PdfObjectType extends Enums
{
	public static final int VAR_ARRAYOBJECT = 0;
	private static final String[] NAMES=new String[9];
	static {
		char firstLength = '\u000b';
		int firstEnd = -1;
		char secondLength = '\u000b';
		int secondEnd = -1;
		int index = 0;
		String ss[] = NAMES;
		// the names are stored in two encoded runs with different keys
		while(true)
		{
			int start = firstEnd + 1;
			firstEnd = firstLength + start;
			ss[index++] = decode(205, toChars(""
					.substring(start, firstEnd)));
			if(firstEnd >= 104)
				break;
			firstLength = ""
				.charAt(firstEnd);
		}
		while(true)
		{
			int start = secondEnd + 1;
			secondEnd = secondLength + start;
			ss[index++] = decode(18, toChars("".substring(start, secondEnd)));
			if(secondEnd >= 25)
				break;
			secondLength = "".charAt(secondEnd);
		}
	}
	public static final int VAR_BOOLEANOBJECT = 1;
	public static final int VAR_DICTIONARYOBJECT = 2;
	public static final int VAR_NAMEOBJECT = 3;
	public static final int VAR_NULLOBJECT = 4;
	public static final int VAR_NUMBEROBJECT = 5;
	public static final int VAR_REFERENCEOBJECT = 6;
	public static final int VAR_STRINGOBJECT = 7;
	public static final int VAR_DATETIMEOBJECT = 8;
	public static final PdfObjectType ARRAYOBJECT;
	public static final PdfObjectType BOOLEANOBJECT;
	public static final PdfObjectType DATETIMEOBJECT;
	public static final PdfObjectType DICTIONARYOBJECT;
	public static final PdfObjectType NAMEOBJECT;
	public static final PdfObjectType NULLOBJECT;
	public static final PdfObjectType NUMBEROBJECT;
	public static final PdfObjectType REFERENCEOBJECT;
	public static final PdfObjectType STRINGOBJECT;

	private PdfObjectType(int ordinal)
	{
		super(ordinal);
	}

	// Restores a name string by xoring each char with a position dependent mask and the key.
	private static String decode(int key, char[] chars)
	{
		int length = chars.length;
		for(int k = 0; length > k; k++)
		{
			char c = chars[k];
			int mask = 6;
			switch(k % 7)
			{
			case 0:
				mask = 35;
				break;

			case 1:
				mask = 123;
				break;

			case 2:
				mask = 51;
				break;

			case 3:
			case 4:
				break;

			case 5:
				mask = 20;
				break;

			default:
				mask = 229;
				break;
			}
			chars[k] = (char)(c ^ (key ^ mask));
		}
		return (new String(chars)).intern();
	}

	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		int i = ac.length;
		if(i < 2)
			ac[0] = (char)(ac[0] ^ 0xe5);
		return ac;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof PdfObjectType && ((PdfObjectType)obj).getValue() == getValue();
	}

	@Override
	public String getName()
	{
		int i = getValue();
		switch(i)
		{
		case 0:
			return NAMES[1];

		case 1:
			return NAMES[4];

		case 2:
			return NAMES[3];

		case 3:
			return NAMES[0]; 

		case 4:
			return NAMES[7];

		case 5:
			return NAMES[6];

		case 6:
			return NAMES[2];

		case 7:
			return NAMES[8];

		case 8:
			return NAMES[5];
		}
		return String.valueOf(getValue());
	}

	@Override
	public String toString()
	{
		return getName();
	}

	static 
	{
		ARRAYOBJECT = new PdfObjectType(0);
		BOOLEANOBJECT = new PdfObjectType(1);
		DICTIONARYOBJECT = new PdfObjectType(2);
		NAMEOBJECT = new PdfObjectType(3);
		NULLOBJECT = new PdfObjectType(4);
		NUMBEROBJECT = new PdfObjectType(5);
		REFERENCEOBJECT = new PdfObjectType(6);
		STRINGOBJECT = new PdfObjectType(7);
		DATETIMEOBJECT = new PdfObjectType(8);
	}
}
