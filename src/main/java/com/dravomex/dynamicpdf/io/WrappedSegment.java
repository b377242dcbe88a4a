/*
 * An ObjectPart that writes a ContentBody between two static byte sequences and reports the body's
 * length plus 17. Unlike a fixed slice, these bytes come from the body's own writeTo, so the
 * reported length is right only while body.getLength matches what the body writes. Any IOException
 * is rethrown as a GeneratorException with a decoded prefix.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class WrappedSegment extends ObjectPart
{
	private static final String errorPrefix;
	
	private static byte[] head;
	private static byte[] tail;
	
	private ContentBody body;
	
	static
	{
		errorPrefix = decryptString(241, prepareChars(""));
		head = new byte[] { };
		tail = new byte[] { };
	}

	WrappedSegment(ContentBody content)
	{
		this.body = content;
	}
	
	// Decodes an obfuscated string constant.
	private static String decryptString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 221; break;
				case 1: mask = 46; break;
				case 2: mask = 236; break;
				case 3: mask = 6; break;
				case 4: mask = 117; break;
				case 5: mask = 101; break;
				default: mask = 102; break;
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
			chars[0] ^= 0x66;
		}
		return chars;
	}
	
	@Override
	int length()
	{
		// A 250-byte body reports 267.
		return body.getLength() + 17;
	}
	
	@Override
	void writeTo(OutputStream output)
	{
		try
		{
			output.write(head, 0, head.length);
			body.writeTo(output);
			output.write(tail, 0, tail.length);
		}
		catch (IOException ex)
		{
			throw new GeneratorException(errorPrefix + ex);
		}
	}

}
