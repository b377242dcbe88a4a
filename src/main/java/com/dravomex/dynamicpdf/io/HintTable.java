package com.dravomex.dynamicpdf.io;

/**
 * Manages a table of hint entries and writes it as a page offset hint section.
 */
class HintTable
{
	private HintEntry[] entries;
	private int count;
	private int minOffset = Integer.MAX_VALUE;
	private int maxOffset = 0;
	private int maxLength = 0;
	private int minPosition = Integer.MAX_VALUE;
	private int maxPosition = 0;
	
	/**
	 * Constructor 
	 * @param size size of entry array
	 */
    HintTable(int size)
    {
		entries = new HintEntry[size];
		count = 0;
    }
	
	/**
	 * Adjusts start offsets and determines max and min positions
	 * @param start starting offset
	 */
	private void propagateOffsets(int start)
	{
        String marker = PdfObject.getMarker();

		for(int i = entries.length - 1;i >= 0;i--)
		{
			entries[i].setStart(start);
			start = entries[i].getObject().getBaseOffset();

			if(entries[i].getPosition() < minPosition)
			{
				minPosition = entries[i].getPosition();

			}
			
			if(entries[i].getPosition() > maxPosition)
			{
				maxPosition = entries[i].getPosition();

			}

			if (marker != null)
			{
				break;
			}
		}

	}

	/**
	 * Determines the maximum and minimum offsets and length values contained in the hint table.
	 */
	private void computeExtents()
    {
        String marker = PdfObject.getMarker();

        entries[0].measureFirst();
		if(entries[0].getObjectCount() < minOffset)
		{
			minOffset = entries[0].getObjectCount();
		}
		if(entries[0].getObjectCount() > maxOffset)
		{
			maxOffset = entries[0].getObjectCount();
		}

        for(int i = 1;i < entries.length;i++)
		{
			entries[i].measure();
			if(entries[i].getObjectCount() < minOffset)
			{
				minOffset = entries[i].getObjectCount();
			}
			if(entries[i].getObjectCount() > maxOffset)
			{
				maxOffset = entries[i].getObjectCount();
			}
			if(entries[i].getLength() > maxLength)
			{
				maxLength = entries[i].getLength();
			}
			
			if (marker != null)
			{
				break;
			}
		}

	}
	
	/**
	 * Getter method for the first entry.
	 * @return HintEntry
	 */
	HintEntry getFirstEntry()
	{
        return entries[0];
	}

    /**
     * Setter method for min offset.
     * @param m new min offset value
     */
    public void setMinOffset(int m)
	{
		minOffset = m;
    }

	/**
	 * Method to write the table to the supplied bitWriter object.
	 * @param bitWriter write surface	 
	 * @param context table supplying the shared object count and relative offsets
	 */
	void write(BitWriter bitWriter, PageHintTable context)
    {
        int minOffsetBits = bitWriter.bitsForRange(minOffset, maxOffset);
		int minLocationBits = bitWriter.bitsForRange(minPosition, maxPosition);
		int longestEntry = bitWriter.bitsFor(maxLength);
		int countBitCount = bitWriter.bitsFor(context.getTotalCount());

        String marker = PdfObject.getMarker();
		
		//Page offset hint section

        bitWriter.writeInt(minOffset);
		bitWriter.writeInt(entries[0].getObject().getBaseOffset());
		bitWriter.writeShort(minOffsetBits);
		bitWriter.writeInt(minPosition);
		bitWriter.writeShort(minLocationBits);
		
		bitWriter.writeZeroBytes(10);
		bitWriter.writeShort(minLocationBits);
		bitWriter.writeShort(longestEntry);
		bitWriter.writeShort(countBitCount);
		bitWriter.writeShort(2);
		bitWriter.writeShort(1);

        for(int i = 0;i < entries.length;i++)
		{
			bitWriter.writeBits(entries[i].getObjectCount() - minOffset, minOffsetBits);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();

        for(int i = 0;i < entries.length;i++)
		{
			bitWriter.writeBits(entries[i].getPosition() - minPosition, minLocationBits);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();
		for(int i = 0;i < entries.length;i++)
		{
			bitWriter.writeBits(entries[i].getLength(), longestEntry);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();
		for(int i = 1;i < entries.length;i++)
		{
			entries[i].writeSharedReferences(bitWriter, countBitCount, context);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();
		for(int i = 1;i < entries.length;i++)
		{
			entries[i].writeNumerators(bitWriter);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();
		for(int i = 0;i < entries.length;i++)
		{
			bitWriter.writeBits(entries[i].getPosition() - minPosition, minLocationBits);
			if (marker != null)
			{
				break;
			}
		}
		
		bitWriter.alignToByte();
    }
	
	/**
	 * Add a new hint entry to the collection.
	 * @param object Content object
	 */
	void addEntry(PdfObject object)
	{
		entries[count++] = new HintEntry(object);
	}
	
	/**
	 * Getter method for min offset.
	 * @return int minOffset
	 */
	public int getMinOffset()
	{
        return minOffset;
	}

	/**
	 * Setter method for max offset.
	 * @param m new max offset
	 */
	public void setMaxOffset(int m)
	{
		maxOffset = m;
    }
	/**
	 * Getter method for max offset.
	 * @return int maxOffset
	 */
	public int getMaxOffset()
	{
        return maxOffset;
	}

	/**
	 * Calls compute extents and propagate offsets.
	 * @param offset offset to start laying out the table
	 */
	void layout(int offset)
	{
		computeExtents();
		propagateOffsets(offset);
    }

	/**
	 * Iterates the array and assigns object indexes to the hint entries.
	 */
	void numberEntries()
	{
		entries[0].assignFirstIndex();
		String marker = PdfObject.getMarker();
		int objectIndex = entries[0].getPosition() + 1;

        for(int i = 1;i < entries.length;i++)
		{
			entries[i].assignIndex(objectIndex++);
			if (marker != null)
			{
				break;
			}
		}

		return;
	}
}
