/*
 * Turns a run of ASCII digit bytes into an int array of codewords for the Pdf417Encoder it is
 * built with. Every encoding method first rejects any byte outside '0' to '9', then cuts the
 * digits into chunks of up to 44. Each chunk is parsed as a BigInteger and split by toCodewords
 * into at most 15 codewords, which are appended to a buffer that grows with expand and is trimmed
 * at the end. encodeSource and encodeLimited also read and write position state on the encoder, so
 * a later call resumes where this one stopped.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Pdf417Compaction
 */
class Pdf417Compaction
{
	/**
	 * Runs once at class load, so strings is filled before any method reads it; each entry is cut
	 * from the packed text and passed through decodeChars and then decrypt with key 6.
	 */
	static
	{
		// The packed table holds a first entry of 21 characters; every
		// following entry is preceded by a character giving its length.
		String[] temp = new String[3];

		int count = 0;

		int length = 21;

		int start = -1;

		while (true)
		{
			// Skips the length character in front of each later entry; for the first entry it
			// moves start from -1 to 0.
			start++;

			int end = length + start;

			temp[count++] = decrypt(6, decodeChars(""
					.substring(start, end)));

			// The loop ends once an entry's end offset reaches 29.
			if (end >= 29)
			{
				break;
			}

			// The char at end is used by its numeric code as the next entry's length.
			length = ""
					.charAt(end);

			start = end;
		}

		strings = temp;
	}

	private Pdf417Encoder source;

	Pdf417Compaction()
	{
	}

	/**
	 * Decrypts a buffer.
	 * 
	 * @param key int key
	 * @param buffer char[]
	 * @return String
	 */
	private static String decrypt(int key, char[] buffer)
	{
		// Works in place, so the caller's array is overwritten; XOR undoes itself, so applying the
		// same key and masks twice gives back the input.
		for (int i = 0, length = buffer.length; i < length; i++)
		{
			char b = buffer[i];

			int mask;

			// The mask repeats every 7 positions, so chars 0 and 7 share a mask.
			switch (i % 7)
			{
				case 0 :
					mask = 233;
					break;
				case 1 :
					mask = 122;
					break;
				case 2 :
					mask = 178;
					break;
				case 3 :
					mask = 109;
					break;
				case 4 :
					mask = 92;
					break;
				case 5 :
					mask = 169;
					break;
				default :
					mask = 178;
			}

			b ^= key ^ mask;

			buffer[i] = (char) b;
		}

		// intern returns the pooled instance, so equal results share one String object.
		return new String(buffer).intern();
	}

	/**
	 * Decodes char array.
	 * 
	 * @param source String
	 * @return char[]
	 */
	private static char[] decodeChars(String source)
	{
		char[] buffer = source.toCharArray();

		// Only a one-char source gets this extra XOR; longer sources come back unchanged.
		if (buffer.length < 2)
		{
			buffer[0] ^= 178;
		}

		return buffer;
	}

	private static final String[] strings;

	Pdf417Compaction(Pdf417Encoder source)
	{
		this.source = source;
	}

	/**
	 * Expands int array.
	 * 
	 * @param source int[]
	 * @return int[]
	 */
	private int[] expand(int[] source)
	{
		// Doubles capacity and keeps old values at the front, with zeros after; every caller
		// starts with at least one slot, so growth never stalls at zero.
		int[] buffer = new int[source.length * 2];

		System.arraycopy(source, 0, buffer, 0, source.length);

		return buffer;
	}

