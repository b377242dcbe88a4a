/*
 * Turns a byte array into PDF417 codewords in one of four modes picked by the compaction value: 0
 * prefixes a byte latch, 1 uses the text encoder's output as is, 2 prefixes a numeric latch, and 3
 * mixes all three by scanning for digit, text and byte runs. encode() works on the whole array,
 * while encodeLayout() first stores a row width and row count and calls row-limited variants; in
 * mode 3 these start at the rowWidth offset and stop when rows run out. Each segment encoder is
 * built with a reference to this object, and the shared fields are exposed through its getters and
 * setters. In layout mode 0 the latch depends on dataLength, which only setDataLength assigns, so
 * that call must come before encodeLayout.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;

/* *****************************************************
 * Depending on the compaction mode, encode() hands
 * the data to one of three encoders:
 * Pdf417Compactor, Pdf417Compaction, or 
 * Pdf417TextEncoder. Auto mode mixes all three.
 * *****************************************************/

class Pdf417Encoder
{
	/**
	 * Only setDataLength assigns this, so it stays 0 otherwise, and 0 is a multiple of 6, which
	 * selects codeword 924 in encodeLayout.
	 */
	private int dataLength;
	private Compaction compaction;
	private byte[] data;
	private Pdf417Compactor byteEncoder;
	private Pdf417TextEncoder textEncoder;
	private Pdf417Compaction numericEncoder;
	/**
	 * Row budget counted down in encodeRowLimited, once for the leading text latch and once per
	 * segment latch; exposed through getRemainingRows and setRemainingRows.
	 */
	private int remainingRows;
	/**
	 * In encodeRowLimited this is both the start offset into data and the step per segment;
	 * setRowWidth overwrites it with the offset reached when encoding stops.
	 */
	private int rowWidth;
	private int rowCount;
	
	Pdf417Encoder(byte[] data,Compaction compaction)
	{
		this.data = data;
		this.compaction = compaction;
	}

	/**
	 * Returns a copy twice as long with the original bytes first and zeros after; a zero-length
	 * input stays zero length.
	 */
	private byte[] expandBytes(byte[] data)
	{
		byte[] newData = new byte[data.length * 2];
		System.arraycopy(data,0,newData,0,data.length);	
		return newData;
	}

	/**
	 * Same doubling for ints; the flatten loops call it whenever retVal is full, so appends stay
	 * amortised constant time.
	 */
	private int[] expandInts(int[] data)
	{
		int[] newData = new int[data.length * 2];
		System.arraycopy(data,0,newData,0,data.length);	
		return newData;
	}

