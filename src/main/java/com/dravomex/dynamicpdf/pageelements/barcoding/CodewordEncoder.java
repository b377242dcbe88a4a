/*
 * Packs a sequence of integer values into a flat array of 0/1 bits, each value written
 * most-significant bit first in its own width, and folds a byte-aligned bit array into a fixed
 * number of 8-bit codewords. packBits pads its output to a multiple of 8, the unit packCodewords
 * reads, and packCodewords fills any codewords left over with alternating pad values.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;

/* *****************************************************
 * The CodewordEncoder is used to pack input into a
 * series of bits, and then into a series of 1 byte
 * codewords.
 * *****************************************************/

abstract class CodewordEncoder
{
	/**
	 * Fixed length of the array packCodewords returns, set once in the constructor.
	 */
	private int codewordCount;
	QrCodeFnc1 fnc1Mode;

	CodewordEncoder(int codewordCount, QrCodeFnc1 fnc1Mode)
	{
		this.codewordCount = codewordCount;
		this.fnc1Mode = fnc1Mode;
	}

	/**
	 * Total length is the sum of bitSizes plus 4 zero terminator bits, rounded up to a multiple of
	 * 8; e.g. widths {4,10} give 14+4=18, padded by 6 to 24. Each data[i] fills bitSizes[i] slots
	 * with leading zeros, so 5 in width 4 becomes 0,1,0,1.
	 */
	int[] packBits(int[] data, byte[] bitSizes)
	{
		Resource[] resources = BarCode.getResources();
		int[] retVal = null;
		int padding = 0;
		int binsize = 0;
		for (int i = 0; i < bitSizes.length; ++i)
		{
			binsize += bitSizes[i];
			if (resources == null) 
			{
				break;
			}
		}

		// room for the 4 bit terminator
		binsize += 4;

		if (binsize % 8 != 0) 
		{
			padding = 8 - binsize % 8; 
		}
		binsize += padding;

		retVal = new int[binsize];

		int start = 0;

		for (int i = 0; i < data.length; ++i)
		{
			int val = data[i];
			int[] bits = new int[bitSizes[i]];
			for (int n = bitSizes[i]; val > 0; val /= 2)
			{
				bits[--n] = val % 2; if (resources == null) 
				{
					break;
				}

			}
			for(int t = 0; t < bitSizes[i]; t++)
			{
				retVal[start] = bits[t];
				start++;
				if (resources == null) 
				{
					break;
				}
			}
			if (resources == null) 
			{
				break;
			}
		}
		for (int i = 0; i < 4; i++)
		{
			retVal[start] = 0;
			start++;
			if (resources == null) 
			{
				break;
			}
		}
		for (int i = 0; i < padding; i++)
		{
			retVal[start] = 0;
			start++;
			if (resources == null) 
			{
				break;
			}
		}
		return retVal;
	}

	/**
	 * Reads bits eight at a time with the first bit weighted 2^7, so 1,0,0,0,0,0,0,1 gives 129;
	 * bits past the last full group of 8 are ignored.
	 */
	short[] packCodewords(int[] bits)
	{
		int size = this.codewordCount;
		short[] retVal = new short[size];
		Resource[] resources = BarCode.getResources();

		int twopwr = 0; 
		int shortPtr = 0;
		for (int z = 0; z < (bits.length / 8); z++)
		{
			for (int y = 7; y >= 0; y--)
			{
				retVal[twopwr] += bits[shortPtr] * Math.pow(2, y);
				shortPtr++;
				if (resources == null) 
				{
					break;
				}
			}
			twopwr++;
			if (resources == null) 
			{
				break;
			}
		}

		// fill the remaining codewords with alternating pad bytes
		while (twopwr != size)
		{
			// Pad order is 236 then 17, repeating; the size check between them keeps an odd number
			// of free slots from writing past the end.
			retVal[twopwr] = 236; 
			twopwr++;

			if (twopwr == size) 
			{
				break;
			}

			retVal[twopwr] = 17; 
			twopwr++;
			if (resources == null) 
			{
				break;
			}
		}
		return retVal;
	}
}