	/**
	 * Encodes the barcode value.
	 * 
	 * @return int[]
	 */
	int[] encodeSource()
	{
		// The encoder's row width is used as the offset into data where encoding starts.
		byte[] buffer = this.source.getData();

		int remainingRows = this.source.getRowCount();

		int index = this.source.getRowWidth();

		int position = index;

		// Only bytes from that offset on are checked; 48 to 57 are ASCII '0' to '9'.
		while (position < buffer.length)
		{
			byte temp = buffer[position];

			if (temp >= 48)
			{
				if (temp <= 57)
				{
					position++;

					continue;
				}
			}

			throw new GeneratorException(strings[0]);
		}

		String text = strings[1];

		String value = text;

		int[] barcodeData = new int[128];

		int length = buffer.length - index;

		// Splits remainingRows minus one into groups of 15 and a rest; for example 32 gives 31, so
		// 2 groups and a rest of 1.
		int numberOfRows = (remainingRows - 1) / 15;

		remainingRows = (remainingRows - 1) % 15;

		int characters = 0;

		int textLength = 0;

		// Each full 44-digit chunk uses up one group; a shorter tail is converted once, and its
		// codeword count is taken from remainingRows.
		while (length > 0 && numberOfRows > 0)
		{
			if (length >= 44)
			{
				value = new String(buffer, index, 44);

				textLength = value.length();
			}
			else
			{
				value = new String(buffer, index, buffer.length - index);
			}

			if (textLength == 44)
			{
				value = "" + value;

				int[] temp = this.toCodewords(new BigInteger(value));

				for (int j = 0; j < temp.length; j++)
				{
					if (characters >= barcodeData.length)
					{
						barcodeData = expand(barcodeData);
					}

					barcodeData[characters++] = temp[j];
				}

				length -= 44;
				index += 44;
				numberOfRows--;
				// Resetting textLength stops a following tail chunk from being taken for a full
				// one.
				textLength = 0;
			}
			else
			{
				int length2 = value.length();

				value = "" + value;

				int[] temp = this.toCodewords(new BigInteger(value));

				for (int j = 0; j < temp.length; j++)
				{
					if (characters >= barcodeData.length)
					{
						barcodeData = expand(barcodeData);
					}

					barcodeData[characters++] = temp[j];
				}

				length -= length2;
				index += length2;
				remainingRows -= temp.length;
			}
		}

		// Pads with codeword 900 only when every group was used up.
		if (remainingRows > 0 && numberOfRows == 0)
		{
			for (int i = 0; i < remainingRows; i++)
			{
				if (characters >= barcodeData.length)
				{
					barcodeData = expand(barcodeData);
				}

				barcodeData[characters++] = 900;
			}
		}

		// Stores the offset of the first unconsumed digit so the encoder can resume there.
		this.source.setRowWidth(index);

		int[] tempBarcodeData = new int[characters];

		System.arraycopy(barcodeData, 0, tempBarcodeData, 0,
				tempBarcodeData.length);

		return tempBarcodeData;
	}

	/**
	 * Converts a number to codewords, most significant codeword first.
	 * 
	 * @param source BigInteger
	 * @return int[]
	 */
	private int[] toCodewords(BigInteger source)
	{
		// Stores remainders of repeated division by the base parsed from strings[2], least
		// significant first; do-while yields at least one digit.
		int[] buffer = new int[15];

		BigInteger base = new BigInteger(strings[2]);

		BigInteger[] divisors = null;

		BigInteger quotient = null;

		int remainder = 0;

		BigInteger value = new BigInteger("");

		int index = 0;

		do
		{
			divisors = source.divideAndRemainder(base);
			quotient = divisors[0];
			remainder = divisors[1].intValue();

			buffer[index++] = remainder;

			// Ends early when the quotient equals value; otherwise the loop caps output at 15
			// codewords.
			if (quotient.compareTo(value) == 0)
			{
				break;
			}

			source = quotient;

		}
		while (index < 15);

		int[] temp = new int[index];

		System.arraycopy(buffer, 0, temp, 0, index);

		// Digits were produced least significant first; reverse them.
		int[] result = new int[temp.length];

		for (int i = temp.length - 1, j = 0; i >= 0; i--, j++)
		{
			result[j] = temp[i];
		}

		return result;
	}

