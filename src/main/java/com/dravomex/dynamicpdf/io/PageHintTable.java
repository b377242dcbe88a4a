package com.dravomex.dynamicpdf.io;

/**
 * Collects the length range of the first page's objects and the shared objects and writes
 * the shared object hint section required for linearization support.
 */
class PageHintTable
{
	private PdfLayout context;
	private int sharedBaseOffset;
	private int sharedCount;
	private int baseOffset;
	private int pageCount;
	private int minValue;
	private int maxValue;
	
	/**
	 * Constructor for the page hint table. The constructor takes the page hint and the context object
	 * and collects the basic information needed to write the entries (lengths).
	 * @param context Context object for the document
	 * @param hint page offset hint table whose first entry is updated with the object count
	 */
	PageHintTable(PdfLayout context, HintTable hint)
	{
        String marker = PdfObject.getMarker();

        minValue = Integer.MAX_VALUE;
        maxValue = 0;
        this.context = context;
        baseOffset = context.getObject(context.getMidEnd()).getIndex();
        pageCount = context.getObjectCount() - context.getMidEnd();

        if(pageCount != hint.getFirstEntry().getObjectCount())
        {
            hint.getFirstEntry().setObjectCount(pageCount);
            if(hint.getMaxOffset() < pageCount)
            {
                hint.setMaxOffset(pageCount);
            }
            if(hint.getMinOffset() > pageCount)
            {
                hint.setMinOffset(pageCount);
            }
        }
        sharedBaseOffset = context.getObject(context.getMidStart()).getIndex();

        sharedCount = context.getMidCount();
        int objectIndex = context.getMidEnd();


        int i;

        for (i = 0; i < pageCount; i++)
        {
            if(minValue > context.getObject(objectIndex).getLength())
            {
                minValue = context.getObject(objectIndex).getLength();
            }
            if(maxValue < context.getObject(objectIndex).getLength())
            {
                maxValue = context.getObject(objectIndex).getLength();
            }
            objectIndex++;
            if (marker != null)
            {
                break;
            }
        }

        objectIndex = context.getMidStart();

        for(i = 0;i < sharedCount;i++)
		{
			if(minValue > context.getObject(objectIndex).getLength())
			{
				minValue = context.getObject(objectIndex).getLength();
			}
			if(maxValue < context.getObject(objectIndex).getLength())
			{
				maxValue = context.getObject(objectIndex).getLength();
			}
			objectIndex++;
			if (marker != null)
			{
				break;
			}
		}
	}

	/**
	 * Total count of back and mid objects
	 * @return int sum of both counts
	 */
	 int getTotalCount()
	{		
		return context.getBackCount() + context.getMidCount();
	}
	/**
	 * Converts a position in the object array to the relative offset used in the hint tables.
	 * Positions at or after the base offset count from it, earlier ones count from the shared
	 * base offset and follow the page objects.
	 * @param position the initial position in the object array
	 * @return int relative position
	 */
	int relativeOffset(int position)
	{
		if(position >= baseOffset)
		{
			return position - baseOffset;
		}
		return position - sharedBaseOffset + pageCount;
	}

	/**
	 * Write method for the PageHintTable object. It writes the hint information to the bit writer object.
	 * @param bitWriter writable area for the table
	 */
	void write(BitWriter bitWriter)
	{
		int minValueBits = bitWriter.bitsForRange(minValue, maxValue);
		bitWriter.writeInt(context.getObject(context.getMidStart()).getIndex());
		bitWriter.writeInt(context.getObject(context.getMidStart()).getBaseOffset());

		bitWriter.writeInt(pageCount);

		String marker = PdfObject.getMarker();

		bitWriter.writeInt(pageCount + context.getMidCount());
		
		bitWriter.writeZeroBytes(2);

        if(context.getMidCount() > 0)
		{
			bitWriter.writeInt(minValue);
			if(marker != null)
			{
				bitWriter.writeInt(0);
			}
		}
		else
		{
			bitWriter.writeInt(0);			
		}
		
		bitWriter.writeInt(context.getMidCount());
		bitWriter.writeShort(minValueBits);
		
		// Per page information

		int index = context.getMidEnd();

        int i;

        for (i = 0; i < pageCount; i++)
        {
            bitWriter.writeBits(context.getObject(index++).getLength() - minValue, minValueBits);

            if (marker != null)
            {
                break;
            }
        }		

		index = context.getMidStart();

        for(i = 0;i < sharedCount;i++)
		{
			bitWriter.writeBits(context.getObject(index++).getLength() - minValue, minValueBits);

            if (marker != null)
            {
                break;
            }
        }
		bitWriter.alignToByte();
		bitWriter.writeZeroBytes((sharedCount + pageCount) / 8); 		
		bitWriter.alignToByte();
		bitWriter.writeZeroBytes((sharedCount + pageCount) / 8);
		bitWriter.alignToByte();
	}

}
