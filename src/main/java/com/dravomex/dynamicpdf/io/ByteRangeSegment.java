/*
 * An ObjectPart that writes a slice of a caller's byte array between two static byte sequences,
 * head and tail. writeTo emits head, then the slice, then tail. Any IOException becomes a
 * GeneratorException whose message starts with a decoded prefix.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class ByteRangeSegment extends ObjectPart
{
	private static final String errorPrefix;
	
	private static byte[] head;
	private static byte[] tail;
	
	/**
	 * The array is stored by reference, not copied, so changes the caller makes to it before
	 * writeTo show up in the output.
	 */
	private byte[] data;
	private int offset;
	private int size;
	
	static
	{
		errorPrefix = decryptString(130, prepareChars(""));
		head = new byte[] { };
		tail = new byte[] { };
	}
	
	ByteRangeSegment(byte[] source, int sourceOffset, int length)
	{
		this.data = source;
		this.offset = sourceOffset;
		this.size = length;
	}
	
	// Decodes an obfuscated string constant.
	private static String decryptString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 184; break;
				case 1: mask = 120; break;
				case 2: mask = 171; break;
				case 3: mask = 224; break;
				case 4: mask = 106; break;
				case 5: mask = 134; break;
				default: mask = 246; break;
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
			chars[0] ^= 0xf6;
		}
		return chars;
	}
	
	@Override
	int length()
	{
		// Adds a fixed 17 to the slice size, so a 100-byte slice reports 117.
		return size + 17;
	}
	
	@Override
	void writeTo(OutputStream output)
	{
		try
		{
			output.write(head, 0, head.length);
			output.write(data, offset, size);
			output.write(tail, 0, tail.length);
		}
		catch (IOException ex)
		{
			// Wrapping the checked IOException lets writeTo keep the unchecked signature it
			// overrides; the exception's text follows the prefix.
			throw new GeneratorException(errorPrefix + ex);
		}
	}
	
}