	/**
	 * Encodes a byte array.
	 * 
	 * @param source byte[]
	 * @return int[]
	 */
	int[] encode(byte[] source)
	{
		for (int i = 0; i < source.length; i++)
		{
			if (source[i] >= 48)
			{
				if (source[i] <= 57)
				{
					continue;
				}
			}

			throw new GeneratorException(strings[0]);
		}

		// Estimates 15 codewords per 44 digits plus one; for 100 digits that is 1500/44 = 34, plus
		// 1 = 35, and expand covers any overflow.
		int[] buffer = new int[((source.length * 15) / 44) + 1];

		String temp = strings[1];

		String value = temp;

		int index = 0;

		int length = source.length;

		int start = 0;

		int textLength = 0;

		while (length > 0)
		{
			if (length >= 44)
			{
				value = new String(source, start, 44);

				textLength = value.length();
			}
			else
			{
				value = new String(source, start, source.length - start);
			}

			if (textLength == 44)
			{
				value = "" + value;

				int[] temp2 = this.toCodewords(new BigInteger(value));

				for (int i = 0; i < temp2.length; i++)
				{
					if (index >= buffer.length)
					{
						buffer = this.expand(buffer);
					}

					buffer[index++] = temp2[i];
				}

				textLength = 0;
			}
			else
			{
				value = "" + value;

				int[] temp2 = this.toCodewords(new BigInteger(value));

				for (int i = 0; i < temp2.length; i++)
				{
					if (index >= buffer.length)
					{
						buffer = this.expand(buffer);
					}

					buffer[index++] = temp2[i];
				}
			}

			// Advances a full 44 even after a shorter tail, which drives length to zero or below
			// and ends the loop.
			length -= 44;
			start += 44;
		}

		int[] temp3 = new int[index];

		System.arraycopy(buffer, 0, temp3, 0, temp3.length);

		return temp3;
	}

	/**
	 * Encodes a byte array into at most the given number of codewords.
	 * 
	 * @param source byte[]
	 * @param characters int
	 * @return int[]
	 */
	int[] encodeLimited(byte[] source, int characters)
	{
		for (int index = 0; index < source.length; index++)
		{
			if (source[index] >= 48)
			{
				if (source[index] <= 57)
				{
					continue;
				}
			}

			throw new GeneratorException(strings[0]);
		}

		int[] buffer = new int[((source.length * 15) / 44) + 1];

		String temp = strings[1];

		String value = temp;

		int index = 0;

		int length = source.length;

		int start = 0;

		int textLength = 0;

		// characters is a codeword budget, and the loop also stops when it runs out.
		while (length > 0 && characters > 0)
		{
			if (length >= 44)
			{
				value = new String(source, start, 44);

				textLength = value.length();
			}
			else
			{
				value = new String(source, start, source.length - start);
			}

			if (textLength == 44)
			{
				// A full chunk is encoded only if a whole 15-codeword group still fits.
				if (characters >= 15)
				{
					value = "" + value;

					int[] temp2 = this.toCodewords(new BigInteger(value));

					for (int i = 0; i < temp2.length; i++)
					{
						if (index >= buffer.length)
						{
							buffer = this.expand(buffer);
						}

						buffer[index++] = temp2[i];
					}

					length -= 44;
					start += 44;
					characters -= temp2.length;
					textLength = 0;
				}
				else
				{
					// Otherwise the rest of the budget is filled with 900 and start stays put, so
					// the chunk is left for later and characters drops to 0.
					int count = 0;

					for (int i = 0; i < characters; i++)
					{
						if (index >= buffer.length)
						{
							buffer = this.expand(buffer);
						}

						count++;

						buffer[index++] = 900;
					}

					characters -= count;
				}
			}
			else
			{
				int length2 = value.length();

				value = "" + value;

				int[] temp2 = this.toCodewords(new BigInteger(value));

				// A chunk that does not fit is left for later; the rest is padded.
				if (temp2.length > characters)
				{
					temp2 = new int[characters];

					Arrays.fill(temp2, 900);

					length2 = 0;
				}

				for (int i = 0; i < temp2.length; i++)
				{
					if (index >= buffer.length)
					{
						buffer = this.expand(buffer);
					}

					buffer[index++] = temp2[i];
				}

				length -= length2;
				start += length2;
				characters -= temp2.length;
			}
		}

		// Records where unencoded digits begin and how much budget is left; for example, a
		// 10-codeword budget whose tail needs 11 gives ten 900s, start 0 and a remainder of 0.
		this.source.setRowWidth(start);
		this.source.setRemainingRows(characters);

		int[] temp3 = new int[index];

		System.arraycopy(buffer, 0, temp3, 0, temp3.length);

		return temp3;
	}
}
