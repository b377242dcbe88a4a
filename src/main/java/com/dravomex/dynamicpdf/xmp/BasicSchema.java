/*
 * Writes one basic XMP description. It has an optional advisory array, the creator tool, the
 * writer's date written three times, an optional nickname and optional thumbnails. Creator and
 * date are copied from the writer on every draw, so those fields only hold the last values drawn.
 * Text values are HTML-escaped and the date is formatted with DateUtil.w3cDate. When
 * XmpDataType.getFlag() is 0 at the start of draw, the shared Resource count is raised by one once
 * the description is finished.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtil;
import com.dravomex.dynamicpdf.HtmlEscaper;
import com.dravomex.dynamicpdf.Resource;

import java.util.Date;

public class BasicSchema extends XmpSchema
{
	private XmpArray advisory;
	private String creatorTool;
	private Date date;
	private String nickname;
	private XmpThumbnail thumbnails;
	private static final String[] strings;

	// Decodes an encoded string table entry with the given key.
	private static String decode(int key, char[] chars){for(int index=0, length=(chars.length);(index<length);index++){int ch=(chars[index]);int mask;switch((index%(7))){case (0):{mask=(146);break;}case (1):{mask=(49);break;}case (2):{mask=(40);break;}case (3):{mask=(253);break;}case (4):{mask=(5);break;}case (5):{mask=(104);break;}default:{mask=(8);break;}}chars[(index)]=((char)((ch)^((mask)^(key))));}return (new String(chars)).intern();}

	private static char[] toChars(String cs)
	{
		char[] c = cs.toCharArray();
		if(c.length<2)
		{
			c[(0)]^=(8);
		}
		return (c);
	}

	// Builds the string table used by draw.
	static
	{
		// Sixteen slots: the first loop fills from index 0 and the second continues from the index
		// after the first loop's last entry.
		String[] s = new String[(16)];
		int second = (-1);
		int count = (0);
		char length = ('\u0010');
		int first = (-1);
		int next;
		while(true)
		{
			first++;
			int end = length + first;
			String v = decode(143, toChars("".substring(first, end)));
			next = count + 1;
			s[(count)] = v;
			if(end >= 263)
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
			String v = decode(163, toChars("".substring(second, end)));
			int after = next + 1;
			s[(next)] = v;
			if(end >= 38)
			{
				break;
			}
			secondLength = "".charAt(end);
			next = after;
			second = end;
		}
		strings=(s);
	}

	/**
	 * Package-private, so instances are only created by code in this package.
	 */
	BasicSchema()
	{
	}

	@Override
	protected void draw(XmpWriter w)
	{
		// The flag is read once before any output, and that value decides the Resource count
		// update at the end.
		final int flag=(XmpDataType.getFlag());
		w.beginDescription(strings[(3)], strings[(10)], " ");
		if(!((this.advisory)==null))
		{
			w.draw(strings[(7)]);
			this.advisory.draw(w);
			w.draw(strings[(5)]);
		}
		// Replaces any earlier value with the writer's creator on each call, so the field never
		// carries a separate caller-supplied value.
		this.creatorTool = w.getCreator2();
		w.draw(new StringBuffer().append(strings[(9)]).append(HtmlEscaper.escape(this.creatorTool)).append(strings[(15)]).toString());
		this.date = w.getDate();
		// The same date is written in three elements, each wrapped by its own pair of table
		// strings.
		w.draw(((new StringBuffer()).append(strings[(6)]).append(DateUtil.w3cDate(this.date)).append(strings[(1)])).toString());
		w.draw(((new StringBuffer()).append(strings[(12)]).append(DateUtil.w3cDate(this.date)).append(strings[(11)])).toString());
		w.draw(((new StringBuffer()).append(strings[(14)]).append(DateUtil.w3cDate(this.date)).append(strings[(4)])).toString());
		// Only null skips the element; an empty nickname is still written, as an empty escaped
		// value.
		if(!((this.nickname)==null))
		{
			w.draw(((new StringBuffer()).append(strings[(0)]).append(HtmlEscaper.escape(this.nickname)).append(strings[(13)])).toString());
		}
		if(!((this.thumbnails)==null))
		{
			w.draw(strings[(8)]);
			this.thumbnails.draw(w);
			w.draw(strings[(2)]);
		}
		w.endDescription();
		if(((flag)==(0)))
		{
			// Read-then-write on a static counter: each qualifying draw adds exactly one.
			Resource.setCount(Resource.getCount()+1);
		}
	}

	/**
	 * Calling this getter even once makes the array non-null, so draw writes the advisory wrapper
	 * from then on, even if the array is empty.
	 */
	public XmpArray getAdvisory()
	{
		if((this.advisory)==null)
		{
			(this.advisory)=(new XmpArray(XmpArrayType.ADVISORY));
		}
		return (this.advisory);
	}

	public String getNickname()
	{
		return (this.nickname);
	}

	/**
	 * Like getAdvisory, the first call here turns on thumbnail output in draw.
	 */
	public XmpThumbnail getThumbnails()
	{
		if((this.thumbnails)==null)
		{
			(this.thumbnails)=(new XmpThumbnail());
		}
		return (this.thumbnails);
	}

	public void setNickname(String v)
	{
		this.nickname = v;
	}
}
