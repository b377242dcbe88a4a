/*
 * Writes an annotation dictionary copied from a merged document, keeping its original entries. It
 * sets its page index from the output page that its reference resolves to and, if it has a parent,
 * references that parent form field.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.AnnotationBase;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedPageDrawable extends AnnotationBase{
	private static byte[] EMPTY=new byte[0];
	private PdfDictionary entries = null;
	private ReferenceObject page = null;

	public MergedPageDrawable(ReferenceObject pageRef, PdfDictionary pdfDictionary)
	{
		super(0, 0);
		entries = pdfDictionary;
		page = pageRef;
	}

	@Override
	public void draw(DocumentWriter documentWriter, int i)
	{
		int ai[] = PdfDocument.getControlFlags();
		if(entries != null )
		{
			documentWriter.writeDictionaryOpen();
			entries.drawEntries(documentWriter);
			// Unlike MergedPageContent, this code does not check page or its target for null, so
			// both must be set before draw.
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
			documentWriter.writeName(EMPTY);
			// The parent's field is looked up by name in the output form, and that field's object
			// number is written as the reference.
			if(super.getParent() != null)
				documentWriter.writeReferenceShallow(documentWriter.getDocument().getForm().getFields().getField(super.getParent().getName()).getObjectNumber());
			documentWriter.writeDictionaryClose();
		}
	}

	@Override
	public boolean refersTo(int num)
	{
		return page.getTarget().getObject().getObjectNumber() == num;
	}

	@Override
	public ReferenceObject getPage()
	{
		return page;
	}
}