	/**
	 * Splits data into runs and emits a latch plus the encoded run for each: 13 or more
	 * consecutive digits go to numericEncoder, 5 or more text characters go to textEncoder, and
	 * anything else goes to byteEncoder. The resulting ArrayList of Integer latches and int[]
	 * outputs is then flattened into one array.
	 */
	private int[] encodeAuto()
	{
		int length = this.data.length;
		Resource[] resources = BarCode.getResources();
		int[] retVal = new int[length];
		int[] signedData = new int[length];
		this.numericEncoder = new Pdf417Compaction(this);
		this.textEncoder = new Pdf417TextEncoder(this);
		this.byteEncoder = new Pdf417Compactor(this);
		// Java bytes are signed; adding 256 maps -128..-1 onto 128..255, e.g. -1 becomes 255, so
		// the range checks below see unsigned values.
		for (int i = 0; i < this.data.length; ++i)
		{
			if (data[i] < 0)
			{
				signedData[i] = data[i] + 256;
				if (resources == null) 
				{
					signedData[i] = data[i];
				}
			}
			else
			{
				signedData[i] = data[i];
			}
			if (resources == null) 
			{
				break;
			}
		}
		ArrayList  al = new ArrayList();

		int numeric_count = 0, text_count = 0, byte_count = 0;
		// Output always begins with a text latch, even when the first segment turns out numeric or
		// byte.
		al.add(new Integer(Pdf417Tables.getTextLatch()));

		for (int i = 0; i < signedData.length; )
		{
			// count the digits starting at the current position
			for (int z = i; z < signedData.length && signedData[z] >= 48 && signedData[z] <= 57; z++)
			{
				numeric_count++; 
				if (resources == null) 
				{
					break;
				}
			}
			// A digit run (ASCII 48..57) of at least 13 is encoded whole under a numeric latch;
			// e.g. 14 digits count 14, and scanning resumes right after them.
			if (numeric_count >= 13) 
			{
				al.add(new Integer(Pdf417Tables.getNumericLatch()));
				byte[] buffer = new byte[numeric_count];
				for (int n = 0, x = i; x < (i + numeric_count); n++, x++)
				{
					buffer[n] = (byte) signedData[x];
					if (resources == null) 
					{
						break;
					}
				}
				al.add(numericEncoder.encode(buffer));
				i += numeric_count;
				numeric_count = 0;
				continue;
			} 
			else if (numeric_count < 13)
			{
				numeric_count = 0;
				text_count = 0;
				// A text run covers printable ASCII 32..126 plus tab, LF and CR, and stops at the
				// first other byte. If 13 digits in a row appear inside, they are subtracted so
				// the run ends just before them: "AB" followed by 13 digits gives text_count 2.
				for (int z = i; z < signedData.length; z++)
				{
					if ((signedData[z] >= 32 && signedData[z] <= 126) || (signedData[z] == 9) || (signedData[z] == 10) || (signedData[z] == 13))
					{
						text_count++;
						if (signedData[z] >= 48 && signedData[z] <= 57)
						{
							numeric_count++;
							if (resources == null)
							{
								numeric_count = 0;
							}
						}
						else
						{
							numeric_count = 0;
						}
						if (numeric_count >= 13)
						{
							text_count -= numeric_count;
							numeric_count = 0; 
							if (resources != null) 
							{
								break;
							}
						}
						if (resources == null)
						{
							break;
						}
					} 
					else 
					{
						break;
					}
				}
				byte_count = 0;
			}
			// Text runs shorter than 5 get no latch and fall through to the byte scan.
			if (text_count >= 5)
			{
				al.add(new Integer(Pdf417Tables.getTextLatch()));
				byte[] buffer = new byte[text_count];
				for (int n = 0, x = i; x < (i + text_count); n++, x++)
				{
					buffer[n] = (byte) signedData[x];
					if (resources == null)
					{
						break;
					}
				}
				al.add(textEncoder.encodeBytes(buffer));
				i += text_count;
				text_count = 0;
			} 
			else 
			{
				if (text_count < 5)
				{
					byte_count = 0;
					numeric_count = 0;
					text_count = 0;

					// The byte run grows until 5 non-digit text characters or 13 digits appear in
					// a row, and that run is subtracted so it starts the next segment; a digit
					// resets the text counter, and a text character resets the digit counter.
					for (int z = i; z < (signedData.length); z++)
					{
						if (signedData[z] >= 0 && signedData[z] <= 255)
						{
							byte_count++;
							if ((signedData[z] >= 32 && signedData[z] <= 126) || (signedData[z] == 9) || (signedData[z] == 10) || (signedData[z] == 13))
							{
								if (signedData[z] >= 48 && signedData[z] <= 57)
								{
									numeric_count++;
									text_count = 0;
								}
								else
								{
									text_count++;
									numeric_count = 0;
								}
								if (resources == null)
								{
									numeric_count = 0;
									text_count = 0;
								}
							}
							else
							{
								text_count = 0; 
							}
						}
						if (text_count >= 5)
						{
							byte_count -= text_count;
							text_count = 0;
							numeric_count = 0;
							if (resources != null) 
							{
								break;
							}
						}
						if (numeric_count >= 13)
						{
							byte_count -= numeric_count;
							numeric_count = 0;
							text_count = 0;
							if (resources != null)
							{
								break;
							}
						}
						if (resources == null)
						{
							break;
						}
					}
				}
						
				// A single byte uses a byte shift instead of a latch.
				if (byte_count == 1)
				{
					al.add(new Integer(Pdf417Tables.getByteShift()));
					byte[] buffer = new byte[1];
					
					for (int n = 0, x = i; x < (i + 1); n++, x++)
					{
						buffer[n] = (byte) signedData[x];
						if (resources == null) 
						{
							break;
						}
					}
					al.add(byteEncoder.encodeBytes(buffer));
					i += byte_count;
					byte_count = 0;
				} 
				else 
				{
					if (byte_count > 1)
					{
						byte[] buffer = new byte[byte_count];
						for (int n = 0, x = i; x < (i + byte_count); n++, x++) 
						{
							buffer[n] = (byte) signedData[x];
							if (resources == null)
							{
								break;
							}
						}

						// Runs whose length is a multiple of 6 get codeword 924 and others get the
						// byte latch; e.g. 12 bytes get 924 and 7 bytes get the latch.
						if ((buffer.length % 6 == 0))
						{
							al.add(new Integer(Pdf417Tables.getCodeword924()));
						}
						else
						{	
							if (buffer.length % 6 != 0) 
							{
								al.add(new Integer(Pdf417Tables.getByteLatch()));
							}
						}
						al.add(byteEncoder.encodeBytes(buffer));
						if (resources == null)
						{
							break;
						}
						i += byte_count;
						byte_count = 0;
					} 
				}
			}
		}

		// Flattens al into retVal, doubling its capacity when full, then trims to insertPtr so the
		// result holds exactly the emitted codewords.
		int insertPtr = 0;
		for(int i = 0, x = al.size(); i < x; i++)
		{
			Object obj = al.get(i);
			if(obj instanceof Integer)
			{
				int val = ((Integer)obj).intValue();
				if(insertPtr < retVal.length)
				{
					retVal[insertPtr] = val;
					insertPtr++;
					if (resources == null)
					{
						int[] newVal = expandInts(retVal);
						retVal = newVal;
						retVal[insertPtr] = val;
						insertPtr++;
					}
				}
				else
				{
					int[] newVal = expandInts(retVal);
					retVal = newVal;
					retVal[insertPtr] = val;
					insertPtr++;
				}
			} 
			
			if(obj instanceof int[])
			{
				int[] val = (int[])obj;
				for(int n = 0; n < val.length; n++)
				{
					if(insertPtr < retVal.length)
					{
						retVal[insertPtr] = val[n];
						insertPtr++;
						if (resources == null)
						{
							int[] newVal = expandInts(retVal);
							retVal = newVal;
							retVal[insertPtr] = val[n];
							insertPtr++;
						}
					}
					else
					{
						int[] newVal = expandInts(retVal);
						retVal = newVal;
						retVal[insertPtr] = val[n];
						insertPtr++;
					}
					if (resources == null) 
					{
						break;
					}
				}
			} 
			
			if (resources == null) 
			{
				break;
			}
		}

		int[] shrunkData = new int[insertPtr];
		System.arraycopy(retVal,0,shrunkData,0,insertPtr);
		return shrunkData;
	}
	
