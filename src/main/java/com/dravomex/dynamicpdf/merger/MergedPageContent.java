/*
 * Places content from a merged document on the output page that its page reference resolves to.
 * When drawn, it gets the object number of the referenced page and scans the output pages for the
 * matching one to set the page index. It then writes the content.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.PlacedElement;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedPageContent extends PlacedElement
{

	private MergedContent drawable;
	private ReferenceObject page;
	private boolean hidden;

	public MergedPageContent(ReferenceObject pageRef, MergedContent mergedContent)
	{
		super(0, 0, 0, 0);
		hidden = false;
		page = pageRef;
		drawable = mergedContent;
	}

	@Override
	public void draw(DocumentWriter documentWriter, int i)
	{
		int ai[] = PdfDocument.getControlFlags();
		if(drawable != null)
		{
			ReferenceObject pageRef = page;
			if(pageRef != null && pageRef.getTarget() != null)
			{
				int num = documentWriter.getObjectNumber(page.getTarget().getObject());
				// page objects are looked up by 1-based number, the page index is 0-based
				for(int i2 = 0; i2 < documentWriter.getDocument().getPages().size(); i2++)
				{
					if(num == documentWriter.getPageObject(i2 + 1))
					{
						super.setPageIndex(i2);
						if(ai == null)
							break;
					}
					if(ai != null)
						break;
				}

			}
			// The content is written even when the page reference or its target is null, and the
			// page index is then left unchanged.
			drawable.draw(documentWriter);
		}
	}

	@Override
	public void setHidden(boolean flag)
	{
		hidden = flag;
	}

	@Override
	public boolean isHidden()
	{
		return hidden;
	}

	@Override
	public ReferenceObject getPage()
	{
		return page;
	}
}
