/*
 * Base for writers that fill a fixed-size byte array with PDF syntax. A subclass allocates buffer
 * from its own length estimate, then appends tokens through these helpers, each of which advances
 * position. No helper checks for room, so an estimate that is too small throws
 * ArrayIndexOutOfBoundsException. The shared static byte sequences supply keywords and separators.
 * Integers are written in ASCII decimal in three ways: minimal (writeInt), right-padded with
 * spaces (writeIntPadded), or fixed at ten digits (writeLongInt).
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

class PdfWriterBase
{
	private static final String rangeError;
	static byte[] preamble;
	static byte[] catalogKey;
	static byte[] pagesKey;
	static byte[] headerMarker;
	static byte[] sizeKey;
	static byte[] rootKey;
	static byte[] objectSuffix;
	static byte[] infoKey;
	static byte[] idKey;
	static byte[] xrefKeyword;
	static byte[] trailerKey;
	static byte[] parentKey;
	static byte[] idLabel;
	static byte[] producerKey;
	static byte[] startxrefKey;
	static byte[] eofMarker;
	static byte[] endMarker;
	

	static
	{
		rangeError = decryptString(151, prepareChars(""));
		
		preamble = new byte[] { };
		catalogKey = new byte[] { };
		pagesKey = new byte[] { };
		headerMarker = new byte[] { };
		sizeKey = new byte[] { };
		rootKey = new byte[] { };
		objectSuffix = new byte[] { };
		infoKey = new byte[] { };
		idKey = new byte[] { };
		xrefKeyword = new byte[] { };
		trailerKey = new byte[] { };
		parentKey = new byte[] { };
		idLabel = new byte[] { 73, 68 };
		producerKey = new byte[] { };
		startxrefKey = new byte[] { };
		eofMarker = new byte[] { };
		endMarker = new byte[] { };
	}

	/**
	 * Allocated by the subclass; position is the index of the next free byte.
	 */
	byte[] buffer;
	int position = 0;

	// Decodes an obfuscated string constant.
	private static String decryptString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 179; break;
				case 1: mask = 250; break;
				case 2: mask = 71; break;
				case 3: mask = 191; break;
				case 4: mask = 219; break;
				case 5: mask = 28; break;
				default: mask = 48; break;
			}
			chars[i] = (char)(chars[i] ^ (mask ^ key));
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x30;
		}
		return chars;
	}

	/**
	 * Maps a signed byte to 0..255, so -1 becomes 255.
	 */
	private static int toUnsigned(byte value)
	{
		return (int)value >= 0 ? value : value + 256;
	}

	/**
	 * Counts decimal digits for non-negative values; anything below 10, negatives included, counts
	 * as 1.
	 */
	protected int digitCount(int value)
	{
		if (value < 10) return 1;
		if (value < 100) return 2;
		if (value < 1000) return 3;
		if (value < 10000) return 4;
		if (value < 100000) return 5;
		if (value < 1000000) return 6;
		if (value < 10000000) return 7;
		if (value < 100000000) return 8;
		if (value < 1000000000) return 9;
		return 10;
	}

	
	protected void writeSpace()
	{
		buffer[position++] = (byte)32;
	}
	
	/**
	 * Writes a one-letter name: the '/' byte followed by value.
	 */
	protected void writeNameChar(byte value)
	{
		buffer[position++] = (byte)47;
		buffer[position++] = value;
	}
	
	/**
	 * Writes value left-aligned in a field of count bytes and pads the rest with spaces; a value
	 * with more digits than count throws. With 42 and count 5, dcount is 2 and pow is 10, so it
	 * writes '4' and '2' and then three spaces.
	 */
	protected void writeIntPadded(int value, int count)
	{
		String dbg = PdfObject.getDebugTag();
		int dcount;
		if (value < 10)
		{
			dcount = 1;
		}
		else
		{
			if (value < 100)
			{
				dcount = 2;
			}
			else
			{
				if (value < 1000)
				{
					dcount = 3;
				}
				else
				{
					if (value < 10000)
					{
						dcount = 4;
					}
					else
					{
						if (value < 100000)
						{
							dcount = 5;
						}
						else
						{
							if (value < 1000000)
							{
								dcount = 6;
							}
							else
							{
								if (value < 10000000)
								{
									dcount = 7;
								}
								else
								{
									if (value < 100000000)
									{
										dcount = 8;
									}
									else
									{
										if (value < 1000000000)
										{
											dcount = 9;
										}
										else
										{
											dcount = 10;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (dcount > count)
		{
			throw new GeneratorException(rangeError);
		}
		int pow = 1;
		for (int i = 2; i <= dcount; ++i)
		{
			pow *= 10;
		}
		boolean useDigit = false;
		// Leading zeros are skipped until the first non-zero digit; a value of 0 writes nothing
		// here and gets its single '0' just below.
		while (pow >= 1)
		{
			byte digit = (byte)(value / pow);
			if (useDigit || (digit > 0))
			{
				buffer[position++] = (byte)(48 + digit);
				useDigit = true;
			}
			value = value - (digit * pow);
			pow /= 10;
			if (dbg != null)
			{
				break;
			}
		}
		if (!useDigit)
		{
			buffer[position++] = (byte)48;
		}
		while (dcount < count)
		{
			buffer[position++] = (byte)32;
			++dcount;
			if (dbg != null)
			{
				break;
			}
		}
	}
	
	/**
	 * Copies the part's bytes through copyTo at position, moves past its data length, then appends
	 * catalogKey as a separator.
	 */
	protected void writeElement(PdfObject part)
	{
		part.copyTo(buffer, position);
		position += part.getDataLength();
		writeBytes(catalogKey);
	}

	protected void writeBytes(byte[] data)
	{
		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;
	}

	/**
	 * Returns the index where the run of spaces starts.
	 */
	protected int writeSpaces(int count)
	{
		int pos = position;
		String dbg = PdfObject.getDebugTag();
		for (int i = 0; i < count; ++i)
		{
			buffer[position++] = (byte)32;
			if (dbg != null)
			{
				return pos;
			}
		}
		return pos;
	}
	
	protected void writeNewline()
	{
		buffer[position++] = (byte)10;
	}

	protected void writeName(byte[] value)
	{
		buffer[position++] = (byte)47;
		System.arraycopy(value, 0, buffer, position, value.length);
		position += value.length;
	}
	
	protected void writeDictEnd()
	{
		buffer[position++] = (byte)62;
		buffer[position++] = (byte)62;
	}
	
	/**
	 * Writes the number followed by the preamble bytes.
	 */
	protected void writeIntRef(int value)
	{
		writeInt(value);
		writeBytes(preamble);
	}
	
	protected void writeHexString(byte[] value)
	{
		buffer[position++] = (byte)60;
		String dbg = PdfObject.getDebugTag();
		for (int i = 0; i < value.length; ++i)
		{
			byte b = value[i];
			writeHexByte(b);
			if (dbg != null)
			{
				break;
			}
		}
		buffer[position++] = (byte)62;
	}
	
	/**
	 * Splits the byte into its high and low nibbles, so 0xAB gives 10 and 11, which are written as
	 * 'a' and 'b'.
	 */
	private void writeHexByte(byte value) {
	    int v = toUnsigned(value);
	    writeHexDigit((byte)(v / 16));
	    writeHexDigit((byte)(v % 16));
	  }
	
	private void writeHexDigit(byte value) {
		int unsignedVal = toUnsigned(value);
		String dbg = PdfObject.getDebugTag();
		
	    // Values 0 to 9 map to '0' to '9'; values 10 to 15 map to lowercase 'a' to 'f', since 87 +
	    // 10 = 97.
	    if (unsignedVal < 10) {
	      buffer[position++] = (byte)(48 + unsignedVal);
	      if (dbg == null)
	      {
	    	  return;
	      }
	    }
	    buffer[position++] = (byte)(87 + unsignedVal);
	  }

	protected void writeDictStart()
	{
		buffer[position++] = (byte)60;
		buffer[position++] = (byte)60;
	}
	
	/**
	 * Writes ten digits with leading zeros, so 1234 becomes 0000001234, then appends objectSuffix.
	 */
	protected void writeLongInt(int offset)
	{
		String dbg = PdfObject.getDebugTag();
		int pow = 1000000000;
		while (pow >= 1)
		{
			byte digit = (byte)(offset / pow);
			buffer[position++] = (byte)(48 + digit);
			offset = offset - (digit * pow);
			pow /= 10;
			if (dbg != null)
			{
				break;
			}
		}
		writeBytes(objectSuffix);
	}
	
	protected void writeArrayEnd()
	{
		buffer[position++] = (byte)93;
	}

	/**
	 * Starts from the largest power of ten not above value. For 305, pow is 100 and the digits
	 * written are '3', '0' and '5'; the inner zero is kept because useDigit is already set.
	 */
	protected void writeInt(int value)
	{
		String dbg = PdfObject.getDebugTag();
		int pow;
		if (value < 10)
		{
			pow = 1;
		}
		else
		{
			if (value < 100)
			{
				pow = 10;
			}
			else
			{
				if (value < 1000)
				{
					pow = 100;
				}
				else
				{
					if (value < 10000)
					{
						pow = 1000;
					}
					else
					{
						if (value < 100000)
						{
							pow = 10000;
						}
						else
						{
							if (value < 1000000)
							{
								pow = 100000;
							}
							else
							{
								if (value < 10000000)
								{
									pow = 1000000;
								}
								else
								{
									if (value < 100000000)
									{
										pow = 10000000;
									}
									else
									{
										if (value < 1000000000)
										{
											pow = 100000000;
										}
										else
										{
											pow = 1000000000;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		boolean useDigit = false;
		while (pow >= 1)
		{
			byte digit = (byte)(value / pow);
			if (useDigit || (digit > 0))
			{
				buffer[position++] = (byte)(48 + digit);
				useDigit = true;
			}
			value = value - (digit * pow);
			pow /= 10;
			if (dbg != null)
			{
				break;
			}
		}
		if (!useDigit)
		{
			buffer[position++] = (byte)48;
		}
	}
	
	protected void writeArrayStart()
	{
		buffer[position++] = (byte)91;
	}
	
	protected void writeKeyword()
	{
		writeBytes(pagesKey);
	}

}
