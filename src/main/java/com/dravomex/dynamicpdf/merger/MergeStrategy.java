package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Enums;

final class MergeStrategy extends Enums
{
	public static final int FIRST_ORDINAL = 0;
	private static final String[] NAMES=new String[3];

	static{
		char length = '\u0004';
		int end = -1;
		int index = 0;
		String ss[] = NAMES;
		while(true)
		{
			int start = end + 1;
			end = length + start;
			ss[index++] = decode(100, toChars("".substring(start, end)));
			if(end >= 16)
				break;
			length = "".charAt(end);
		}
	}
	public static final int SECOND_ORDINAL = 1;
	public static final MergeStrategy FIRST;
	public static final int THIRD_ORDINAL = 2;
	public static final MergeStrategy SECOND;
	public static final MergeStrategy THIRD;

	private MergeStrategy(int ordinal)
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
			int mask;
			switch(k % 7)
			{
			case 0:
				mask = 151;
				break;
			case 1:
				mask = 124;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 248;
				break;
			case 4:
				mask = 146;
				break;
			case 5:
				mask = 35;
				break;
			default:
				mask = 73;
				break;
			}
			chars[k] = (char)(c ^ (mask ^ key));
		}
		return (new String(chars)).intern();
	}

	private static char[] toChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length < 2)
			ac[0] ^= 0x49;
		return ac;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof MergeStrategy && ((MergeStrategy)obj).getValue() == getValue();
	}

	@Override
	public String getName()
	{
		switch(getValue())
		{
		case 0:
			return NAMES[0];

		case 1:
			return NAMES[2];

		case 2:
			return NAMES[1];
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
		FIRST = new MergeStrategy(0);
		SECOND = new MergeStrategy(1);
		THIRD = new MergeStrategy(2);
	}
}
