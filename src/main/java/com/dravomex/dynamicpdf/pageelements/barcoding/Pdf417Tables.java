/*
 * Provides PDF417 codeword constants and per-row table lookups. A static initializer builds two
 * strings by XOR-transforming chunks of a packed string. lookupValue picks one of three integer
 * tables by the row's place in a cycle of three.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

class Pdf417Tables
{
	private static final String[] strings;
	
	static final int[] firstTable;
	static final int[] secondTable;
	static final int[] thirdTable;
	
	static 
	{
		
		int i, offset, size, end;
		
		String[] str = new String[2];
		String val = "";
		// The packed table holds consecutive chunks; the first is 8 characters long,
		// every following chunk is preceded by a character giving its length.
		for(i = 0, offset = 0, size = 8; ; i = end + 1, size = (int)val.charAt(end))
		{
			end = i + size;
			str[offset++] = decodeChars(0xba, toDecodeChars(val.substring(i, end))).intern();
			// Stops once a chunk ends at or past index 18; str has room for only two chunks.
			if(end >= 18)
			{
				break;
			}
		}
		strings = str;

		firstTable = new int[] {};
		secondTable = new int[] {};
		thirdTable = new int[] {};
	}

	static String getFirstString()
	{
		return strings[0];
	}

	static String getSecondString()
	{
		return strings[1];
	}

	static String getEmptyString()
	{
		return "";
	}

	static int getTextLatch()
	{
		return 900;
	}

	static int getByteLatch()
	{
		return 901;
	}

	static int getNumericLatch()
	{
		return 902;
	}

	static int getByteShift()
	{
		return 913;
	}

	static int getCodeword924()
	{
		return 924;
	}

	static String lookupValue(int offset, int row)
	{
		int value;
		// Rows count from 1, so row 1 uses firstTable, row 2 secondTable, row 3 thirdTable and row
		// 4 firstTable again; row 0 gives remainder -1, reaches default and returns null.
		switch((row - 1) % 3)
		{
		case 0:
			value = firstTable[offset];
			break;
			
		case 1:
			value = secondTable[offset];
			break;
			
		case 2:
			value = thirdTable[offset];
			break;
			
			default:
			return null;
		}
		return Integer.toString(value);
	}

	private static String decodeChars(int key, char[] chars)
	{
		int i, j, length;
		for(i = 0, length = chars.length; length > i; i ++)
		{
			char v = chars[i];
			// The mask repeats every seven characters, so index 8 uses the same mask as index 1.
			switch(i % 7)
			{
			case 0:
				j = 0x24;
				break;

			case 1:
				j = 0x50;
				break;

			case 2:
				j = 0x09;
				break;

			case 3:
				j = 0x7d;
				break;

			case 4:
				j = 0x38;
				break;

			case 5:
				j = 0x6f;
				break;

			default:
				j = 0xce;
				break;
			}
			// XOR with the same mask and key is its own inverse, so applying it twice restores the
			// input.
			chars[i] = (char)(v ^ (j ^ key));
		}
		return new String(chars);
	}

	private static char[] toDecodeChars(String s)
	{
		char[] chars = s.toCharArray();
		// A one-character chunk is XORed with 0xce here before decodeChars applies its own mask.
		if(chars.length < 2)
		{
			chars[0] ^= 0xce;
			return chars;
		}
		return chars;
	}
}
