/*
 * Builds an object whose binary body, a BitWriter, holds the hint table, the page hint table and
 * four values taken from objectB. A text dictionary in front records the body length and two
 * offsets inside the body. build needs objectB and the object at midStart to have their offsets
 * already, because it writes those offsets into the body. The text is split at bodyEnd, so writeTo
 * can emit the dictionary text, then the binary body, then the remaining text. getTotalLength adds
 * the body length to the text length.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class XrefSection extends PdfWriterBase
{
	private static final String errorPrefix;
	
	private static byte[] head;
	private static byte[] middle;
	private static byte[] tail;
	
	private PdfLayout layout;
	/**
	 * The id this section is written under, one past the last numbered object.
	 */
	private int objectId;
	private int midOffset = 0;
	private int endOffset = 0;
	private BitWriter content;
	private int totalLength;
	private int bodyEnd;
	private int offset = 0;

	static
	{
		errorPrefix = decryptString(6, prepareChars(""));
		head = new byte[] { };
		middle = new byte[] { };
		tail = new byte[] { };
	}

	XrefSection(PdfLayout layout, int objectId)
	{
		this.objectId = objectId;
		this.layout = layout;
		content = new BitWriter(this);
	}
	
	// Decodes an obfuscated string constant.
	private static String decryptString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 104; break;
				case 1: mask = 111; break;
				case 2: mask = 233; break;
				case 3: mask = 114; break;
				case 4: mask = 239; break;
				case 5: mask = 59; break;
				default: mask = 9; break;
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
			chars[0] ^= 9;
		}
		return chars;
	}
	
	void writeTo(OutputStream output)
	{
		try
		{
			output.write(buffer, 0, bodyEnd);
			content.writeTo(output);
			output.write(buffer, bodyEnd, position - bodyEnd);
		}
		catch (IOException ex)
		{
			throw new GeneratorException(errorPrefix + ex);
		}
	}
	
	void build(int midBase)
	{
		HintTable hint = layout.getDocument().getHintTable();
		// Places the hint table relative to the first middle object's offset before its data is
		// written.
		hint.layout(midBase);
		PageHintTable pht = new PageHintTable(layout, hint);
		hint.write(content, pht);
		// midOffset is where the page hint data begins inside the body; endOffset, taken next, is
		// where the four objectB values begin.
		midOffset = content.getLength();
		pht.write(content);
		String dbg = PdfObject.getDebugTag();
		endOffset = content.getLength();
		content.writeValue(layout.getDocument().getObjectB().getIndex());
		content.writeValue(layout.getDocument().getObjectB().getBaseOffset());
		content.writeValue(1);
		content.writeValue(layout.getDocument().getObjectB().getTotalLength());
		
		// The text length is a fixed 50 bytes plus the digits of the id, the body length and the
		// two offsets, so the buffer fits the numbers exactly.
		totalLength = 50;
		totalLength += digitCount(objectId);
		totalLength += digitCount(content.getLength());
		totalLength += digitCount(midOffset);
		totalLength += digitCount(endOffset);
		
		buffer = new byte[totalLength];
		
		writeIntRef(objectId);
		writeDictStart();
		
		writeName(head);
		writeSpace();
		writeInt(content.getLength());
		// The one-letter names here mark midOffset and endOffset.
		writeNameChar((byte)83);
		writeSpace();
		writeInt(midOffset);
		writeNameChar((byte)73);
		writeSpace();
		writeInt(endOffset);
		
		writeDictEnd();
		writeBytes(middle);
		// bodyEnd is where writeTo inserts the binary body: the bytes before it are the
		// dictionary, and the bytes from the newline on come after the body.
		bodyEnd = position;
		writeNewline();
		writeBytes(tail);
		writeKeyword();
		// With the debug tag set, this increments Resource's counter.
		if (dbg != null) Resource.setCounter(Resource.getCounter() + 1);
	}
	
	PdfLayout getLayout()
	{
		return layout;
	}
	
	void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	int getOffset()
	{
		return offset;
	}
	
	int getTotalLength()
	{
		// The total covers the text parts and the binary body together, and PdfLayout uses it to
		// place everything after this section.
		return totalLength + content.getLength();
	}

	int getEndOffset()
	{
		return endOffset;
	}
	
}
