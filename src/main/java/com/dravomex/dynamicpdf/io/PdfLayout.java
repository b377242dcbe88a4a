/*
 * Assigns every object a byte offset before anything is written, then writes the whole file in
 * that same order. The constructor first numbers the objects in groups, then serializes them into
 * the buffer when it has a linearization setting, and then places the parts. The header comes
 * first, then the trailer, then objects frontCount to midEnd, then the xref section, then objects
 * midEnd to the end, then the first frontCount objects, and finally the footer. The writer classes
 * read these counts and offsets back through the getters, so the order of placement and writeTo
 * must stay in step.
 */
package com.dravomex.dynamicpdf.io;

import java.io.IOException;
import java.io.OutputStream;

class PdfLayout
{
	private PdfBuffer document;
	private LinearizationDictionaryWriter headerSegment;
	private XrefSection xrefSection;
	private XrefTrailerWriter footerSegment;
	private int midStart;
	private int midEnd;
	private int frontCount;
	private int midCount;
	private int backCount;
	private int xrefOffset = 0;
	private int footerOffset = 0;
	private PdfObject[] objects;
	private TrailerWriter trailer;
	
	PdfLayout(PdfBuffer buffer, PdfObject[] output) throws Exception
	{
		this.document = buffer;
		this.objects = output;
		
		// Must run first, since it creates headerSegment and xrefSection, which the later steps
		// use.
		partitionObjects();
		
		if (buffer.getLinearization() != null)
		{
			setDocument(buffer);
		}
		
		// TrailerWriter reads frontCount and the object count while it is built, so it needs
		// partitionObjects to have finished.
		trailer = new TrailerWriter(this);
		layoutObjects();
		// The xref body is built from the base offset of the object at midStart, which
		// layoutObjects has just set.
		xrefSection.build(objects[midStart].getBaseOffset());
		// Offsets after the xref depend on its total length, which is known only once build has
		// run, so the back and front groups are placed again there.
		layoutFooter();
	}

	private void layoutObjects()
	{
		int pos;
		String dbg;
		int i;
		
		// Placement starts right after the header segment; the trailer's length was fixed in its
		// constructor, so it can be skipped over at once.
		pos = headerSegment.getOffset() + headerSegment.getLength();
		
		dbg = PdfObject.getDebugTag();
		trailer.setStartOffset(pos);
		pos += trailer.getTotalLength();
		
		// When the debug tag is non-null, each placement loop stops after its first object.
		for (i = frontCount; i < midEnd; ++i)
		{
			objects[i].setBaseOffset(pos);
			pos += objects[i].computeTotalLength();
			if (dbg != null)
			{
				break;
			}
		}
		// The xref's start is fixed here, before build, because its start does not depend on its
		// own length.
		xrefSection.setOffset(pos);
		for (i = midEnd; i < objects.length; ++i)
		{
			objects[i].setBaseOffset(pos);
			pos += objects[i].computeTotalLength();
			if (dbg != null)
			{
				break;
			}
		}
		// This value is provisional; layoutFooter overwrites it once the xref length is known.
		xrefOffset = pos;
		for (i = 0; i < frontCount; ++i)
		{
			objects[i].setBaseOffset(pos);
			pos += objects[i].computeTotalLength();
			if (dbg != null)
			{
				break;
			}
		}
	}
	
	private void setDocument(PdfBuffer buffer)
	{
		String dbg = PdfObject.getDebugTag();
		
		for (int i = 0; i < objects.length; ++i)
		{
			objects[i].writeTo(buffer);
			if (dbg != null)
			{
				return;
			}
		}
	}
	
	private void layoutFooter()
	{
		int i;
		int pos = xrefSection.getOffset() + xrefSection.getTotalLength();
		String dbg = PdfObject.getDebugTag();
		
		for (i = midEnd; i < objects.length; ++i)
		{
			objects[i].setBaseOffset(pos);
			pos += objects[i].computeTotalLength();
			
			if (dbg != null)
			{
				break;
			}
		}
		
		xrefOffset = pos;
		
		for (i = 0; i < frontCount; ++i)
		{
			objects[i].setBaseOffset(pos);
			pos += objects[i].computeTotalLength();
			
			if (dbg != null)
			{
				break;
			}
		}
		
		footerSegment = new XrefTrailerWriter(this);
		
		footerSegment.setOffset(pos);
		// footerOffset is the end of the footer, one past the last byte of the laid-out file.
		footerOffset = pos + footerSegment.getLength();
	}

