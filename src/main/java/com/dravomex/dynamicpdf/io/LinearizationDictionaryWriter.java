/*
 * Writes a linearization dictionary object into a byte buffer whose size is fixed in the
 * constructor, before the offsets it holds are known. The constructor reserves room from the file
 * length, the page count and the first page object. writeTo then fills in offsets read from the
 * PdfLayout context and pads with spaces up to that size, so getLength can report the size in
 * advance.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Accepts a stream and writes a valid Pdf linearization dictionary to the stream.
 */
class LinearizationDictionaryWriter extends PdfWriterBase
{
	/**
	 * Built once in the static initializer and put in front of the message when the stream write
	 * fails.
	 */
	private static final String errorPrefix;
	private PdfLayout context;
	private int objectNumber;
	private PdfObject fileId;
	private int pageCount;
	private int totalSize;
	
	/**
	 * Bytes reserved for each offset value: the digit count of the file length plus one.
	 */
	private int width;

	static
	{
		{
            char cypherArray[] = toChars("");

            errorPrefix = decode(57, cypherArray);
        }
	}
	
	/**
	 * Constructor
	 * @param context Context object for the document
	 * @param objectNumber registered object number
	 */
    LinearizationDictionaryWriter(PdfLayout context, int objectNumber)
    {
		this.context = context;
		fileId = context.getDocument().getPageWriter().getFirstPage().getPageObject();
		this.objectNumber = objectNumber;
		
		pageCount = context.getDocument().getDocument().getPages().size();
		// For a file length of 12345 this is 5 + 1 = 6, so the five offsets together get 30 bytes.
		width = digitCount(context.getDocument().getFileLength()) + 1;
		
		// The 5 * width term covers the offsets written after L, E and T and the two inside the H
		// array; the first page object and the page count are sized exactly.
		totalSize = digitCount(objectNumber) + (5 * width) + fileId.getDataLength() + digitCount(pageCount) + 53; 		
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
                case 0: mask = 40; break;
                case 1: mask = 196; break;
                case 2: mask = 54; break;
                case 3: mask = 161; break;
                case 4: mask = 120; break;
                case 5: mask = 126; break;
                default: mask = 177; break;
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
            source[0] ^= 0xb1;
        }
        return source;
    }

    /**
     * Writes the stream to the passed Java stream object.
     * @param output stream to write to
     */
    void writeTo(OutputStream output)
    {
		buffer = new byte[totalSize];
		
		writeIntRef(objectNumber);

        String marker = PdfObject.getMarker();

		writeSpace();
		writeDictStart();
		writeName(endMarker);
		writeSpace();
		buffer[position++] = '1';
		writeNameChar((byte) 'L');
		writeSpace();
		writeInt(context.getFooterOffset());
		writeNameChar((byte) 'O');
		writeSpace();
		// The first page object's bytes are copied in directly, so position must be advanced by
		// hand.
		fileId.copyTo(buffer, position);
		position += fileId.getDataLength();
		writeNameChar((byte) 'E');
		writeSpace();
		writeInt(context.getXrefOffset());
		writeNameChar((byte) 'N');
		writeSpace();
		writeInt(pageCount);
		writeNameChar((byte) 'T');
		writeSpace();
		writeInt(context.getFooter().getEndOffset());
		writeNameChar((byte) 'H');
		writeSpace();
		writeArrayStart();
		writeSpace();
		writeInt(context.getXref().getOffset());
		writeSpace();
		writeInt(context.getXref().getEndOffset());
		writeArrayEnd();
		
		writeDictEnd();
		writeKeyword();

		// pad the dictionary with spaces up to its reserved size
		while(position < totalSize - 1)
		{
			writeSpace();
			if (marker != null)
			{
				break;
			}
		}
		// Padding stops one byte short of totalSize before this newline; if the content already
		// reached that point, no spaces are added.
		writeNewline();
		 
		try
		{
			output.write(buffer, 0, position);
		}
		catch(IOException e)
		{
            // The checked IOException is rethrown as an unchecked GeneratorException carrying
            // errorPrefix and the exception's text.
            throw new GeneratorException(errorPrefix + e);
        }
    }

    /**
     * @return fixed offset of 15
     */
	int getOffset()
	{
		return 15;
	}
	
	/**
	 * Computes the byte size needed to render the object
	 * @return size int
	 */
	int getLength()
	{
		return totalSize;
	}
}
