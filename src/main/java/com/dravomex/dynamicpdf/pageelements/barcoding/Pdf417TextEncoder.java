/*
 * Packs printable ASCII text into base-30 codeword values. charCode sorts each character into a
 * value plus flag bits for the sub-modes (upper, lower, mixed, punctuation) that can hold it. A
 * state machine then emits switch values whenever the next character is not in the current
 * sub-mode. Each two values become one codeword d*30+e. encodeBytes encodes a whole array, while
 * encodeFromSource and encodeBytesAt encode up to a codeword budget from the shared cursor and
 * report the cursor back to the Pdf417Encoder so a later call can continue.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

class Pdf417TextEncoder 
{
    /**
     * Each mode flag is a distinct bit at or above bit 16, so charCode can OR several flags above
     * a value held in the low byte, and a test such as code & mode checks membership without
     * disturbing the value.
     */
    private static final int UPPER_MODE = 0x00010000,
        LOWER_MODE = 0x00020000,
        MIXED_MODE = 0x00040000,
        PUNCT_MODE = 0x00080000,
        BYTE_MODE = 0x00100000,
        ALPHABET_SIZE = 913,
        BYTE_SHIFT = 26,
        ESCAPE_CODE = 1850;
                                         
    /**
     * Cursor into the text for encodeTextFromPosition; the public methods set it before encoding
     * and hand its final value to source afterwards.
     */
    private int position = 0;    
    private Pdf417Encoder source;

    /**
     * Leaves source null, so only encodeBytes works on an instance built this way;
     * encodeFromSource and encodeBytesAt both call into source.
     */
    Pdf417TextEncoder()
    {
    }

    Pdf417TextEncoder(Pdf417Encoder source)
    {
        this.source = source;
    }
    
    private static final String[] decodedStrings;

    static
    {
        // three strings packed in one literal; the length of each following string is stored before it
        String[] strings = new String[3];
        // Each pass takes length chars starting one past the previous end, XOR-decodes them with
        // key 38, then reads the next length from the char at end.
        int length = 25;
        int start = -1;
        int count = 0;
        while (true)
        {
            start++;
            int end = start + length;
            strings[count++] = xorDecode(38, splitChars("".substring(start, end)));
            if (end >= 76)
            {
                break;
            }
            length = "".charAt(end);
            start = end;
        }
        decodedStrings = strings;
    }

    /**
     * Java runs static initializers in text order, so these run after the static block has filled
     * decodedStrings; moved above it they would read a null array.
     */
    private static String mixedTable = decodedStrings[0],                                       
                          punctTable = decodedStrings[2];
    	
    /**
     * Emitted after 28 from upper or lower mode, or alone from mixed mode, when the encoder enters
     * punctuation mode.
     */
    private int getPunctShift() 
    { 
        return 25; 
    }
    
    /**
     * Returns the character's value in its sub-mode OR'd with the flags of every sub-mode that
     * holds it; for example 'C' gives 2 + UPPER_MODE and 'c' gives 2 + LOWER_MODE.
     */
    private int charCode(byte[] text, int i)
    {           
        // A position past the end yields 0 with no flags, so the two-character lookahead tests in
        // the encoders fail near the end of the text.
        if (i >= text.length)
        {
            return 0;
        }

        char c = (char)(text[i] & 0xFF);
        if (c >= 'A' && c <= 'Z')
        {
            return c + UPPER_MODE - 'A';
        }

        if (c >= 'a' && c <= 'z')
        {
            return c + LOWER_MODE - 'a';
        }

        if (c == ' ')
        {
            // Space has value 26 in upper, lower and mixed mode, so it never forces a mode change
            // from any of them.
            return 26 + LOWER_MODE + UPPER_MODE + MIXED_MODE;
        }

        int mixed = mixedTable.indexOf(c);
        int punc = punctTable.indexOf(c);

        if (mixed >= 0 || punc >= 0)
        {
            // A character at the same index in both tables gets both flags; otherwise it takes the
            // flag of the one table that contains it.
            if (mixed == punc)
            {
                return (mixed + MIXED_MODE + PUNCT_MODE);
            }
            else if (mixed >= 0)
            {
                return (mixed + MIXED_MODE);
            }
            else
            {
                return (punc + PUNCT_MODE);
            }
        }

        // Any other character carries only BYTE_MODE, with its raw value in the low byte.
        return (c + BYTE_MODE);
    }
    
    /**
     * Shares the value 27 with getUpperShift; which one it means depends on the mode it is emitted
     * in.
     */
    private int getLowerShift() 
    { 
        return 27; 
    }

    /**
     * Encodes from start to the end of text with no budget, starting in upper mode, and returns
     * the packed codewords; it reads and writes no fields.
     */
    private int[] encodeText(byte[] text, int start)
    {        
        int[] values = new int[7400];
        int mode = UPPER_MODE;
        int index = 0;

        for (int i = start; i < text.length; i++)
        {
            int code = charCode(text,i);
            // The character is in the current mode, so only its value is needed.
            if ((code & mode) != 0)
            {
                values[index++] = (code & 0xFF);
            }

            else if ((code & BYTE_MODE) != 0)
            {
                // Padding an odd count with 29 keeps 913 at the start of a pair, where the packing
                // loop passes it through rather than folding it into d*30+e. Coming from
                // punctuation mode, the pad also puts the encoder back in upper mode.
                if ((index & 1) != 0)
                {
                    values[index++] = (mode & PUNCT_MODE) != 0 ? getLowerLatch() : getUpperLatch();
                    if ((mode & PUNCT_MODE) != 0) mode = UPPER_MODE;
                }
                // byte shift
                values[index++] = 913;
                values[index++] = (code & 0xFF);

            }
            else switch (mode)
            {
                // Lower and mixed characters switch the mode, with 27 and 28 respectively.
                case UPPER_MODE:
                    if ((code & LOWER_MODE) != 0)
                    {
                        values[index++] = getLowerShift();
                        values[index++] = (code & 0xFF);                           
                        mode = LOWER_MODE;
                        break;
                    }

                    if ((code & MIXED_MODE) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = (code & 0xFF);
                        mode = MIXED_MODE;
                        break;
                    }

                    // Only a run of at least two more punctuation characters earns a switch into
                    // punctuation mode via 28 then 25.
                    if (((charCode(text,i+1) & charCode(text,i+2)
                            & PUNCT_MODE)) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = getPunctShift();
                        values[index++] = (code & 0xFF);
                        mode = PUNCT_MODE;
                        break;                            
                    }

                    // Otherwise 29 covers just this one character and the mode stays upper.
                    values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case LOWER_MODE:

                    if ((code & UPPER_MODE) != 0)
                    {
                        // When the next two characters are also upper-capable, the encoder
                        // switches to upper for good via 28, 28. A lone capital gets 27 instead
                        // and the mode stays lower; for example "aB" gives 27, 0 (enter lower),
                        // then 27, 1.
                        if (((charCode(text,i+1) & charCode(text,i+2)
                                & UPPER_MODE)) != 0)
                        {
                            values[index++] = getMixedLatch();
                            values[index++] = getPunctLatch();
                            mode = UPPER_MODE;
                        }
                        else
                            values[index++] = getUpperShift();
                        values[index++] = (code & 0xFF);
                        break;
                    }

                    if ((code & MIXED_MODE) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = (code & 0xFF);
                        mode = MIXED_MODE;
                        break;
                    }

                    if (((charCode(text,i+1) & charCode(text,i+2) & PUNCT_MODE)) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = getPunctShift();
                        values[index++] = (code & 0xFF);
                        mode = PUNCT_MODE;
                        break;
                    }

                    values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case MIXED_MODE:

                    // In mixed mode the character is not mixed; the chosen switch value is
                    // followed by its value at the end.
                    if ((code & LOWER_MODE) != 0)
                    {
                        values[index++] = getLowerShift();
                        mode = LOWER_MODE;
                    }
                    else if ((code & UPPER_MODE) != 0)
                    {
                        values[index++] = getPunctLatch();
                        mode = UPPER_MODE;
                    }
                    else if ((charCode(text,i+1) & charCode(text,i+2) & PUNCT_MODE) != 0)
                    {
                        values[index++] = getPunctShift();
                        mode = PUNCT_MODE;
                    }
                    else
                        values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case PUNCT_MODE:
                    // latch back to upper and encode the character again
                    values[index++] = getLowerLatch();
                    mode = UPPER_MODE;
                    // The step back, together with the loop's i++, makes the same character go
                    // through again in upper mode, where it takes one of the branches above.
                    i--;
                    break;
            }
        }

        // An odd total gets a trailing 29 so every value has a partner; for example "A" gives 0,
        // 29, which packs to 29.
        if ((index & 1) != 0)
        {
            values[index++] = getUpperLatch();
        }

        // Values pair up as d*30+e; "aB" gives 27, 0, 27, 1, which packs to 810 and 811.
        int[] data = new int[index/2];
        int length = index;
        index = 0;
        int count = 0;
        while (index < length)
        {
            int d = values[index++];
            // The only value of 30 or more is 913, which is copied together with the byte that
            // follows it.
            if (d >= 30)
            {
                data[count++] = d;
                data[count++] = values[index++];
                continue;
            }
            data[count++] = d * 30 + values[index++];
        }               

        return data;
    }

    private int getUpperShift()
    {
        return 27;
    }

    /**
     * Same state machine as encodeText, but it starts at position and stops after amount codewords
     * (j values) or at the end of text. It leaves position on the first character not yet encoded,
     * and it always starts in upper mode, so each chunk stands on its own.
     */
    private int[] encodeTextFromPosition(byte[] text, int amount)
    {
        int[] values = new int[7400];
        int mode = UPPER_MODE;
        int index = 0;
        // For example, amount 3 allows up to 6 values, which pack into 3 codewords.
        int j = amount * 2;
        while (position < text.length && index < j)
        {
            
            int code = charCode(text,position);
            if ((code & mode) != 0)
            {
                values[index++] = (code & 0xFF);
                position++;
                continue;
            }

            if ((code & BYTE_MODE) != 0)
            {
                if ((index & 1) != 0)
                {
                    values[index++] = (mode & PUNCT_MODE) != 0 ? getLowerLatch() : getUpperLatch();
                    if ((mode & PUNCT_MODE) != 0) mode = UPPER_MODE;
                }
                // byte shift
                values[index++] = 913;
                values[index++] = (code & 0xFF);
                continue;
            }

            switch (mode)
            {

                case UPPER_MODE:

                    if ((code & LOWER_MODE) != 0)
                    {
                        values[index++] = getLowerShift();
                        values[index++] = (code & 0xFF);
                        mode = LOWER_MODE;
                        break;
                    }


                    if ((code & MIXED_MODE) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = (code & 0xFF);
                        mode = MIXED_MODE;
                        break;
                    }

                    if (((charCode(text,position + 1) & charCode(text,position + 2) & PUNCT_MODE)) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = getPunctShift();
                        values[index++] = (code & 0xFF);
                        mode = PUNCT_MODE;
                        break;    
                    }

                    values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case LOWER_MODE:
                    if ((code & UPPER_MODE) != 0)
                    {
                        if (((charCode(text,position + 1) & charCode(text,position + 2) & UPPER_MODE)) != 0)
                        {
                            values[index++] = getMixedLatch();
                            values[index++] = getPunctLatch();
                            mode = UPPER_MODE;
                        }
                        else
                            values[index++] = getUpperShift();
                        values[index++] = (code & 0xFF);
                        break; 
                    }

                    if ((code & MIXED_MODE) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = (code & 0xFF);
                        mode = MIXED_MODE;
                        break;
                    }

                    if (((charCode(text,position+1) 
                            & charCode(text,position +2) 
                                & PUNCT_MODE)) != 0)
                    {
                        values[index++] = getMixedLatch();
                        values[index++] = getPunctShift();
                        values[index++] = (code & 0xFF);
                        mode = PUNCT_MODE;
                        break;
                    }

                    values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case MIXED_MODE:
                    if ((code & LOWER_MODE) != 0)
                    {
                        values[index++] = getLowerShift();
                        mode = LOWER_MODE;
                    }
                    else if ((code & UPPER_MODE) != 0)
                    {
                        values[index++] = getPunctLatch();
                        mode = UPPER_MODE;
                    }
                    else if ((charCode(text,position+1) 
                        & charCode(text,position +2) 
                            & PUNCT_MODE) != 0)
                    {
                        values[index++] = getPunctShift();
                        mode = PUNCT_MODE;
                    }
                    else
                        values[index++] = getUpperLatch();
                    values[index++] = (code & 0xFF);
                    break;

                case PUNCT_MODE:
                    // latch back to upper and encode the character again
                    values[index++] = getLowerLatch();
                    // Within the budget, the step back cancels the advance below so that the
                    // character is encoded again in upper mode.
                    if (index <= j)
                    {
                        position--;
                    }
                    mode = UPPER_MODE;
                    break;
            }

            // When a character's values overrun the budget, position is not advanced, so that
            // character is left for the next call.
            if (index > j)
            {
                continue;
            }
            else
            {
                position++;
            }
        }

        // j is even, so an overrun of one value becomes j+2 here and is cut back to j below.
        if ((index & 1) != 0)
        {
            values[index++] = getUpperLatch();
        }

        int k = 0;

        if (index < j)
            k = index/2;

        // Values beyond the budget are dropped, and exactly amount codewords come back.
        if (index >= j)
        {
            k = amount;
            index = j;
        }

        int currentIndex = 0;

        int[] data = new int[k];

        int count = 0;
        while (currentIndex < index)
        {
            int d = values[currentIndex++];
            if (d >= 30)
            {
                data[count++] = d;
                data[count++] = values[currentIndex++];
                continue;
            }
            data[count++] = d * 30 + values[currentIndex++];
        }
        return data;
    }

    private int getMixedLatch()
    {
        return 28;
    }

    private int getPunctLatch()
    {
        return 28;
    }

    private int getUpperLatch()
    {
        return 29;
    }

    private int getLowerLatch()
    {
        return 29;
    }

    /**
     * Encodes the source's data from its current offset, using getRowCount as the codeword budget
     * and getRowWidth as the start offset. It stores the new offset with setRowWidth, so repeated
     * calls walk through the data.
     */
    int[] encodeFromSource()
    {
        byte[] data = source.getData();
        int amount = source.getRowCount();
        int start = source.getRowWidth();
        for (int i = start; i < data.length; i++)
        {
            // Java bytes are signed, so values 128 to 255 read as negative and fail the < 32 test
            // like control characters; only tab, LF and CR are let through below 32.
            if (data[i] < 32 || data[i] > 126)
            {
                if (data[i] == '\t' || data[i] == '\n'
                    || data[i] == '\r')
                    continue;
                throw new GeneratorException(decodedStrings[1]);
            }
        }
        position = start;

        int[] codewords = encodeTextFromPosition(data, amount);
        source.setRowWidth(position);
        return codewords;
    }

    /**
     * Checks the whole array with the same character rule and encodes all of it without a budget;
     * source is not used.
     */
    int[] encodeBytes(byte[] bytes)
    {
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] < 32 || bytes[i] > 126)
            {
                if (bytes[i] == '\t' || bytes[i] == '\n'
                    || bytes[i] == '\r')
                    continue;
                throw new GeneratorException(decodedStrings[1]);
            }
        }
        position = 0;
        return encodeText(bytes, position);
    }

    /**
     * Encodes up to amount codewords from the start of bytes. It then tells source how much of the
     * budget is left and where the cursor stopped.
     */
    int[] encodeBytesAt(byte[] bytes, int amount)
    {
        for (int i = 0; i < bytes.length; i++)
        {
            if (bytes[i] < 32 || bytes[i] > 126)
            {
                if (bytes[i] == '\t' || bytes[i] == '\n'
                    || bytes[i] == '\r')
                    continue;

                throw new GeneratorException(decodedStrings[1]);
            }
        }
        position = 0;

        int[] codewords = encodeTextFromPosition(bytes, amount);

        // For example, amount 10 with 4 codewords returned stores 6 with setRemainingRows.
        if (codewords != null)
            amount = amount - codewords.length;
        source.setRemainingRows(amount);
        source.setRowWidth(position);

        return codewords;
    }

    /**
     * XORs each char with key and with one of seven values chosen by i % 7, then interns the
     * result; running it twice on the same chars restores them, since XOR undoes itself.
     */
    private static String xorDecode(int key, char[] chars)
    {
        for (int i = 0, j=chars.length; i < j; i++)
        {
            char c = (char)chars[i];
            int charKey = (i % 7 == 0 ? 0x5E : i % 7 == 1 ? 0x40 : i % 7 == 2 ? 0x2A : 
                i % 7 == 3 ? 0xD6 : i % 7 == 4 ? 0xA0 : i % 7 == 5 ? 0x74 : 0x63);
            chars[i] = (char)(c ^ charKey ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A piece of a single char has that char XORed with 'c' as well before it reaches xorDecode.
     */
    private static char[] splitChars(String text)
    {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
        {           
            chars[0] ^= 'c';
        }
        return chars;
    }
}