	private void partitionObjects()
	{
		PdfObject obj; 
		String dbg = PdfObject.getDebugTag();
		int objID = 1;
		int i = 0;
		
		// Each loop takes objects while getOffset stays below its threshold, so objects sorted by
		// that value split into consecutive groups with ids counting up from 1. For example, if
		// the first three groups hold 2, 1 and 1 objects, they get ids 1 to 4, the header gets 5
		// and the next object gets 6.
		while (objects[i].getOffset() < 2147483544)
		{
			objects[i].readFrom(document, objID++);
			
			++i;
			
			if (dbg != null)
			{
				break;
			}
		}
		
		midStart = i;
		
		while (objects[i].getOffset() < 2147483645)
		{
			objects[i].readFrom(document, objID++);
			
			++i;
			
			if (dbg != null)
			{
				break;
			}
		}
		
		midCount = i - midStart;
		
		while (objects[i].getOffset() < 2147483646)
		{
			objects[i].readFrom(document, objID++);
			

			++i;
			
			if (dbg != null)
			{
				break;
			}
		}
		
		// frontCount covers all three groups taken so far, not just the last one.
		frontCount = i;
		// This id is reserved for the linearization header.
		int headerId = objID;
		objID++;
		
		while (objects[i].getOffset() < Integer.MAX_VALUE)
		{
			objects[i].readFrom(document, objID++);

			++i;
			
			if (dbg != null)
			{
				break;
			}
		}
		
		midEnd = i;
		// backCount is every object at or after midEnd.
		backCount = objects.length - i;
		
		while (i < objects.length)
		{
			obj = objects[i++];
			obj.readFrom(document, objID++);
			
			if (dbg != null)
			{
				break;
			}
		}
		
		headerSegment = new LinearizationDictionaryWriter(this, headerId);
		
		// The xref section takes the next free id, one past the last numbered object.
		xrefSection = new XrefSection(this, objID);
		return;
	}

	PdfObject getObject(int objectIndex)
	{
		return objects[objectIndex];
	}
	
	void writeTo(OutputStream output) throws IOException
	{
		PdfObject obj;
		String dbg = PdfObject.getDebugTag();
		
		// Writes in exactly the order layoutObjects and layoutFooter assigned offsets; changing
		// the order here without changing it there would break every recorded offset.
		headerSegment.writeTo(output);
		trailer.writeTo(output);
		
		int i = frontCount;
		while (i < midEnd)
		{
			obj = objects[i];
			obj.writeContent(output);
			++i;
			if (dbg != null)
			{
				break;
			}
		}
		
		xrefSection.writeTo(output);
		
		for (i = midEnd; i < objects.length; ++i)
		{
			objects[i].writeContent(output);
			if (dbg != null)
			{
				break;
			}
		}
		
		i = 0;
		while (i < frontCount)
		{
			objects[i].writeContent(output);
			++i;
			if (dbg != null)
			{
				break;
			}
		}
		footerSegment.writeTo(output);
	}

	LinearizationDictionaryWriter getHeader()
	{
		return headerSegment;
	}

	XrefSection getXref()
	{
		return xrefSection;
	}

	XrefTrailerWriter getFooter()
	{
		return footerSegment;
	}

	TrailerWriter getTrailer()
	{
		return trailer;
	}

	PdfBuffer getDocument()
	{
		return document;
	}

	int getMidEnd()
	{
		return midEnd;
	}

	int getBackCount()
	{
		return backCount;
	}

	int getMidStart()
	{
		return midStart;
	}

	int getMidCount()
	{
		return midCount;
	}

	int getFrontCount()
	{
		return frontCount;
	}
	
	int getObjectCount()
	{
		return objects.length;
	}
	
	int getFooterOffset()
	{
		return footerOffset;
	}
	
	int getXrefOffset()
	{
		return xrefOffset;
	}

}
