/*
 * Builds a metadata packet as bytes in a growable buffer, then writes it into the PDF as a stream
 * object through a DocumentWriter. Callers such as XmpThumbnail.draw append text with the draw and
 * beginDescription/endDescription methods, which convert each String to bytes and copy them at
 * position. writeHeader and writeFooter frame the content, and the footer adds 2048 bytes of
 * padding. The getters read document properties through the stored DocumentWriter, and fixed
 * markup comes from a 17-entry table decoded once at class load.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtil;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.PageList;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class XmpWriter
{
    /**
     * Bytes written so far, and also the stream length that draw(DocumentWriter) declares.
     */
    private int position = 0;
    private byte[] buffer = new byte[1024];
    /**
     * Kept equal to buffer.length, because grow doubles it and then allocates that size.
     */
    private int capacity = 1024;
    private com.dravomex.dynamicpdf.io.DocumentWriter documentWriter;
    /**
     * Name tokens that draw(DocumentWriter) passes to writeName for the stream dictionary.
     */
    private static byte[] typeName = new byte[]{
    };
    private static byte[] subtypeName = new byte[]{
    };
    private static byte[] metadataName = new byte[]{
    };
    private static byte[] descriptionName = new byte[]{
    };
    private static byte[] lengthName = new byte[]{
    };
    private static byte[] filterArrayName = new byte[]{
    };
    private static byte[] filterName = new byte[]{
    };
    /**
     * Decoded by the static initializer; entries hold fixed markup pieces and the charset name
     * that getUtf8 uses.
     */
    private static final String[] decodedStrings;


    // XORs each char with the given key and a key that cycles over seven positions.
    private static String decodeString(int keyA, char[] encodedChars)
    {
        int length = encodedChars.length;
        for (int i = 0; length > i; ++i)
        {
            int offset = i % 7;
            int keyB;
            switch (offset)
            {
                case 0:
                    keyB = 175;
                    break;
                case 1:
                    keyB = 61;
                    break;
                case 2:
                    keyB = 94;
                    break;
                case 3:
                    keyB = 67;
                    break;
                case 4:
                    keyB = 60;
                    break;
                case 5:
                    keyB = 150;
                    break;
                default:
                    keyB = 99;
                    break;
            }
            // With keyA 235 at position 0 the mask is 235 ^ 175 = 68; XOR is its own inverse, so
            // applying the same mask again restores the input.
            encodedChars[i] = (char)(encodedChars[i] ^ (keyB ^ keyA));
        }
        return (new String(encodedChars)).intern();
    }


    private void ensureSpace(int required)
    {
        int flag = XmpDataType.breakFlag();
        // Doubles as many times as needed: at position 1000 with capacity 1024, a 100-byte request
        // grows once, to 2048.
        while (capacity - position < required)
        {
            grow();
            if (flag != 0)
            {
                return;
            }
        }
    }


    private static char[] toDecodeChars(String s)
    {
        char[] c = s.toCharArray();
        if (c.length < 2)
        {
            // Single-char chunks get an extra XOR with 'c' before decodeString.
            c[0] = (char)(c[0] ^ 'c');
        }
        return c;
    }


    private void fillPadding()
    {
        // Reserving all 2048 bytes first allows direct indexing in the loop; the ensureSpace
        // inside writeNewline then finds room already.
        ensureSpace(2048);
        int flag = XmpDataType.breakFlag();
        for (int i = 0; i < 2048; i++)
        {
            // Indices 0, 101, ..., 2020 give 21 newlines and the other 2027 give spaces, 2048
            // bytes in total.
            if (i % 101 == 0)
            {
                writeNewline();
                if (flag != 0)
                {
                    buffer[position++] = 32;
                }
            }
            else
            {
                buffer[position++] = 32;
            }
            if (flag != 0)
            {
                return;
            }
        }
    }


    private void grow()
    {
        // Capacity is set before allocation, so it matches the new array's length; 1024 becomes
        // 2048.
        capacity *= 2;
        byte[] temp = new byte[capacity];
        // Copies the whole old array, keeping the bytes before position intact.
        System.arraycopy(buffer, 0, temp, 0, buffer.length);
        buffer = temp;
    }


    private void writeNewline()
    {
        ensureSpace(1);
        buffer[position++] = 10;
    }


    public String getCreator2()
    {
        return documentWriter.getDocument().getCreator();
    }


    /**
     * Returns the width and height of the page with the largest area together with table entry 12;
     * with no pages, both sizes are 0.
     */
    b getLargestPageSize()
    {
        int flag = XmpDataType.continueFlag();
        PageList pages = documentWriter.getDocument().getPages();
        int size = pages.size();
        float area = 0.0F;
        float width = 0.0F;
        float height = 0.0F;
        for (int i = 0; i < size; i++)
        {
            PageDimensions pd = pages.getPage(i).getDimensions();
            float a = pd.getWidth() * pd.getHeight();
            // The strict comparison keeps the earlier page on a tie, so 600x800 followed by
            // 800x600 keeps width 600.
            if (area < a)
            {
                width = pd.getWidth();
                height = pd.getHeight();
                area = width * height;
            }
            if (flag == 0)
            {
                break;
            }
        }
        return new b(width, height, decodedStrings[12]);
    }


    public void beginDescription()
    {
        draw(decodedStrings[1]);
    }


    public void beginDescription(String about, String ns)
    {
        // The namespace argument is written before about, the reverse of the parameter order.
        draw((new StringBuffer()).append(decodedStrings[13]).append(ns).append(decodedStrings[6]).append(about).append(decodedStrings[9]).toString());
    }


    public void beginDescription(String about, String documentId, String ns)
    {
        draw((new StringBuffer()).append(decodedStrings[15]).append(ns).append(decodedStrings[0]).append(documentId).append(decodedStrings[6]).append(about).append(decodedStrings[9]).toString());
    }


    void writeHeader()
    {
        draw(decodedStrings[8]);
        draw(decodedStrings[11]);
        draw(decodedStrings[3]);
    }


    void writeFooter()
    {
        // Padding goes after the two closing entries and before the last one.
        draw(decodedStrings[7]);
        draw(decodedStrings[16]);
        fillPadding();
        draw(decodedStrings[14]);
    }


    public void draw(com.dravomex.dynamicpdf.io.DocumentWriter writer)
    {
        writer.writeBeginObject();
        int flag = XmpDataType.continueFlag();
        writer.writeDictionaryOpen();
        writer.writeName(typeName);
        writer.writeName(subtypeName);
        writer.writeName(metadataName);
        writer.writeName(descriptionName);

        // A document with security whose metadata is not encrypted gets a filter array; every
        // other document enters the next block, which uses writeStreamLength and writeStream.
        if (writer.getDocument().getSecurity() != null && !writer.getDocument().getSecurity().isMetadataEncrypted())
        {
            writer.writeName(filterName);
            writer.writeArrayOpen();
            writer.writeName(filterArrayName);
            writer.writeArrayClose();
        }
        if (writer.getDocument().getSecurity() == null || writer.getDocument().getSecurity().isMetadataEncrypted())
        {
            writer.writeName(lengthName);
            // position counts the bytes appended, so only the used part of buffer is declared and
            // written.
            writer.writeStreamLength(position);
            writer.writeDictionaryClose();
            writer.writeStream(buffer, position);
            if (flag != 0)
            {
                writer.writeEndObject();
                return;
            }
        }
        // Documents with security and unencrypted metadata come here directly, writing the length
        // as a plain number and the bytes through writer.draw.
        writer.writeName(lengthName);
        writer.writeNumber(position);
        writer.writeDictionaryClose();
        writer.draw(buffer, position);
        writer.writeEndObject();
    }


    public byte[] getUtf8(String s)
    {
        byte[] buff = null;
        try
        {
            // If the platform does not support the charset named by entry 4, the stack trace goes
            // to standard error and null is returned.
            buff = s.getBytes(decodedStrings[4]);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace(System.err);
        }
        return buff;
    }


    public void draw(String s)
    {
        byte[] byteBuffer = getUtf8(s);
        int length = byteBuffer.length;
        // Space is ensured before the copy, so the range from position to position + length lies
        // inside buffer.
        ensureSpace(length);
        System.arraycopy(byteBuffer, 0, buffer, position, length);
        position += length;
    }


    public void draw(Date date)
    {
        draw(DateUtil.w3cDate(date));
    }


    public void draw(boolean f)
    {
        int flag = XmpDataType.breakFlag();
        // true writes entry 10 and false writes entry 5.
        if (f)
        {
            draw(decodedStrings[10]);
            if (flag == 0)
            {
                return;
            }
        }
        draw(decodedStrings[5]);
    }


    public void endDescription()
    {
        draw(decodedStrings[2]);
        // Each description ends with a newline byte after its closing entry.
        writeNewline();
    }


    public String getAuthor()
    {
        return documentWriter.getDocument().getAuthor();
    }


    public Date getDate()
    {
        return documentWriter.getDocument().getDocumentDate();
    }


    public String getKeywords()
    {
        return documentWriter.getDocument().getKeywords();
    }


    public float getPdfVersion()
    {
        // Dividing by 10 turns a stored value of 17 into 1.7F.
        return documentWriter.getDocument().getPdfVersion().getValue() / 10.0F;
    }


    public String getProducer()
    {
        return documentWriter.getDocument().getProducer();
    }


    public String getTitle()
    {
        return documentWriter.getDocument().getTitle();
    }


    public int getTotalPages()
    {
        return documentWriter.getDocument().getPages().size();
    }


    public XmpWriter(com.dravomex.dynamicpdf.io.DocumentWriter documentWriter)
    {
        this.documentWriter = documentWriter;
    }

    // Builds the decoded string table from two length-prefixed encoded blocks.
    static
    {
        // Room for 17 entries: the first block fills from index 0 and the second continues after
        // it.
        String[] strArray = new String[17];
        int decIdx = -1;
        char decChar0 = '\b';
        int strIdx0 = 0;
        int decIdx0 = -1;
        int strIdx;
        String str0 = "";

        while (true)
        {
            decIdx0++;
            // Each chunk follows a char holding its length; starting with length 8, the first
            // chunk spans indices 0 to 7, index 8 holds the next length, and the next chunk starts
            // at 9.
            int decIdx0End = decChar0 + decIdx0;
            int decKey0 = 235;
            String decString0 = str0.substring(decIdx0, decIdx0End);
            char[] decCharArray0 = XmpWriter.toDecodeChars(decString0);
            String decResult0 = XmpWriter.decodeString(decKey0, decCharArray0);
            strIdx = strIdx0 + 1;
            strArray[strIdx0] = decResult0;
            if (decIdx0End >= 302)
            {
                break;
            }
            decChar0 = str0.charAt(decIdx0End);
            strIdx0 = strIdx;
            decIdx0 = decIdx0End;
        }

        // The second block uses first length 29, key 84 and end offset 43.
        char decChar = '\u001d';
        String str = "";
        while (true)
        {
            decIdx++;
            int decIdxEnd = decChar + decIdx;
            int decKey = 84;
            String decString = str.substring(decIdx, decIdxEnd);
            char[] decCharArray = XmpWriter.toDecodeChars(decString);
            String decResult = XmpWriter.decodeString(decKey, decCharArray);
            int nextIdx = strIdx + 1;
            strArray[strIdx] = decResult;
            if (decIdxEnd >= 43)
            {
                break;
            }
            decChar = str.charAt(decIdxEnd);
            strIdx = nextIdx;
            decIdx = decIdxEnd;
        }

        decodedStrings = strArray;
    }
}
