/*
 * Writes a Unicode composite font into a PDF and gives layout fixed metrics. The static block runs
 * at class load, slicing one encoded table into chunks that toCharArrayXor and decodeString unmask
 * into cidStrings. The name field and draw then read fixed slots of that table. draw emits a Type0
 * dictionary, a CIDFontType2 descendant and a font descriptor in that order, three objects as
 * getRequiredPdfObjects states.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class g extends Font
{
    /**
     * Taken from slot 0 of the decoded table, which the static block has already filled.
     */
    private String name = cidStrings[0];

    /**
     * Each char is XORed with key and a mask picked by its position modulo 7; cases 3 and 5 share
     * the mask 142, so positions 3, 5, 10 and 12 get the same mask. Interning lets equal results
     * share one String.
     */
    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0, n = chars.length; n > i; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0: mask = 44; break;
                case 1: mask = 186; break;
                case 2: mask = 1; break;
                case 3: mask = 142; break;
                case 4: mask = 98; break;
                case 5: mask = 142; break;
                default: mask = 229; break;
            }
            chars[i] ^= key ^ mask;
        }
        return (new String(chars)).intern();
    }

    /**
     * Only a one-char chunk is changed, by XOR with 0xe5, the same value as the default mask 229.
     * An empty input cannot be passed, because index 0 is written.
     */
    private static char[] toCharArrayXor(String input)
    {
        char[] chunk = input.toCharArray();
        if (chunk.length < 2)
        {
            chunk[0] ^= (char)0xe5;
        }
        return chunk;
    }

    /**
     * Slot 0 is the font name, slot 1 the Ordering and slot 2 the Registry written into
     * CIDSystemInfo.
     */
    private static final String[] cidStrings;

    /**
     * Used as BaseFont in both font dictionaries so they stay consistent.
     */
    private static byte[] baseFontName = new byte[] {};

    static
    {
        // The encoded table is a sequence of chunks; each following chunk length is stored in the char after the previous chunk
        String[] strArray = new String[3];
        int chunkIndex = 0;
        int chunkLength = 12;
        // Beginning at -1 puts the first chunk at index 0; each pass after that starts past the
        // length char that follows the prior chunk.
        int start = -1;
        do
        {
            start++;
            // The starting length of 12 gives a first chunk of indices 0 to 11, a length char at
            // 12 and a second chunk from 13.
            int end = chunkLength + start;
            strArray[chunkIndex++] = decodeString(251, toCharArrayXor("".substring(start, end)));
            // Stops once a chunk reaches index 25; three slots mean at most three chunks.
            if (end >= 25)
            {
                break;
            }
            chunkLength = (int)"".charAt(end);
            start = end;
        }
        while (true);
        cidStrings = strArray;
    }

    public g()
    {
        super(Encoder.getUnicode());
    }

    /**
     * Keeps the three objects in the fixed order and number given by getRequiredPdfObjects; each
     * open dictionary or array closes before its object ends.
     */
    public void draw(DocumentWriter writer)
    {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_Font);
        writer.writeName(text_SubType);
        writer.writeName(text_Type0);
        writer.writeName(text_BaseFont);
        writer.writeName(baseFontName);
        writer.writeName(text_Encoding);
        writer.writeName(text_UniJIS_UCS2_H);
        writer.writeName(text_DescendantFonts);
        writer.writeArrayOpen();
        writer.writeReference(writer.getObjectNumber(1));
        writer.writeArrayClose();
        writer.writeDictionaryClose();
        writer.writeEndObject();

        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_Font);
        writer.writeName(text_SubType);
        writer.writeName(text_CIDFontType2);
        writer.writeName(text_BaseFont);
        writer.writeName(baseFontName);
        writer.writeName(text_CIDSystemInfo);
        // CIDSystemInfo nests inside the CIDFont dictionary: Registry, then Ordering, then
        // Supplement 2.
        writer.writeDictionaryOpen();
        writer.writeName(text_Registry);
        writer.writeText(cidStrings[2]);
        writer.writeName(text_Ordering);
        writer.writeText(cidStrings[1]);
        writer.writeName(text_Supplement);
        writer.writeNumber(2);
        writer.writeDictionaryClose();
        writer.writeName(text_FontDescriptor);
        writer.writeReference(writer.getObjectNumber(1));
        // 87 is 'W', the glyph widths array
        writer.writeName((byte) 87);
        writer.writeArrayOpen();
        // W triples in PDF first-CID, last-CID, width form give 500 to CIDs up to 95 and to 231
        // through 632; the DW of 1000 covers the rest.
        writer.writeNumber1();
        writer.writeNumber(95);
        writer.writeNumber(500);
        writer.writeNumber(231);
        writer.writeNumber(632);
        writer.writeNumber(500);
        writer.writeArrayClose();
        writer.writeName(text_DW);
        writer.writeNumber(1000);
        writer.writeDictionaryClose();
        writer.writeEndObject();

        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_FontDescriptor);
        writer.writeName(text_FontBBox);
        writer.writeArrayOpen();
        // Box from (-123, -257) to (1001, 910) in PDF lower-left, upper-right order.
        writer.writeNumber(-123);
        writer.writeNumber(-257);
        writer.writeNumber(1001);
        writer.writeNumber(910);
        writer.writeArrayClose();
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    public String getName()
    {
        return name;
    }

    /**
     * One count per object written by draw.
     */
    public int getRequiredPdfObjects()
    {
        return 3;
    }

    public LineBreaker getLineBreaker()
    {
        return LineBreaker.getUniversal();
    }

    /**
     * Any char above 255 is 1000 wide and everything from 0 to 255 is 500, so 'a' (97) and a
     * newline (10) both give 500.
     */
    public int getGlyphWidth(char index)
    {
        if (index > (char)255)
        {
            return (int)1000;
        }
        else
        {
            return (int)500;
        }
    }

    /**
     * Same as getAscender, 857.
     */
    public short o()
    {
        return getAscender();
    }

    /**
     * Same as getDescender, -143.
     */
    public short p()
    {
        return getDescender();
    }

    /**
     * Fixed constant 0x66, that is 102.
     */
    public short q()
    {
        return 0x66;
    }

    public short r()
    {
        return (short)250;
    }

    public short s()
    {
        return 0;
    }

    public short t()
    {
        return 0;
    }

    /**
     * 857 plus 143 below the baseline totals 1000 units, matching DW.
     */
    public short getAscender()
    {
        return (short)857;
    }

    public short getDescender()
    {
        return (short)-143;
    }
}