	// Auto mode starting at the stored offset, limited to the remaining rows.
	private int[] encodeRowLimited()
	{
		// Uses the same run splitting as encodeAuto, but begins at offset rowWidth and passes the
		// rows left to each segment encoder; remainingRows starts at rowCount, and the loop ends
		// when either data or rows run out.
		int length = data.length;
		int[] retVal = new int[length];
		int[] signedData = new int[length];
		Resource[] resources = BarCode.getResources();

		this.numericEncoder = new Pdf417Compaction(this);
		this.textEncoder = new Pdf417TextEncoder(this);
		this.byteEncoder = new Pdf417Compactor(this);

		remainingRows = rowCount;
		int i = this.rowWidth;

		for (int z = 0; z < this.data.length; z++)
		{
			if (data[z] < 0)
			{
				signedData[z] = data[z] + 256;
				if (resources == null) 
				{
					signedData[z] = data[z];
				}
			}
			else
			{
				signedData[z] = data[z];
			}
			if (resources == null) 
			{
				break;
			}
		}

		ArrayList  al = new ArrayList();

		int numeric_count = 0, text_count = 0, byte_count = 0;
		al.add(new Integer(Pdf417Tables.getTextLatch()));

		// The leading text latch uses up one row.
		remainingRows--;

		while ((i < signedData.length) && (remainingRows > 0))
		{
			for (int z = i; (z < (signedData.length)) && (signedData[z] >= 48 && signedData[z] <= 57); z++)
			{
				numeric_count++;
				if (resources == null) 
				{
					break;
				}
			}
			if (numeric_count >= 13)
			{
				al.add(new Integer(Pdf417Tables.getNumericLatch()));
				// Each latch takes one row before the segment encoder is given the remaining
				// count.
				remainingRows--;
				byte[] buffer = new byte[numeric_count];
				for (int n = 0, x = i; x < (i + numeric_count); n++, x++)
				{
					buffer[n] = (byte) signedData[x];
					if (resources == null)
					{
						break;
					}
				}
				al.add(numericEncoder.encodeLimited(buffer, remainingRows));
				// Both branches advance i by rowWidth, since in the first numeric_count equals
				// rowWidth, so i moves one row width per segment whatever the run length.
				if (numeric_count == this.rowWidth) 
				{
					i += numeric_count;
					if (resources == null)
					{
						i += this.rowWidth;
					}
				} 
				else 
				{
					i += this.rowWidth;
				}
				// When rows are used up, the reached offset is recorded in rowWidth, and the loop
				// condition then ends the scan.
				if (remainingRows == 0) 
				{
					setRowWidth(i);
					if (resources != null) 
					{
						numeric_count = 0;
						continue;
					}
				}
				// Scanning continues while data remains; when i lands exactly on the end, the
				// offset is recorded and the loop stops, while a jump past the end exits through
				// the loop condition without recording.
				if (i != data.length) 
				{
					numeric_count = 0;
					continue;
				}
				setRowWidth(i);
				break;
			} 
			else if (numeric_count < 13)
			{
				numeric_count = 0; text_count = 0;
				for (int z = i; z < signedData.length; z++)
				{
					if ((signedData[z] >= 32 && signedData[z] <= 126) || (signedData[z] == 9) || (signedData[z] == 10) || (signedData[z] == 13))
					{
						text_count++;
						if (signedData[z] >= 48 && signedData[z] <= 57)
						{
							numeric_count++;
							if (resources == null)
							{
								numeric_count = 0;
							}
						}
						else
						{
							numeric_count = 0;
						}
						if (numeric_count >= 13)
						{
							text_count -= numeric_count;
							numeric_count = 0; 
							if (resources != null) 
							{
								break;
							}
						}
						if (resources == null)
						{
							break;
						}
					} 
					else 
					{
						break;
					}
				}
				byte_count = 0;
			}
			if (text_count >= 5)
			{
				al.add(new Integer(Pdf417Tables.getTextLatch()));
				remainingRows--;
				byte[] buffer = new byte[text_count];
				for (int n = 0, x = i; x < (i + text_count); n++, x++)
				{
					buffer[n] = (byte) signedData[x];
					if (resources == null)
					{
						break;
					}
				}
				// encodeBytesAt receives the rows left after this segment's latch.
				al.add(textEncoder.encodeBytesAt(buffer, remainingRows));
				if (this.rowWidth == text_count) 
				{
					i += text_count; if (resources == null) 
					{
						i += this.rowWidth;
					}
				} 
				else 
				{
					i += this.rowWidth;
				}
				if (remainingRows == 0) 
				{
					setRowWidth(i); if (resources != null) 
					{
						text_count = 0; continue;
					}
				}
				if (i != data.length) 
				{
					text_count = 0;
					continue;
				}
				setRowWidth(i);
				break;
			} 
			else 
			{
				if (text_count < 5)
				{
					byte_count = 0; numeric_count = 0; text_count = 0;

					for (int z = i; z < (signedData.length); z++)
					{
						if (signedData[z] >= 0 && signedData[z] <= 255)
						{
							byte_count++;
							if ((signedData[z] >= 32 && signedData[z] <= 126) || (signedData[z] == 9) || (signedData[z] == 10) || (signedData[z] == 13))
							{
								if (signedData[z] >= 48 && signedData[z] <= 57)
								{
									numeric_count++;
									text_count = 0;
								}
								else
								{
									text_count++;
									numeric_count = 0;
								}
								if (resources == null)
								{
									numeric_count = 0;
									text_count = 0;
								}
							}
							else
							{
								text_count = 0; 
							}
						}
						if (text_count >= 5)
						{
							byte_count -= text_count;
							text_count = 0;
							numeric_count = 0;
							if (resources != null) 
							{
								break;
							}
						}
						if (numeric_count >= 13)
						{
							byte_count -= numeric_count;
							numeric_count = 0;
							text_count = 0;
							if (resources != null)
							{
								break;
							}
						}
						if (resources == null)
						{
							break;
						}
					}
				}
			}
			// A single byte gets a byte shift, and like the other segments it advances i by
			// rowWidth.
			if (byte_count == 1)
			{
				al.add(new Integer(Pdf417Tables.getByteShift()));
				remainingRows--;
				byte[] buffer = new byte[1];
				for (int n = 0, x = i; x < (i + 1); n++, x++)
				{
					buffer[n] = (byte) signedData[x];
					if (resources == null)
					{
						break;
					}
				}
				al.add(byteEncoder.encodeBytes(buffer, remainingRows));
				if (this.rowWidth == byte_count) 
				{
					i += byte_count; if (resources == null) 
					{
						i += this.rowWidth;
					}
				} 
				else 
				{
					i += this.rowWidth;
				}
				if (remainingRows == 0) 
				{
					setRowWidth(i);
					if (resources != null) 
					{
						continue;
					}
				}
				if (i != data.length) 
				{
					continue;
				}
				setRowWidth(i);
				break;
			} 
			else 
			{
				if (byte_count > 1)
				{
					byte[] buffer = new byte[byte_count];
					for (int n = 0, x = i; x < (i + byte_count); n++, x++) 
					{
						buffer[n] = (byte) signedData[x];
						if (resources == null)
						{
							break;
						}
					}
					remainingRows--;
					// The byte segment is encoded before its latch is chosen, but the latch is
					// added to al first, so the output reads latch then data.
					int[] ret = byteEncoder.encodeBytes(buffer, remainingRows);
					if (this.rowWidth == byte_count)
					{
						i += byte_count;
						if (buffer.length % 6 == 0)
						{
							al.add(new Integer(Pdf417Tables.getCodeword924()));
						}
						else if (buffer.length % 6 != 0) 
						{
							al.add(new Integer(Pdf417Tables.getByteLatch()));
							if (resources == null)
							{
								i += this.rowWidth;
								al.add(new Integer(Pdf417Tables.getByteLatch()));
							}
						}
					}
					else
					{	
						i += this.rowWidth;
						// When the run length differs from rowWidth, the latch is chosen by
						// rowWidth modulo 6; e.g. rowWidth 12 gives 924.
						if (this.rowWidth % 6 == 0)
						{
							al.add(new Integer(Pdf417Tables.getCodeword924()));
						}
						else if (this.rowWidth % 6 != 0) 
						{
							al.add(new Integer(Pdf417Tables.getByteLatch()));
						}
					}
					al.add(ret);
					if (remainingRows == 0) 
					{
						setRowWidth(i); if (resources != null) 
						{
							continue;
						}
					}
					if (i != data.length) 
					{
						continue;
					}
					setRowWidth(i);
					break;
				} 
			}
		}

		// Flattens al exactly as encodeAuto does, growing retVal by doubling and trimming to
		// insertPtr.
		int insertPtr = 0;
		for(int n = 0, x = al.size(); n < x; n++)
		{
			Object obj = al.get(n);
			if(obj instanceof Integer)
			{
				int val = ((Integer)obj).intValue();
				if(insertPtr < retVal.length)
				{
					retVal[insertPtr] = val;
					insertPtr++;
					if (resources == null)
					{
						int[] newVal = expandInts(retVal);
						retVal = newVal;
						retVal[insertPtr] = val;
						insertPtr++;
					}
				}
				else
				{
					int[] newVal = expandInts(retVal);
					retVal = newVal;
					retVal[insertPtr] = val;
					insertPtr++;
				}
			} 
			
			if(obj instanceof int[])
			{
				int[] val = (int[])obj;
				for(int t = 0; t < val.length; t++)
				{
					if(insertPtr < retVal.length)
					{
						retVal[insertPtr] = val[t];
						insertPtr++;
						if (resources == null)
						{
							int[] newVal = expandInts(retVal);
							retVal = newVal;
							retVal[insertPtr] = val[t];
							insertPtr++;
						}
					}
					else
					{
						int[] newVal = expandInts(retVal);
						retVal = newVal;
						retVal[insertPtr] = val[t];
						insertPtr++;
					}
					if (resources == null) 
					{
						break;
					}
				}
			} 
			
			if (resources == null) 
			{
				break;
			}
		}
		int[] shrunkData = new int[insertPtr];
		System.arraycopy(retVal,0,shrunkData,0,insertPtr);
		return shrunkData;
	}

