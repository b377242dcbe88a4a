/*
 * Converts bytes into C40 values and writes them into a CodewordBuffer. Each byte becomes one to
 * four values in valueBuffer: a byte found in shift2Chars is written alone as its index plus 3, a
 * control byte 0..31 takes prefix 0, a byte in shift3Chars takes prefix 1, and a byte 96..127
 * takes prefix 2. A byte above 127 gets the pair 1, 30 in front of the mapping of the byte minus
 * 128. Tilde escapes go to handleEscapeSequence together with the pending buffers. In dense mode,
 * cache keeps the values known to fit the data region, and on overflow it is written out, C40 is
 * ended, and a new buffer retries the same byte.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.CodewordBuffer;

class C40Encoder extends BaseDataMatrixEncoder
{
    /**
     * Filled by the static block: a byte's index in shift2Chars is written directly plus 3, and
     * its index in shift3Chars is written after prefix 1.
     */
    private static String shift2Chars;
    private static String shift3Chars;

    /**
     * Maps a signed byte to 0..255; for example, -128 gives 128.
     */
    private static int toUnsigned(byte b) {
        int x = b;
        if (x < 0) {
            x += 256;
        }
        return x;
    }

    /**
     * XORs each char in place with key and with one of seven constants chosen by index mod 7, then
     * interns the result.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0, length = chars.length; index < length; index++)
        {
            switch (index % 7)
            {
                case 0: chars[index] = (char)(chars[index] ^ key ^ 240); break;
                case 1: chars[index] = (char)(chars[index] ^ key ^ 62); break;
                case 2: chars[index] = (char)(chars[index] ^ key ^ 41); break;
                case 3: chars[index] = (char)(chars[index] ^ key ^ 42); break;
                case 4: chars[index] = (char)(chars[index] ^ key ^ 77); break;
                case 5: chars[index] = (char)(chars[index] ^ key ^ 105); break;
                default: chars[index] = (char)(chars[index] ^ key ^ 100); break;
            }
        }
        return (new String(chars)).intern();
    }
    
    /**
     * Only a one-character string is altered, by XOR with 100.
     */
    private static char[] toChars(String s)
    {
        char[] x = s.toCharArray();
        x[0] = (x.length < 2 ? (char)(x[0] ^ 100) : x[0]);
        return x;
    }

    static {
        String[] values = new String[2];
        char length = '%';
        int end = -1;
        int index = 0;
        // each entry's length is stored in the character that follows the previous entry
        while (true)
        {
            int start = end + 1;
            end = length + start;
            values[index++] = (decode(105, toChars("".substring(start, end))));
            if (end >= 65) {
                break;
            }
            length = "".charAt(end);
        }
        // The first decoded entry becomes shift2Chars and the second becomes shift3Chars.
        C40Encoder.shift2Chars = values[0];
        C40Encoder.shift3Chars = values[1];
    }
  

    C40Encoder(int symbolRows, boolean useRectangular, boolean denseMode, DataMatrixEncodingType encodingType, boolean enableEscaping)
	{
		super(symbolRows, encodingType, denseMode, useRectangular, enableEscaping);
	}
	

	/**
	 * Returns the last buffer written; localBuffer moves to a new buffer each time dense mode
	 * starts the next one.
	 */
	CodewordBuffer encode(final byte[] data, final boolean enableEscaping , final CodewordBuffer startingBuffer)
	{
		// valueBuffer collects C40 values not yet written, and cache holds the part of them last
		// known to fit the symbol.
		CodewordBuffer valueBuffer = new CodewordBuffer();
		final Resource[] resources = BarCode.getResources();
		CodewordBuffer cache = new CodewordBuffer();
	
		CodewordBuffer localBuffer = startingBuffer;
		int position = 0;
		
		while (position < data.length)
		{
			step:
			{
				// An escape is either ~1, or ~2 with at least seven bytes from position on.
				if (enableEscaping && (data[position] == '~' && position < data.length - 1 && data[position + 1] == '1' || data[position] == '~' && position < data.length - 1 && data[position + 1] == '2' && position + 7 <= data.length))
				{
					boolean singleCharEscape = data[position] == '~' && position < data.length - 1 && data[position + 1] == '1' && resources != null;
					// The pending values and the cache are passed into the call, and both are
					// replaced with fresh buffers right after it.
					handleEscapeSequence(cache, valueBuffer, data, position + 2, position + 8, singleCharEscape, localBuffer, DataMatrixEncodingType.C40);
					cache = new CodewordBuffer();
					valueBuffer = new CodewordBuffer();
					// With the loop's own step, ~1 consumes two bytes and ~2 consumes eight (1 + 6
					// + 1).
					position = position + 1;
					if (singleCharEscape)
					{
						break step;
					}
					position = position + 6;
					if (resources != null)
					{
						break step;
					}
				}

				characters:
				{
					if (shift2Chars.indexOf((char)data[position]) >= 0)
					{
						// For example, a byte at index 10 of shift2Chars is written as 13.
						valueBuffer.append((byte)(shift2Chars.indexOf((char)data[position]) + 3));

						if (resources != null)
						{
							break characters;
						}
					}
					if (data[position] >= 0 && data[position] <= 31)
					{
						valueBuffer.append((byte)0);
						valueBuffer.append(data[position]);

						if (resources != null)
						{
							break characters;
						}
					}
					if (shift3Chars.indexOf((char)data[position]) >= 0)
					{
						valueBuffer.append((byte)1);
						valueBuffer.append((byte)shift3Chars.indexOf((char)data[position]));

						if (resources != null)
						{
							break characters;
						}
					}
					if (data[position] >= 96 && data[position] <= 127)
					{
						valueBuffer.append((byte)2);
						valueBuffer.append((byte)(data[position] - 96));

						if (resources != null)
						{
							break characters;
						}
					}
					// extended characters are preceded by an upper shift
					if (toUnsigned(data[position]) > 127 && toUnsigned(data[position]) <= 255)
					{
						// For example, byte 225 gives newValue 97, which is written after the pair
						// 1, 30 using the same rules as a plain byte; a newValue of 5 would give
						// 1, 30, 0, 5.
						byte newValue = (byte)(toUnsigned(data[position]) - 128);
						if (shift2Chars.indexOf((char)newValue) >= 0)
						{
							valueBuffer.append((byte)1);
							valueBuffer.append((byte)30);
							valueBuffer.append((byte)(shift2Chars.indexOf((char)newValue) + 3));

							if (resources != null)
							{
								break characters;
							}
						}
						valueBuffer.append((byte)1);
						valueBuffer.append((byte)30);
						if (newValue >= 0 && newValue <= 31)
						{
							valueBuffer.append((byte)0);
							valueBuffer.append((byte)newValue);

							if (resources != null)
							{
								break characters;
							}
						}
						if (shift3Chars.indexOf((char)newValue) >= 0)
						{
							valueBuffer.append((byte)1);
							valueBuffer.append((byte)shift3Chars.indexOf((char)newValue));

							if (resources != null)
							{
								break characters;
							}
						}
						if (newValue >= 96 && newValue <= 127)
						{
							valueBuffer.append((byte)2);
							valueBuffer.append((byte)(newValue - 96));
						}
					}
				}

				// Capacity is checked only once at least three values, one C40 triple, are
				// pending.
				if (denseEncoding() && valueBuffer.getLength() >= 3)
				{
					// keep a copy of the values that still fit into the symbol
					if (!denseEncoding() || fitsCapacity(localBuffer.getLength() + getCodewordCount(valueBuffer.getLength()), getMaximumDataRegionCapacity() - 2))
					{
						if (valueBuffer.getData().length != cache.getData().length)
						{
							cache = new CodewordBuffer(valueBuffer.getData().length);
						}
						System.arraycopy(valueBuffer.getData(), 0, cache.getData(), 0, valueBuffer.getLength());
						cache.setLength(valueBuffer.getLength());
						if (resources != null)
						{
							break step;
						}
					}

					// Overflow with a saved cache: the cache is written and C40 is ended. Position
					// steps back so that the loop's increment lands on the same byte, which then
					// goes into the new buffer.
					if (cache.getLength() > 0)
					{
						if (getCurrentEncoding() != DataMatrixEncodingType.C40)
						{
							endEncoding(getCurrentEncoding(), localBuffer);
						}

						if (getCurrentEncoding() != DataMatrixEncodingType.C40)
						{
							beginEncoding(DataMatrixEncodingType.C40, localBuffer);
						}
						writeValues(cache, localBuffer);
						position = position - 1;

						cache = new CodewordBuffer();
						valueBuffer = new CodewordBuffer();

						endEncoding(getCurrentEncoding(), localBuffer);
						localBuffer = startNextBuffer(localBuffer);

						if (resources != null)
						{
							break step;
						}
					}
					// Values are pending but nothing was cached, so even the first triple did not
					// fit the current buffer; the values go into a new buffer opened in C40.
					if (cache.getLength() == 0 && valueBuffer.getLength() > 0)
					{

						localBuffer = startNextBuffer(localBuffer);
						beginEncoding(DataMatrixEncodingType.C40, localBuffer);
						writeValues(valueBuffer, localBuffer);
						cache = new CodewordBuffer();
						valueBuffer = new CodewordBuffer();
					}
				}
			}
			position = position + 1;
			if (resources == null)
			{
				break;
			}
		}

		// Values left after the loop are written here, switching into C40 first when another
		// encoding is current.
		if (valueBuffer.getLength() > 0)
		{
			if (!denseEncoding() || fitsCapacity(localBuffer.getLength() + getCodewordCount(valueBuffer.getLength()), getMaximumDataRegionCapacity() - 2))
			{
				if (getCurrentEncoding() != DataMatrixEncodingType.C40)
				{
					endEncoding(getCurrentEncoding(), localBuffer);
				}

				if (getCurrentEncoding() != DataMatrixEncodingType.C40)
				{
					beginEncoding(DataMatrixEncodingType.C40, localBuffer);
				}

				writeValues(valueBuffer, localBuffer);

				if (resources == null)
				{
					localBuffer = startNextBuffer(localBuffer);
					beginEncoding(DataMatrixEncodingType.C40, localBuffer);
					writeValues(valueBuffer, localBuffer);
				}

			}
			else
			{
				// Leftover values that do not fit the current buffer start a new buffer in C40.
				localBuffer = startNextBuffer(localBuffer);
				beginEncoding(DataMatrixEncodingType.C40, localBuffer);
				writeValues(valueBuffer, localBuffer);
			}
		}

		// The last buffer is closed only when needsFinishing asks for it.
		if (needsFinishing())
		{
			localBuffer = finishBuffer(localBuffer);
		}

		return localBuffer;
	}
	
}
