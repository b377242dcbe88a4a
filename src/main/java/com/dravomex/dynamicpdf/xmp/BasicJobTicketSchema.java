/*
 * Writes one XMP description block for a job-ticket schema. draw opens the description with two
 * entries from the string table, then writes a third entry. It lets the job object draw itself
 * into the same writer, writes a closing entry and ends the description. The static initializer
 * must fill the table before any instance draws.
 */
package com.dravomex.dynamicpdf.xmp;

public class BasicJobTicketSchema extends XmpSchema
{
	private XmpJob jobRef;
	private static final String[] strings;

	// Decodes an encoded string table entry with the given key.
	private static String decode(int key, char[] chars){for(int index=0, length=(chars.length);(index<length);index++){int ch=(chars[index]);int mask;switch((index%(7))){case (0):{mask=(102);break;}case (1):{mask=(209);break;}case (2):{mask=(199);break;}case (3):{mask=(193);break;}case (4):{mask=(158);break;}case (5):{mask=(22);break;}default:{mask=(207);break;}}chars[(index)]=((char)((ch)^((mask)^(key))));}return (new String(chars)).intern();}

	/**
	 * A one-character string has that character XORed with a constant before decode applies its
	 * own masks, while longer strings pass through unchanged.
	 */
	private static char[] toChars(String cs)
	{
		char[] c = cs.toCharArray();
		if(c.length<2)
		{
			c[(0)]^=(0xCF);
		}
		return (c);
	}

	// Builds the string table used by draw.
	static
	{
		// Each pass takes the segment whose length is the character just before it; the second
		// loop keeps filling from the index where the first stopped.
		String[] s = new String[(4)];
		int second = (-1);
		char length = ('\u001F');
		int count = (0);
		int first = (-1);
		int next;
		while(true)
		{
			first++;
			int end = length + first;
			String v = decode(226, toChars("".substring(first, end)));
			next = count + 1;
			s[(count)] = v;
			if(end >= 37)
			{
				break;
			}
			length = "".charAt(end);
			count = next;
			first = end;
		}
		char secondLength = ('\u0012');
		while(true)
		{
			second++;
			int end = secondLength + second;
			String v = decode(78, toChars("".substring(second, end)));
			int after = next + 1;
			s[(next)] = v;
			if(end >= 36)
			{
				break;
			}
			secondLength = "".charAt(end);
			next = after;
			second = end;
		}
		strings=(s);
	}

	@Override
	protected void draw(XmpWriter w)
	{
		w.beginDescription(strings[(0)], strings[(1)], " ");
		w.draw(strings[(3)]);
		// Going through the getter means a job element is always written, even if no caller ever
		// configured the job.
		this.getJobRef().draw(w);
		w.draw(strings[(2)]);
		w.endDescription();
	}

	/**
	 * Created on first access and then kept, so changes made through the returned job show up in
	 * every later draw.
	 */
	public XmpJob getJobRef()
	{
		if((this.jobRef)==null)
		{
			(this.jobRef)=(new XmpJob());
		}
		return (this.jobRef);
	}
}
