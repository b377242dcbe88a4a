/*
 * Positions and draws one x-axis label, possibly rotated, for a chart plot area. drawRotated is
 * the entry point: it builds the label's text lines, takes x from the plotted value and the axis
 * scale, and picks one of five y helpers by the axis label position, each of which branches on the
 * anchor type. It then shifts x and y for the normalized angle and draws the text under a
 * rotation. Y grows downward here: the plot area's bottom edge is getY() + getHeight(), and
 * positions above the axis subtract the label height. The cosine and sine passed in are those of
 * the negated angle, as XAxisLabelList computes them.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;
import com.dravomex.dynamicpdf.text.TextLineList;

/**
 * Represents a label for the x-axis.
 * 
 */
public class XAxisLabel extends AxisLabel
{
	
	/**
	 * Creates an XAxisLabel.
	 */
	XAxisLabel(String text)
	{
		super(text);
	}
	
	/**
	 * Creates an XAxisLabel.
	 */
	XAxisLabel(String text, Font font, float fontSize, Color textColor)
	{
		super(text, font, fontSize, textColor);
	}
	
	/**
	 * Gets the x-coordinate of the label.
	 */
	private float getLabelX(PlotArea plotArea, XAxis axis, float value, float lineX) {
		// Value 0 falls tickOffset scale units right of the plot area's left edge; e.g. x 50, tick
		// offset 0.5, scale 20 and value 3 give 50 + 10 + 60 = 120.
		float v1 = (plotArea.getX() + axis.getTickOffset() * axis.getScale());
		float v2 = axis.getScale()*value;

		float v = (v1 + v2);

		return v;
	}

	/**
	 * Called from drawRotated().  Calculates y for labels placed automatically.
	 */
	private float getTopLabelY(PlotArea plotArea, XAxis axis)
	{
		// Stays 0 if the anchor value matches none of the three cases.
		float labelY = 0.0f;
		switch (axis.getAnchorType().getValue())
		{
			case XAxisAnchorType.VAR_BOTTOM:
			case XAxisAnchorType.VAR_FLOATING:
				// Bottom and floating anchors put the label under the plot area's bottom edge,
				// pushed further down by the anchor and label offsets.
				labelY = plotArea.getY() + plotArea.getHeight() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset();
				break;
			case XAxisAnchorType.VAR_TOP:
				// A top anchor returns the label's upper edge, so its full height plus both
				// offsets sits above the plot area's top.
				labelY = plotArea.getY() - getLabelHeight() - axis.getAnchorOffset(axis.getAnchorType()) - axis.getLabelOffset();
				break;
		}
		return labelY;
	}

	/**
	 * Called from drawRotated().  Calculates y for labels below the plot area.
	 */
	private float getBottomLabelY(PlotArea plotArea, XAxis axis)
	{
		float labelY = 0.0f;
		switch (axis.getAnchorType().getValue())
		{
			case XAxisAnchorType.VAR_BOTTOM:					
			case XAxisAnchorType.VAR_FLOATING:
				labelY = plotArea.getY() + plotArea.getHeight() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset();
				break;
			case XAxisAnchorType.VAR_TOP:
				// With a top anchor the anchor offset is not added, so the label sits only
				// labelOffset below the plot area.
				labelY = plotArea.getY() + plotArea.getHeight() + axis.getLabelOffset();
				break;
		}
		return labelY;
	}

	/**
	 * Called from drawRotated().  Calculates y for labels above the plot area.
	 */
	private float getAboveAxisY(PlotArea plotArea, XAxis axis)
	{
		float labelY = 0.0f;
		switch (axis.getAnchorType().getValue())
		{
			case XAxisAnchorType.VAR_BOTTOM:					
				// With a bottom anchor the anchor offset is not subtracted, since it applies to
				// the bottom edge.
				labelY = plotArea.getY() - getLabelHeight() - axis.getLabelOffset();
				break;
			case XAxisAnchorType.VAR_FLOATING:
			case XAxisAnchorType.VAR_TOP:
				labelY = plotArea.getY() - getLabelHeight() - axis.getAnchorOffset(axis.getAnchorType()) - axis.getLabelOffset();
				break;
		}
		return labelY;
	}

	/**
	 * Called from drawRotated().  Calculates y for labels below the x-axis.
	 */
	private float getRotatedLabelY(PlotArea plotArea, XAxis axis)
	{
		float labelY = 0.0f;
		switch (axis.getAnchorType().getValue())
		{
			case XAxisAnchorType.VAR_BOTTOM:
				labelY = plotArea.getY() + plotArea.getHeight() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset() - axis.getOffset();
				break;
			case XAxisAnchorType.VAR_FLOATING:
				// The floating axis line is found from the y-axis scale; e.g. y 0, height 200,
				// offset 2, y scale 20, interval 1, base value 0, tick offset 0 and anchor offset
				// 5 give 200 - 40 - 0 - 0 + 5 = 165, and labelOffset 3 then makes 168.
				labelY = plotArea.getY() + plotArea.getHeight() - axis.getOffset() * (plotArea.getYAxis().getScale() / plotArea.getYAxis().getInterval()) - plotArea.getYAxis().getBaseValue() * plotArea.getYAxis().getScale() - plotArea.getYAxis().getTickOffset() * plotArea.getYAxis().getScale() + axis.getAnchorOffset(axis.getAnchorType());
				labelY += axis.getLabelOffset();
				break;
			case XAxisAnchorType.VAR_TOP:
				labelY = plotArea.getY() + axis.getAnchorOffset(axis.getAnchorType()) + axis.getLabelOffset() - axis.getOffset();
				break;
		}
		return labelY;
	}

