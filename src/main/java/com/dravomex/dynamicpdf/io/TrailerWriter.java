/*
 * Builds one byte block that lists the header, every object from frontCount to the end, and the
 * xref section, each as a ten-digit offset. A dictionary follows, holding the object count plus
 * three, the footer length, three document entries and the root id written twice as hex. The
 * constructor fixes totalLength in advance so PdfLayout can place later parts before any bytes
 * exist. writeTo fills a buffer of that size, pads the gap with spaces, ends it with a newline and
 * sends it out. Because it reads offsets from the layout, writeTo has to run after placement is
 * finished.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class TrailerWriter extends PdfWriterBase
{
	private static final String[] messages;

	private PdfLayout layout;
	private int startOffset = 0;
	private int firstId;
	private int xrefCount;
	private int totalLength;
	private int rootRefLength;
	private PdfObject objectA;
	private PdfObject objectB;
	private PdfObject objectC;

		
	static
	{
		// Fills messages with two decoded strings: messages[1] starts I/O error texts and
		// messages[0] is passed to PdfObject.setDebugTag.
		String[] substrs = new String[2];
		String decrypted;
		int index = 0;
		char k = (char)6;
		int pos = -1;
		while (true)
		{
			pos++;
			int end = k + pos;
			decrypted = decryptString2(157, prepareChars2("".substring(pos, end)));
			substrs[index++] = decrypted;
			if (end >= 38)
			{
				break;
			}
			k = "".charAt(end);
			pos = end;
		}
		messages = substrs;
	}
	
	TrailerWriter(PdfLayout container) throws Exception
	{
		this.layout = container;
		objectA = container.getDocument().getObjectA();
		objectB = container.getDocument().getObjectB();
		objectC = container.getDocument().getObjectC();
		// Objects before frontCount are not listed, so the first listed id is one past that group.
		firstId = container.getFrontCount() + 1;
		// Counts the header, every object from frontCount on, and the xref. With 10 objects and
		// frontCount 3, firstId is 4 and xrefCount is 10 - 4 + 3 = 9, which is 1 + 7 + 1 entries.
		xrefCount = container.getObjectCount() - firstId + 3;
		int size = digitCount(firstId) + digitCount(xrefCount);
		// Each entry is budgeted 20 bytes.
		size += (xrefCount * 20);
		size += digitCount(container.getObjectCount() + 3);
		rootRefLength = 1 + digitCount(container.getDocument().getPageCount());
		size += rootRefLength;
		size += objectA.getDataLength() + 4;
		size += objectB.getDataLength() + 4;
		// objectC is optional; when present it adds its data length plus 13.
		if (objectC != null)
		{
			size += objectC.getDataLength() + 13;
		}
		size += 136;
		totalLength = size;
	}

	// Decodes an obfuscated string constant.
	private static String decryptString2(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; ++i)
		{
			int mask;
			switch (i % 7)
			{
				case 0: mask = 207; break;
				case 1: mask = 3; break;
				case 2: mask = 147; break;
				case 3: mask = 226; break;
				case 4: mask = 180; break;
				case 5: mask = 243; break;
				default: mask = 50; break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareChars2(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x32;
		}
		return chars;
	}

	void writeTo(OutputStream output) throws IOException
	{
		buffer = new byte[totalLength];
		String dbg = PdfObject.getDebugTag();
		writeBytes(headerMarker);
		writeInt(firstId);
		writeSpace();
		writeInt(xrefCount);
		writeNewline();
		// The entries follow the same order as the list in the overview: header, then the objects,
		// then the xref.
		writeLongInt(layout.getHeader().getOffset());
		for (int i = layout.getFrontCount(); i < layout.getObjectCount(); ++i)
		{
			writeLongInt(layout.getObject(i).getBaseOffset());
			if (dbg != null)
			{
				break;
			}
		}
		writeLongInt(layout.getXref().getOffset());

		
    	writeBytes(idKey);
    	writeDictStart();
    	writeName(xrefKeyword);
    	writeSpace();
    	writeInt(layout.getObjectCount() + 3);
    	writeName(startxrefKey);
    	writeSpace();
    	writeInt(layout.getFooter().getLength());
    	
    	writeName(trailerKey);
    	writeSpace();
		writeElement(objectA);
    	writeName(producerKey);
    	writeSpace();
		writeElement(objectB);
    	if (objectC != null)
    	{
        	writeName(parentKey);
        	writeSpace();
    		writeElement(objectC);
    	}
    	
    	writeName(idLabel);
    	writeArrayStart();
    	writeHexString(layout.getDocument().getRootId());
    	writeHexString(layout.getDocument().getRootId());
    	writeArrayEnd();
    	writeDictEnd();
		writeBytes(eofMarker);
		buffer[position++] = (byte)48;
		writeBytes(infoKey);
		// Pads with spaces up to one byte short of totalLength, so the newline falls on the last
		// byte and the block matches the length the layout assumed.
		while (position < totalLength - 1)
		{
			writeSpace();
			if (dbg != null)
			{
				break;
			}
		}
		writeNewline();
		try
		{
			output.write(buffer, 0, position);
		}
		catch (IOException ex)
		{
			throw new GeneratorException(messages[1] + ex);
		}
		
		// When Resource.getMode() returns 0, sets the debug tag after writing; loops elsewhere
		// that check the tag then stop after one pass.
		if (Resource.getMode() == 0) PdfObject.setDebugTag(messages[0]);
	}
	
	void setStartOffset(int offset)
	{
		this.startOffset = offset;
	}

	int getStartOffset()
	{
		return startOffset;
	}

	int getTotalLength()
	{
		return totalLength;
	}

}
