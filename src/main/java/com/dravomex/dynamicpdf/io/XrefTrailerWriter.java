/*
 * Writes the cross-reference entries and the trailer for the layout's front objects into a buffer
 * sized in the constructor, then copies that buffer to the stream. Each front object's base offset
 * becomes one entry, and the trailer start offset closes the output. getEndOffset adds a header
 * size to an offset that the caller sets.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Accepts a stream object and writes the cross-reference table and the trailer of the document to it.
 */
class XrefTrailerWriter extends PdfWriterBase
{
	private static final String errorPrefix;
	private PdfLayout context;
	private int objectCount;
	private int length;
	private int headerSize;
	private int offset = 0;
	
    static
    {
        {
            char cypherArray[] = toChars("");

            errorPrefix = decode(189, cypherArray);
        }
    }

    /**
     * Constructor
     * @param context Context object for the document
     */
    XrefTrailerWriter(PdfLayout context)
    {
		this.context = context;
		// One more than the front object count, so 9 front objects give 10.
		objectCount = context.getFrontCount() + 1;

		// Reserves 20 bytes per counted object, room for the object count written twice and for
		// the start offset's digits, plus 117. For 10 objects and start offset 4567: 4 + 200 + 4 +
		// 117 = 325.
		length = digitCount(objectCount) * 2 + objectCount * 20 +
            digitCount(context.getTrailer().getStartOffset()) + 44 + 73;
		// For 10 objects this gives 2 + 7 = 9 bytes.
		headerSize = digitCount(context.getFrontCount() + 1) + 7;
    }

    private static String decode(int cypher, char[] source)
    {
        int k = 0;

        for (int sourceLength = source.length; sourceLength > k; k++)
        {
            char curChar = source[k];
            int mask;
            switch (k % 7)
            {
                case 0: mask = 146; break;
                case 1: mask = 53; break;
                case 2: mask = 197; break;
                case 3: mask = 48; break;
                case 4: mask = 218; break;
                case 5: mask = 215; break;
                default: mask = 67; break;
            }
            source[k] = (char) (curChar ^ (mask ^ cypher));
        }
        return new String(source).intern();
    }

    private static char[] toChars(String str)
    {
        char[] source = str.toCharArray();

        if (source.length < 2)
        {
            source[0] ^= 0x43;
        }
        return source;
    }

    /**
     * Writes the stream to the passed Java stream object.
     * @param output writes xref and trailer to stream
     */
    void writeTo(OutputStream output)
    {
		buffer = new byte[length];
		writeBytes(sizeKey);

        String marker = PdfObject.getMarker();

		writeInt(objectCount);
		writeBytes(rootKey);
		// One entry per front object, in object order, each holding that object's base offset.
		for(int i = 0; i < context.getFrontCount(); i++)
		{
			writeLongInt(context.getObject(i).getBaseOffset());

            if (marker != null)
            {
                break;
            }
        }		

		writeBytes(idKey);
		writeDictStart();
		writeName(xrefKeyword);
		writeSpace();
		writeInt(objectCount);
		writeName(idLabel);
		writeArrayStart();
		writeIntRef(context.getDocument().getReferenceNumber());
		writeIntRef(context.getDocument().getReferenceNumber());
		writeArrayEnd();
		writeDictEnd();
		writeBytes(eofMarker);
		writeInt(context.getTrailer().getStartOffset());
		writeBytes(infoKey);

		try
		{
			output.write(buffer, 0, position);
		}
		catch(IOException e)
		{
            throw new GeneratorException(errorPrefix + e);
        }
    }
	
	/**
	 * offset stays 0 until this is called, and getEndOffset depends on it.
	 */
	void setOffset(int offset)
	{
		this.offset = offset;
	}
	
	int getOffset()
	{
		return offset;
	}

	int getLength()
	{
		return length;
	}
	
	int getEndOffset()
	{
		return offset + headerSize;
	}

}