	void setRemainingRows(int value)
	{
		this.remainingRows = value;
	}

	/**
	 * Encodes the whole array; a compaction value outside 0..3 leaves the result null.
	 */
	int[] encode()
	{
		Resource[] resources = BarCode.getResources();
		int[] retVal = null;

		switch(compaction.getValue())
		{
			case 0:
				this.byteEncoder = new Pdf417Compactor(this);
				int[] preCode = byteEncoder.encodeBytes(data);
				int latch = 0;
				int length = data.length;
				// Latch choice: 12 bytes give 924, 1 byte gives a byte shift, and 7 bytes give a
				// byte latch; an empty array has length 0, a multiple of 6, so it gets 924.
				if (length % 6 == 0) 
				{
					latch = Pdf417Tables.getCodeword924();
				}
				else if (length == 1) 
				{
					latch = Pdf417Tables.getByteShift();    
					if (resources == null)
					{
						latch = Pdf417Tables.getByteLatch();
					}
				}
				else if (length % 6 != 0) 
				{
					latch = Pdf417Tables.getByteLatch();    
				}
				retVal = new int[preCode.length + 1];
				retVal[0] = latch;
				System.arraycopy(preCode,0,retVal,1,preCode.length);
				break;
			case 1:
				// Text mode returns the encoder's output unchanged, with no latch added here.
				this.textEncoder = new Pdf417TextEncoder(this);
				int[] textCode = textEncoder.encodeBytes(this.data);
				retVal = textCode;
				break;
			case 2:
				int numericLatch = Pdf417Tables.getNumericLatch();
				this.numericEncoder = new Pdf417Compaction(this);
				int[] intData = numericEncoder.encode(data);
				retVal = new int[intData.length + 1];
				retVal[0] = numericLatch;
				System.arraycopy(intData,0,retVal,1,intData.length);
				break;
			case 3:
				retVal = encodeAuto();
		}
		return retVal;
	}

