/*
 * Wraps an outline entry taken from a merged document so that it is written from the source's
 * title, color and entries until a caller sets new text or color. Two flags record whether the
 * base Outline's values have been overridden, and drawTitle and drawColor choose between the base
 * values and the source objects by them.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Outline;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class MergedOutline extends Outline{

	private boolean textOverridden;
	private boolean colorOverridden;
	private MergedOutlineSource source;
	public MergedOutline(MergedOutlineSource outlineSource)
	{
		super(outlineSource.getOutlineText(), outlineSource.getAction(), outlineSource.getStyle());
		textOverridden = false;
		colorOverridden = false;
		source = outlineSource;
	}

	@Override
	protected void drawColor(DocumentWriter documentWriter)
	{
		int ai[] = PdfDocument.getControlFlags();
		if(colorOverridden){
			super.drawColor(documentWriter);
			if(ai == null)
			{
				source.drawEntries(documentWriter);
				return ;
			}
		}
		if(source.getColorObject() != null){
			// 67 is 'C', the color key
			documentWriter.writeName((byte) 67);
			source.getColorObject().draw(documentWriter);    
		}
		source.drawEntries(documentWriter);
	}   

	@Override
	protected void drawTitle(DocumentWriter documentWriter)
	{
		int ai[] = PdfDocument.getControlFlags();
		if(textOverridden) {
			super.drawTitle(documentWriter);
			if(ai == null)
				return ;
		}
		if(source.getTitleObject() != null){
			documentWriter.writeName(text_Title);
			source.getTitleObject().draw(documentWriter);    
		}
	}

	@Override
	public RgbColor getColor()
	{
		// The first getColor copies the source color into the base and marks it overridden, so
		// later drawColor calls write the base color instead of the source color object.
		if(!colorOverridden)
		{
			colorOverridden = true;
			super.setColor(source.getColor());
		}
		return super.getColor();
	}

	@Override
	public String getText()
	{
		if(textOverridden)
		{
			return super.getText();
		}
		// Without an override, the source's title object must be non-null here.
		return source.getTitleObject().getText();
	}

	@Override
	public void setColor(RgbColor rgbColor)
	{
		colorOverridden = true;
		super.setColor(rgbColor);
	}

	@Override
	public void setText(String str)
	{
		textOverridden = true;
		super.setText(str);
	}

}
