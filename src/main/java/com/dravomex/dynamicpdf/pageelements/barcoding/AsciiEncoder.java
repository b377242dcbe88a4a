/*
 * Turns a byte array into Data Matrix ASCII-mode codewords and appends them to a CodewordBuffer
 * that the caller supplies. On each pass, encode picks one form for the byte at the current
 * position. The forms are a tilde escape (~1 becomes codeword 232, and ~2 hands the next six bytes
 * to encodeEscapeData), two digits packed into one codeword, a byte up to 127 written as its value
 * plus one, or a higher byte written after the upper-shift codeword 235. In dense mode, the
 * running length is checked against the data region capacity, and startNextBuffer opens a fresh
 * buffer before that limit is passed. When needsFinishing asks for it, finishBuffer closes the
 * last buffer.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.CodewordBuffer;

class AsciiEncoder extends BaseDataMatrixEncoder
{
    /**
     * Holds two messages filled by the static block: index 1 is thrown when a byte cannot fit even
     * an empty dense buffer, and index 0 when a byte matches no form.
     */
    private final static String[] errorMessages;

    /**
     * Maps a signed byte to 0..255; for example, -1 gives 255 and 65 stays 65.
     */
    private static int toUnsigned(byte b) {
        int x = b;
        if (x < 0) {
            x += 256;
        }
        return x;
    }

    /**
     * Rewrites the array in place, XORing each char with key and with one of seven constants
     * chosen by index mod 7, and returns the interned result.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0, length = chars.length; index < length; index++)
        {
            switch (index % 7)
            {
                case 0: chars[index] = (char)(chars[index] ^ key ^ 198); break;
                case 1: chars[index] = (char)(chars[index] ^ key ^ 18); break;
                case 2: chars[index] = (char)(chars[index] ^ key ^ 142); break;
                case 3: chars[index] = (char)(chars[index] ^ key ^ 146); break;
                case 4: chars[index] = (char)(chars[index] ^ key ^ 149); break;
                case 5: chars[index] = (char)(chars[index] ^ key ^ 9); break;
                default: chars[index] = (char)(chars[index] ^ key ^ 168); break;
            }
        }
        return (new String(chars)).intern();
    }
    
    /**
     * A one-character string has its only char XORed with 168; longer strings come back unchanged.
     */
    private static char[] toChars(String s)
    {
        char[] x = s.toCharArray();
        x[0] = (x.length < 2 ? (char)(x[0] ^ 168) : x[0]);
        return x;
    }
    
    static {
        String[] messages = new String[2];
        int index = 0;
        char length = '\u0015';
        int start = -1;
        // each entry's length is stored in the character that follows the previous entry
        while (true)
        {
            start++;
            int end = length + start;
            messages[index++] = (decode(146, toChars("".substring(start, end))));
            if (end >= 56) {
                break;
            }
            length = "".charAt(end);
            start = end;
        }
        errorMessages = messages;
    }


	AsciiEncoder(int symbolRows, boolean useRectangular, boolean denseMode, boolean enableEscaping)
	{
		super(symbolRows, DataMatrixEncodingType.AUTOASCII, denseMode, useRectangular, enableEscaping);
	}
	

	/**
	 * Returns the last buffer written, which differs from startingBuffer once dense mode has split
	 * the output.
	 */
	CodewordBuffer encode(final byte[] data, final boolean enableEscapes, final CodewordBuffer startingBuffer)
	{
		int position = 0;
		int encodingLength = 0;

		final Resource[] resources = BarCode.getResources();
		CodewordBuffer ascii = startingBuffer;
		while (position < data.length)
		{

			// A ~2 sequence with enough bytes behind it counts as four codewords in the dense
			// capacity check below; everything else counts as one.
			encodingLength = 1;

			if (enableEscapes)
			{
				if (data[position] == '~' && position < data.length - 1 && data[position + 1] == '2' && position + 7 <= data.length)
				{
					encodingLength = 4;
				}

			}

			if (denseEncoding())
			{
				// Keeps four codewords of the data region free; for example, with capacity 20 a
				// buffer holding 15 cannot take one more (15 + 1 > 16).
				if (ascii.getLength() + encodingLength > getMaximumDataRegionCapacity() - 4)
				{

					// If the buffer is empty and the byte still does not fit, it never will, so
					// the method throws instead of opening buffers without end.
					if (ascii.getLength() == 0)
					{
						throw new BarCodeException(errorMessages[1]);
					}
					ascii = startNextBuffer(ascii);
					// the same position is encoded again into the next buffer
					position = position - 1;
					position = position + 1;
					if (resources == null)
					{
						break;
					}
					continue;
				}
			}

			if (enableEscapes)
			{
				if ((data[position] == '~' && (position < data.length - 1 && data[position + 1] == '1')))
				{
					ascii.append((byte)232);
					position = position + 1;
					if (resources != null)
					{
						position = position + 1;
						if (resources != null)
						{
							continue;
						}
					}
				}
			}
			if (enableEscapes && data[position] == '~' && (position < data.length - 1 && data[position + 1] == '2'))
			{

				if (position + 7 <= data.length)
				{

					encodeEscapeData(data, position + 2, position + 8, ascii);
					position = position + 7;

					if (resources != null)
					{
						position = position + 1;
						if (resources != null)
						{
							continue;
						}
					}
				}
			}
			// two digits are packed into a single codeword
			if (data[position] > 47 && data[position] < 58 && position < data.length - 1 && (data[position + 1] > 47 && data[position + 1] < 58))
			{

				// For example, the digits 4 and 7 become 10 * 4 + 7 + 130 = 177.
				byte digitpair = (byte)(10 * (data[position] - '0') + (data[position + 1] - '0') + 130);
				ascii.append(digitpair);
				position = position + 1;
				if (resources != null)
				{
					position = position + 1;
					if (resources != null)
					{
						continue;
					}
				}
			}
			if (data[position] >= 0 && data[position] <= 127)
			{
				// For example, 'A' (65) is written as 66.
				ascii.append((byte)(data[position] + 1));

				if (resources != null)
				{
					position = position + 1;
					if (resources != null)
					{
						continue;
					}
				}
			}
			// extended characters are written with an upper shift codeword
			if (toUnsigned(data[position]) > 127 && toUnsigned(data[position]) <= 255)
			{
				ascii.append((byte)235);
				// The byte cast wraps, so signed and unsigned input agree: 201 (signed -55) gives
				// -55 - 128 + 1 = -182, which wraps to 74.
				ascii.append((byte)((data[position] - 128) + 1));

				if (resources != null)
				{
					position = position + 1;
					if (resources != null)
					{
						continue;
					}
				}
			}
			// This is reached only when none of the branches above continued the loop.
			throw new BarCodeException(errorMessages[0]);
		}

		if (needsFinishing())
		{
			ascii = finishBuffer(ascii);
		}

		return ascii;
	}

}