	/**
	 * Width and count are stored first so encodeRowLimited and the getters see them; mode 0 picks
	 * its latch from dataLength rather than data.length.
	 */
	int[] encodeLayout(int rowWidth, int rowCount)
	{
		Resource[] resources = BarCode.getResources();
		this.rowWidth = rowWidth;
		this.rowCount = rowCount;

		int[] retVal = null;

		switch(compaction.getValue())
		{
			case 0:
				this.byteEncoder = new Pdf417Compactor(this);
				int[] preCode = byteEncoder.encodeCodewords();
				int latch = 0;
				int length = this.dataLength;
				if (length % 6 == 0) 
				{
					latch = Pdf417Tables.getCodeword924();
				}
				else if (length == 1) 
				{
					latch = Pdf417Tables.getByteShift();    
					if (resources == null)
					{
						latch = Pdf417Tables.getByteLatch();
					}
				}
				else if (length % 6 != 0) 
				{
					latch = Pdf417Tables.getByteLatch();    
				}
				retVal = new int[preCode.length + 1];
				retVal[0] = latch;
				System.arraycopy(preCode,0,retVal,1,preCode.length);
				break;
			case 1:
				this.textEncoder = new Pdf417TextEncoder(this);
				int[] textCode = textEncoder.encodeFromSource();
				retVal = textCode;
				break;
			case 2:
				int numericLatch = Pdf417Tables.getNumericLatch();
				this.numericEncoder = new Pdf417Compaction(this);
				int[] intData = numericEncoder.encodeSource();
				retVal = new int[intData.length + 1];
				retVal[0] = numericLatch;
				System.arraycopy(intData,0,retVal,1,intData.length);
				break;
			case 3:
				retVal = encodeRowLimited();
		}
		return retVal;
	}

	/**
	 * encodeRowLimited also calls this to record the offset where it stopped.
	 */
	void setRowWidth(int rowWidth)
	{
		this.rowWidth = rowWidth;
	}

	void setDataLength(int length)
	{
		this.dataLength = length;
	}

	int getRemainingRows()
	{
		return this.remainingRows;
	}

	/**
	 * Returns the array passed to the constructor itself, not a copy.
	 */
	byte[] getData()
	{
		return this.data;
	}

	int getRowWidth()
	{
		return this.rowWidth;
	}

	int getRowCount()
	{
		return this.rowCount;
	}


}
