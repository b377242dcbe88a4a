package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.xmp.XmpWriter;

import java.util.HashMap;

/**
 * The <code>CustomPropertyList</code> class represents a list which contains custom XMP properties for a <code>Document</code> object.
 */
public class CustomPropertyList
{
	private static final String[] strings;
	private HashMap entries;

	// builds the table of encoded strings
	static
	{
		String string;
		String[] column = new String[5];
		int line = 0;
		int start = -1;
		int next;
		char pitch = '\b';
		while (true)
		{
			start++;
			int end = pitch + start;
			string = decode(233, toChars(""
					.substring(start, end)));
			next = line + 1;
			column[line] = string;
			if (end >= 43)
			{
				break;
			}
			pitch = ""
					.charAt(end);
			line = next;
			start = end;
		}
		int index = -1;
		char width = '\u0007';
		while (true)
		{
			index++;
			int end = width + index;
			string = decode(223, toChars("".substring(index, end)));
			int following = next + 1;
			column[next] = string;
			if (end >= 10)
			{
				break;
			}
			width = "".charAt(end);
			next = following;
			index = end;
		}
		strings = column;
	}

	CustomPropertyList()
	{
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		{
			chars[0] = (char)(chars[0] ^ (char)190);
		}
		return chars;
	}

	private static String decode(int code, char[] chars)
	{
		int length = chars.length;
		char sp;
		char key;
		for (int i = 0; (length > i); i++)
		{
			sp = chars[i];
			switch (i % 7)
			{
				case (0):
				{
					key = (char)207;
					break;
				}
				case (1):
				{
					key = (char)205;
					break;
				}
				case (2):
				{
					key = (char)25;
					break;
				}
				case (3):
				{
					key = (char)107;
					break;
				}
				case (4):
				{
					key = (char)91;
					break;
				}
				case (5):
				{
					key = (char)243;
					break;
				}
				default:
				{
					key = (char)190;
					break;
				}
			}
			chars[i] = (char)(sp ^ (key ^ code));
		}
		return new String(chars).intern();
	}

	HashMap getEntries()
	{
		return this.entries;
	}

	/**
    * Writes the XMP data in the <code>CustomPropertyList</code> object to the given XMP writer.
    */
	public void writeXmp(XmpWriter writer)
	{
		writer.beginDescription(strings[1], strings[2], " ");
		for (Object key : this.entries.keySet())
		{
			String value = (String)this.entries.get(key);
			StringBuffer buffer = new StringBuffer();
			writer.draw(buffer.append(strings[0])
					.append(key)
					.append("")
					.append(HtmlEscaper.escape(value))
					.append(strings[3])
					.append(key)
					.append(strings[4])
					.toString());
		}
		writer.endDescription();
	}

	/**
    * Adds a custom property to the custom properties list.
    */
	public void add(String name, String value)
	{
		if (this.entries == null)
		{
			this.entries = new HashMap < String, String > ();
		}
		this.entries.put(name, value);
	}

}