	/**
	 * Called from drawRotated().  Calculates y for labels above the x-axis.
	 */
	private float getRotatedLabelYAlt(PlotArea plotArea, XAxis axis)
	{
		float labelY = 0.0f;
		switch (axis.getAnchorType().getValue())
		{
			case XAxisAnchorType.VAR_BOTTOM:					
				// The label's height is subtracted as well, so the returned y is the label's top
				// edge with its bottom above the axis line.
				labelY = plotArea.getY() + plotArea.getHeight() - getLabelHeight() - axis.getAnchorOffset(axis.getAnchorType()) - axis.getLabelOffset() - axis.getOffset();
				break;
			case XAxisAnchorType.VAR_FLOATING:
				labelY = plotArea.getY() + plotArea.getHeight() - axis.getOffset() * (plotArea.getYAxis().getScale() / plotArea.getYAxis().getInterval()) - plotArea.getYAxis().getBaseValue() * plotArea.getYAxis().getScale() - plotArea.getYAxis().getTickOffset() * plotArea.getYAxis().getScale() - axis.getAnchorOffset(axis.getAnchorType()) - axis.getLabelOffset() - getLabelHeight();
				break;
			case XAxisAnchorType.VAR_TOP:
				labelY = plotArea.getY() - getLabelHeight() -  axis.getAnchorOffset(axis.getAnchorType()) - axis.getLabelOffset() - axis.getOffset();
				break;
		}
		return labelY;
	}

	/**
	 * Draws the label rotated by the given angle.
	 */
	void drawRotated(PageWriter pageWriter, PlotArea plotArea, XAxis axis, float value, int angle, float cosAngle, float sinAngle, boolean wrapText) {

		prepare();
		Font font = getFont();
		float fontSize = this.getFontSize();
		float sinAngleTemp = -sinAngle;

		// Brings the angle into 0..360; e.g. -450 becomes -90 then 270, 720 becomes 0, and -360
		// becomes 0, while 360 stays 360, which is why later checks test both 0 and 360.
		if( (angle < -360) || (angle > 360))
			angle = angle % 360;
		if( angle < 0)
			angle += 360;
		TextLineList labelText = font.getTextLines(getText().toCharArray(), getLabelWidth(), getLabelHeight(), fontSize);
	
		// Short text doesn't wrap.
		if (labelText.getWidth() > font.getTextWidth(getText().toCharArray(), fontSize) && labelText.size() == 1)
	  {
	     labelText.setWidth(font.getTextWidth(getText().toCharArray(), fontSize));
	     labelText.setHeight(labelText.getRequiredHeight(0));
	  }
	  else
			labelText.setHeight(labelText.getRequiredHeight(0));
		
		// Without wrapping, the height is cut to the value getTextHeight returns for one line.
		if (!wrapText)
			labelText.setHeight(labelText.getTextHeight(1));

		float labelX = getLabelX(plotArea, axis, value, font.getTextWidth(getText().toCharArray(), fontSize));
		float labelY;

		// Resolve automatic placement from the anchor type.
		if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_AUTOMATIC)
		{
			// This writes the resolved position back to the axis, so the first label drawn changes
			// the axis setting and every later label, and later calls, see BELOW_XAXIS or
			// ABOVE_XAXIS instead of AUTOMATIC.
			if (axis.getAnchorType() == XAxisAnchorType.FLOATING || axis.getAnchorType() == XAxisAnchorType.BOTTOM)
			{
				axis.setLabelPosition(XAxisLabelPosition.BELOW_XAXIS);
			}
			else if (axis.getAnchorType() == XAxisAnchorType.TOP)
			{
				axis.setLabelPosition(XAxisLabelPosition.ABOVE_XAXIS);
			}

		}
		
		switch (axis.getLabelPosition().getValue())
		{
			case XAxisLabelPosition.VAR_ABOVE_PLOTAREA:
				labelY = getAboveAxisY(plotArea, axis);

				break;
			case XAxisLabelPosition.VAR_BELOW_PLOTAREA:
				labelY = getBottomLabelY(plotArea, axis);
				break;

			case XAxisLabelPosition.VAR_BELOW_XAXIS:
				labelY = getRotatedLabelY(plotArea, axis);
				break;
			case XAxisLabelPosition.VAR_ABOVE_XAXIS:
				labelY = getRotatedLabelYAlt(plotArea, axis);
				break;
			// Reached only when the anchor type is none of the three constants, since the block
			// above compares by identity and rewrites AUTOMATIC otherwise.
			case XAxisLabelPosition.VAR_AUTOMATIC:
				labelY = getTopLabelY(plotArea, axis);
				break;
			default:
				labelY = 0.0f;
				break;
		}

