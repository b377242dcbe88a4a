package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.PlotArea;

/**
 * Represents a list of labels of the x-axis.
 * 
 */
public class XAxisLabelList extends AxisLabelList 
{
	/** The angle to rotate X Axis labels. */
	private int angle = 0;
	/** The initial angle in radians, negated. */
	double angleRadians;
	/** Sin(-angle).*/
	private float sinAngle;
	/** Cos(-angle).*/
	private float cosAngle;
	/** Negated sine term of the rotation. */
	private float negSinAngle;
	/** Cosine term of the rotation. */
	private float rotCosTerm;

	/**
	 * Creates a new XAxisLabelList.
	 * 
	 */
	XAxisLabelList()
	{
		angleRadians = -angle*(Math.PI/180);
		cosAngle = (float)Math.cos(angleRadians);
		sinAngle = (float)Math.sin(angleRadians);
		negSinAngle = -sinAngle;
		rotCosTerm = cosAngle;
	}

	/**
	 * Gets the maximum width of the labels.
	 * 
	 * @param fontSize
	 *            The font size.
	 */
	float getMaxLabelWidth(float fontSize) {
		float maxRleLabelSize = 0f;

		for (int i=0; i<size(); i++)
		{
			AxisLabel axisLabel = getLabel(i);

			if( getPlotValue(axisLabel) != Float.MIN_VALUE)
			{
				axisLabel.applyFontSize(fontSize);
				axisLabel.applyWrapText( this.getWrapText() );
				if (maxRleLabelSize < axisLabel.getRotatedExtent(cosAngle, sinAngle) )
					maxRleLabelSize = (float)axisLabel.getRotatedExtent(cosAngle, sinAngle);			
			}
		}
		return maxRleLabelSize;
	}

	/**
	 * Draws the labels on X axis.
	 * 
	 * @param pageWriter
	 *            The page writer.
	 * @param plotArea
	 *            The plot area of chart.
	 * @param xAxis
	 *            The XAxis of the chart.
	 */
	void drawLabels(PageWriter pageWriter, PlotArea plotArea, XAxis xAxis) {
		for (int i = 0; i < this.size(); i++) {
			XAxisLabel labelCell = (XAxisLabel) getLabel(i);

			float value = getPlotValue(labelCell);
			if( value != Float.MIN_VALUE)
				labelCell.drawRotated(pageWriter, plotArea, xAxis, value, angle, cosAngle, sinAngle, getWrapText());
		}
	}

	/**
	 * Gets the start vertical extent of the bounding box of all labels. 
	 */
	@Override
	float getStartExtent() 
	{
		if (getAxis()==null || getValueList()==null || getValueList().isEmpty() )
			return 0;
		
		if (getAxis().getTickOffset()!= 0)
			return 0;
	
		for (int i=0;i<size();i++)
		{
			AxisLabel axisLabel = getLabel(i);
	  	if (getStartValue(axisLabel) == getAxis().getMinimum())
	  	{
	  		return axisLabel.getRotatedStartExtent(angle, cosAngle, sinAngle);
	  	}
		}
		return 0;
	}

	/**
	 * 	Gets the end vertical extent of the bounding box of all labels. 
	 */
	float getEndExtent() {
		if (getAxis() == null || getValueList() == null || getValueList().size() == 0)
			return 0;

		if (getAxis().getTickOffset() != 0){
			return 0;
		}


		for (int i = 0; i < this.size(); i++) {
			AxisLabel axisLabel = getLabel(i);
	    if (getEndValue(axisLabel) == getAxis().getMaximum()){
	      return axisLabel.getRotatedStartExtent(angle, cosAngle, sinAngle);
	    }
		}
		return 0;
	}

	/**
	 *	Gets the top vertical extent of the bounding box of all labels. 
	 */
	float getTopExtent() {
		if (getAxis()==null || getValueList()==null || getValueList().isEmpty() )
			return 0;
		
		if (getAxis().getTickOffset()!= 0){
			return 0;
		}
		for (int i=0; i < this.size(); i++)
		{
			AxisLabel axisLabel = getLabel(i);
    	if (getEndValue(axisLabel) == getAxis().getMaximum()){
    		return axisLabel.getRotatedTopExtent(angle, cosAngle, sinAngle);
    	}
		}
		return 0;
	}	
	
	/**
	 * Gets the angle of rotation for X axis.
	 */
	public int getAngle()
	{
		return this.angle;
	}
	
	/**
	 * Sets the angle of rotation for X axis.
	 */
	public void setAngle(int angle)
	{
		this.angle = angle;

		int tempnum = this.angle;
		if( (tempnum < -360) || (tempnum > 360))
			tempnum = tempnum % 360;
		if( tempnum < 0)
			tempnum += 360;
		
		double tempDoub = -tempnum*(Math.PI/180);
		cosAngle = (float)Math.cos(tempDoub);
		sinAngle = (float)Math.sin(tempDoub);
		negSinAngle  = -sinAngle;
		rotCosTerm = cosAngle;
	}
	
}
