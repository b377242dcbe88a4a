/*
 * Collects thumbnail entries in four parallel arrays and writes them as markup through an
 * XmpWriter. Each entry holds a width, a height, a name and the Base64 text of image bytes. add
 * fills the arrays and doubles them when full. draw walks them from index 0 to count and wraps
 * each value between fixed pieces from a string table that the static initializer decodes once at
 * class load. draw writes nothing until add has been called at least once.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Base64Codec;

public class XmpThumbnail extends XmpDataType
{
    /**
     * Filled once by the static initializer with 15 entries; draw uses them by index as the fixed
     * text placed around each thumbnail value.
     */
    private static final String[] decodedStrings;

    /**
     * Number of stored entries; slots from count onward in the four arrays are unused.
     */
    private int count = 0;
    /**
     * Parallel arrays indexed by entry; add creates all four together and ensureCapacity doubles
     * them together, so they always share one length.
     */
    private int[] widths;
    private int[] heights;
    private String[] names;
    private String[] encodedData;


    XmpThumbnail()
    {
    }


    // XORs each char with the given key and a key that cycles over seven positions.
    private static String decodeString(int keyA, char[] encodedChars)
    {
        int length = encodedChars.length;
        for (int i = 0; length > i; ++i)
        {
            // Position in the seven-entry key cycle; index 7 reuses the key of index 0.
            int offset = i % 7;
            int keyB;
            switch (offset)
            {
                case 0:
                    keyB = 84;
                    break;
                case 1:
                    keyB = 232;
                    break;
                case 2:
                    keyB = 148;
                    break;
                case 3:
                    keyB = 4;
                    break;
                case 4:
                    keyB = 50;
                    break;
                case 5:
                    keyB = 186;
                    break;
                default:
                    keyB = 170;
                    break;
            }
            // Both keys fold into one mask, so with keyA 20 at position 0 the char is XORed with
            // 20 ^ 84 = 64; applying the same mask again restores the input.
            encodedChars[i] = (char)(encodedChars[i] ^ (keyA ^ keyB));
        }
        // Interning lets equal decoded texts share one String instance.
        return (new String(encodedChars)).intern();
    }


    private void ensureCapacity(int required)
    {
        // Grows only when fewer than required free slots remain; one doubling is enough because
        // add asks for one slot. From length 1, the second add doubles to 2, the third to 4, and
        // the fourth fits without growing.
        if (widths.length - count < required)
        {
            int[] newWidths = new int[widths.length * 2];
            int[] newHeights = new int[heights.length * 2];
            String[] newNames = new String[names.length * 2];
            String[] newEncodedData = new String[encodedData.length * 2];
            // Copying the full old lengths keeps every stored entry at its index, so count stays
            // valid.
            System.arraycopy(widths, 0, newWidths, 0, widths.length);
            System.arraycopy(heights, 0, newHeights, 0, heights.length);
            System.arraycopy(names, 0, newNames, 0, names.length);
            System.arraycopy(encodedData, 0, newEncodedData, 0, encodedData.length);
            widths = newWidths;
            heights = newHeights;
            names = newNames;
            encodedData = newEncodedData;
        }
    }


    private static char[] toDecodeChars(String s)
    {
        char[] c = s.toCharArray();
        // Only one-char chunks get this extra XOR with 0xAA before decodeString runs.
        if (c.length < 2)
        {
            c[0] = (char)(c[0] ^ 0xAA);
        }
        return c;
    }


    public void add(int width, int height, String name, byte[] data)
    {
        // The arrays are created on the first call even if the entry below is then rejected, in
        // which case draw writes only its opening and closing text.
        if (encodedData == null)
        {
            widths = new int[1];
            heights = new int[1];
            names = new String[1];
            encodedData = new String[1];
        }
        // Entries with a zero or negative size, or a null name or data, are skipped without error
        // and leave count unchanged.
        if (width > 0 && height > 0 && name != null && data != null)
        {
            ensureCapacity(1);
            widths[count] = width;
            heights[count] = height;
            names[count] = name;
            // The bytes become Base64 text here, so draw only copies stored strings.
            encodedData[count] = Base64Codec.encode(data);
            count++;
        }
    }

    // Builds the decoded string table from two length-prefixed encoded blocks.
    static
    {
        // Room for 15 entries; the first loop fills from index 0 and the second continues where it
        // stopped.
        String[] strArray = new String[15];
        int decIdx = -1;
        char decChar0 = '\u0016';
        int strIdx0 = 0;
        int decIdx0 = -1;
        int strIdx;
        String str0 = "";

        while (true)
        {
            decIdx0++;
            // The char just before each chunk holds its length: with a first length of 22, the
            // chunk spans indices 0 to 21, index 22 holds the next length, and the next chunk
            // begins at 23.
            int decIdx0End = decChar0 + decIdx0;
            int decKey0 = 20;
            String decString0 = str0.substring(decIdx0, decIdx0End);
            char[] decCharArray0 = XmpThumbnail.toDecodeChars(decString0);
            String decResult0 = XmpThumbnail.decodeString(decKey0, decCharArray0);
            strIdx = strIdx0 + 1;
            strArray[strIdx0] = decResult0;
            // The loop ends once a chunk reaches the block's end offset, 251 here.
            if (decIdx0End >= 251)
            {
                break;
            }
            decChar0 = str0.charAt(decIdx0End);
            strIdx0 = strIdx;
            decIdx0 = decIdx0End;
        }

        // The second block is read the same way with its own first length, key 13 and end offset
        // 31, and its results go after the first block's in the table.
        char decChar = '\r';
        String str = "";
        while (true)
        {
            decIdx++;
            int decIdxEnd = decChar + decIdx;
            int decKey = 13;
            String decString = str.substring(decIdx, decIdxEnd);
            char[] decCharArray = XmpThumbnail.toDecodeChars(decString);
            String decResult = XmpThumbnail.decodeString(decKey, decCharArray);
            int nextIdx = strIdx + 1;
            strArray[strIdx] = decResult;
            if (decIdxEnd >= 31)
            {
                break;
            }
            decChar = str.charAt(decIdxEnd);
            strIdx = nextIdx;
            decIdx = decIdxEnd;
        }

        decodedStrings = strArray;
    }


    @Override
    public void draw(XmpWriter writer)
    {
        // When this flag is nonzero, the loop below stops after writing the first entry.
        int flag = XmpDataType.breakFlag();
        // Nothing is written before add has run, because the arrays are still null.
        if (encodedData != null && names != null)
        {
            writer.draw(decodedStrings[6]);
            for (int i = 0; i < count; ++i)
            {
                writer.draw(decodedStrings[13]);
                writer.beginDescription(decodedStrings[8], decodedStrings[2]);
                // Height is written before width; each value sits between a prefix entry and a
                // suffix entry from the table.
                writer.draw((new StringBuffer()).append(decodedStrings[11]).append(heights[i]).append(decodedStrings[3]).toString());
                writer.draw((new StringBuffer()).append(decodedStrings[7]).append(widths[i]).append(decodedStrings[14]).toString());
                writer.draw((new StringBuffer()).append(decodedStrings[4]).append(names[i]).append(decodedStrings[9]).toString());
                writer.draw((new StringBuffer()).append(decodedStrings[1]).append(encodedData[i]).append(decodedStrings[5]).toString());
                writer.draw(decodedStrings[0]);
                writer.draw(decodedStrings[12]);
                if (0 != flag)
                {
                    break;
                }
            }
            // Written once after the loop, closing what the entry written before the loop opened.
            writer.draw(decodedStrings[10]);
        }
    }
}