		// Below positions: corrections per angle range move the rotated text box so it hangs from
		// the axis point.
		if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_BELOW_PLOTAREA || axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_BELOW_XAXIS)
		{
			if (angle == 90)
			{
				labelX += labelText.getTextHeight() / 2;
			}
			if (angle == 180)
			{
				labelX += labelText.getWidth() / 2;
				labelY += labelText.getHeight();
			}

			if (angle == 270)
			{
				labelX -= labelText.getTextHeight() / 2;
				labelY += labelText.getWidth();
			}

			if (angle == 360 || angle == 0)
			{
				// Unrotated text is centered on the point; e.g. x 120 and width 40 give 100.
				labelX -= labelText.getWidth() / 2;
			}

			if (angle < 90 && angle > 0)
			{  
				labelX += (1.0f-cosAngle)*(-1.0f*font.getDescender(fontSize));
			}

			if (angle > 90 && angle < 180)
			{
				labelY += cosAngle*-1.0f*labelText.getHeight() ;
		
				labelX = labelX + labelText.getHeight()*sinAngleTemp - (1.0f-cosAngle*-1.0f)*(-1.0f*font.getDescender(fontSize));
				labelY -= (1.0f-sinAngle*-1.0f)*(-1.0f*font.getDescender(fontSize));
			}

			
			if (angle > 180 && angle < 270)
			{
				double wL = 1.1*labelText.getHeight();
				labelX += cosAngle*-1.0f*labelText.getWidth();
				labelY = labelY + (float)(cosAngle*-1.0f*wL) + sinAngle*labelText.getWidth();
				labelX -= (float)(font.getAscender(fontSize)*sinAngle*1.5);
			}
	
			if (angle > 270 && angle < 360)
			{
				labelY += sinAngle*labelText.getWidth();
				labelX = labelX - cosAngle*labelText.getWidth() - (1.0f-cosAngle);
				labelY -= (float)((1.0f-sinAngle)*(-1.0f*font.getDescender(fontSize)*1.5));
				
			}
		
		}
		if (axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_ABOVE_PLOTAREA || axis.getLabelPosition().getValue() == XAxisLabelPosition.VAR_ABOVE_XAXIS)
		{
			// The text height is added first; in the 0 or 360 case it is subtracted again with 1.5
			// more, so an unrotated label ends 1.5 above the helper's y.
			labelY += labelText.getHeight();

			if (angle == 90)
			{
				labelX += labelText.getHeight() / 2;
				labelY -= labelText.getWidth() + 1;
			}
			if (angle == 180)
			{
				labelX += labelText.getWidth() / 2;
			}

			if (angle == 270)
			{
				labelX -= labelText.getHeight() / 2;
				labelY -= 1;
			}

			if (angle == 360 || angle == 0)
			{
				labelX -= labelText.getWidth() / 2;
				labelY -= labelText.getHeight() + 1.5f;
				
			}

			if (angle < 90 && angle > 0)
			{
				labelX -= cosAngle*labelText.getWidth();
				labelY -= sinAngle*-1.0f*labelText.getWidth();

				labelX += sinAngle*-1.0f*labelText.getHeight();
				labelY -= (float)(cosAngle*(1.2*labelText.getHeight()));
			}

			if (angle > 90 && angle < 180)
			{
				labelY -= sinAngleTemp*(labelText.getWidth()+1.0f);
				labelX = labelX + cosAngle*-1.0f*labelText.getWidth() + (float)((cosAngle+1.0f)*(-1.0f*font.getDescender(fontSize))*1.6);
				labelY += (sinAngle+1.0f)*(-1.0f*font.getDescender(fontSize));
			}

			if (angle > 180 && angle < 270)
			{	
				labelX -= (cosAngle+1.0f)*(-1.0f*font.getDescender(fontSize))/2f;
				labelY -= (cosAngle+1.0f)*(-1.0f*font.getDescender(fontSize))/2f;
			}

			if (angle > 270 && angle < 360)
			{	
				labelY -= cosAngle*labelText.getHeight() + sinAngle*(-1.0f*font.getDescender(fontSize))/2f;
				labelX -= sinAngle*labelText.getHeight() - sinAngle*(-1.0f*font.getDescender(fontSize));
			}

		}

		// The rotation uses cos, sin, -sin and cos at the label's own point, and the text is drawn
		// at that same point; resetDimensions follows so that only this label's drawing falls
		// between the two calls.
		pageWriter.setDimensionsSimpleRotate(labelX, labelY, cosAngle, sinAngle, sinAngleTemp, cosAngle );
		labelText.draw(pageWriter, labelX, labelY, TextAlign.LEFT, getTextColor(), null, 0, false, false, false);
		pageWriter.resetDimensions();
	}
}
