package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.AxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.DateTimeYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.IndexedYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.NumericYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageXAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.PercentageYAxisLabel;
import com.dravomex.dynamicpdf.pageelements.charting.axes.XAxisLabelList;
import com.dravomex.dynamicpdf.pageelements.charting.series.XYSeries;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The base class of all axes displayed in charts.
 */
public abstract class Axis
{

	private float labelOffset;

	private PlotArea plotArea;

	/**
	 * Holds the label list pattern of the axis.
	 */
	protected String labelListFormat;

	/**
	 * Provides access to the list of labels.
	 */
	protected AxisLabelList labels;

	/**
	 * Gets or sets the color of the axis.
	 */
	private Color lineColor = Grayscale.getBlack();

	/**
	 * Gets or sets the line style of the axis.
	 */
	private LineStyle lineStyle = LineStyle.getSolid();

	/**
	 * Gets or sets the line width of the axis.
	 */
	private float lineWidth = 1;

	/**
	 * Zero means no tick offset has been chosen; applyDefaultTickOffset turns it into 0.5.
	 */
	private float tickOffset = 0f;

	/**
	 * Gets or sets a value that indicates whether the axis is visible.
	 */
	private boolean visible = true;

	/**
	 *  Holds the interval between the minimum and maximum axis values.
	 */
	protected float interval = 0f;

	/**
	 *  Holds the offset value for the axis.
	 */
	protected float offset = 0f;

	/**
	 *  Holds the minimum value for the axis.
	 */
	protected float minimum = Float.MAX_VALUE;

	/**
	 *  Holds the maximum value for the axis.
	 */
	protected float maximum = -Float.MAX_VALUE;

	/**
	 *  Holds the maximum date value for the axis.
	 */
	protected Calendar maximumDate = null;

	/**
	 *  Holds the minimum date value for the axis.
	 */
	protected Calendar minimumDate = null;

	/**
	 *  Indicates whether the interval was set explicitly.
	 */
	protected boolean changeInterval = false;

	/**
	 * Decides whether two labels share a position. Numeric and percentage labels match only on
	 * equal values. Date-time labels match on equal values combined with an equal index or an
	 * index gap below interval. Indexed labels match on equal values or a value gap below
	 * interval. Labels of different kinds never match.
	 */
	private boolean labelsOverlap(AxisLabel label1, AxisLabel label2)
	{

		int loopFlag = PlotAreaElement.getLoopFlag();

		boolean isDup = false;

		if (label1 instanceof NumericYAxisLabel && label2 instanceof NumericYAxisLabel)
		{
			if (((NumericYAxisLabel)label1).getValue() != ((NumericYAxisLabel)label2).getValue())
			{
				return isDup;
			}
			if (loopFlag != 0)
			{
				return true;
			}
			isDup = true;
		}

		if (label1 instanceof NumericXAxisLabel && label2 instanceof NumericXAxisLabel)
		{
			if (((NumericXAxisLabel)label1).getValue() != ((NumericXAxisLabel)label2).getValue())
			{
				return isDup;
			}
			if (loopFlag != 0)
			{
				return true;
			}
			isDup = true;

		}

		if (label1 instanceof DateTimeXAxisLabel && label2 instanceof DateTimeXAxisLabel)
		{
			if ((((DateTimeXAxisLabel)label1).getIndex() == ((DateTimeXAxisLabel)label2).getIndex())
			    && ((DateTimeXAxisLabel)label2).getValue().equals(((DateTimeXAxisLabel)label1).getValue()))
			{
				isDup = true;
			}
			else if (Math.abs(((DateTimeXAxisLabel)label1).getIndex() - ((DateTimeXAxisLabel)label2).getIndex()) < interval
			         && ((DateTimeXAxisLabel)label2).getValue().equals(((DateTimeXAxisLabel)label1).getValue()))
			{
				isDup = true;
			}

			if (loopFlag != 0)
			{
				return isDup;
			}
		}

		if (label1 instanceof DateTimeYAxisLabel && label2 instanceof DateTimeYAxisLabel)
		{

			if ((((DateTimeYAxisLabel)label1).getIndex() == ((DateTimeYAxisLabel)label2).getIndex())
			    && ((DateTimeYAxisLabel)label2).getValue().equals(((DateTimeYAxisLabel)label1).getValue()))
			{
				isDup = true;
			}
			else if (Math.abs(((DateTimeYAxisLabel)label1).getIndex() - ((DateTimeYAxisLabel)label2).getIndex()) < interval
			         && ((DateTimeYAxisLabel)label2).getValue().equals(((DateTimeYAxisLabel)label1).getValue()))
			{
				isDup = true;
			}

			if (loopFlag != 0)
			{
				return isDup;
			}
		}

		if (label1 instanceof PercentageXAxisLabel && label2 instanceof PercentageXAxisLabel)
		{
			if (((PercentageXAxisLabel)label1).getValue() != ((PercentageXAxisLabel)label2).getValue())
			{
				return isDup;
			}
			if (loopFlag != 0)
			{
				return true;
			}
			isDup = true;
		}

		if (label1 instanceof PercentageYAxisLabel && label2 instanceof PercentageYAxisLabel)
		{
			if (((PercentageYAxisLabel)label1).getValue() != ((PercentageYAxisLabel)label2).getValue())
			{
				return isDup;
			}
			if (loopFlag != 0)
			{
				return true;
			}
			isDup = true;
		}

		if (label1 instanceof IndexedXAxisLabel && label2 instanceof IndexedXAxisLabel)
		{

			if (((IndexedXAxisLabel)label1).getValue() == ((IndexedXAxisLabel)label2).getValue())
			{
				isDup = true;
			}
			else if (Math.abs(((IndexedXAxisLabel)label1).getValue() - ((IndexedXAxisLabel)label2).getValue()) < interval)
			{
				isDup = true;
			}

			if (loopFlag != 0)
			{
				return isDup;
			}
		}

		if (label1 instanceof IndexedYAxisLabel && label2 instanceof IndexedYAxisLabel)
		{

			if (((IndexedYAxisLabel)label1).getValue() == ((IndexedYAxisLabel)label2).getValue())
			{
				isDup = true;
			}
			else if (Math.abs(((IndexedYAxisLabel)label1).getValue() - ((IndexedYAxisLabel)label2).getValue()) < interval)
			{
				isDup = true;
			}

		}

		return isDup;
	}

	/**
	 * Attaches the list to this axis and fills its unset text colour, font and font size from the
	 * current labels; a font size of zero or less counts as unset. Maximum label width and height
	 * are always copied. Every label then takes the list's font, size and colour and is marked
	 * default, which overrides its own settings.
	 */
	private void initLabelList(AxisLabelList axisList)
	{

		int breakFlag = PlotAreaElement.getBreakFlag();

		axisList.setAxis(this);

		if (axisList.getTextColor() == null)
		{
			axisList.setTextColor(this.labels.getTextColor());
		}

		if (axisList.getFont() == null)
		{
			axisList.setFont(this.labels.getFont());
		}

		if (axisList.getFontSize() <= 0)
		{
			axisList.setFontSize(this.labels.getFontSize());
		}

		axisList.setMaxLabelWidth(this.labels.getMaxLabelWidth());
		axisList.setMaxLabelHeight(this.labels.getMaxLabelHeight());

		for (int i = 0; i < axisList.size(); ++i)
		{

			AxisLabel al = axisList.getLabel(i);
			al.setFont(axisList.getFont());
			al.setFontSize(axisList.getFontSize());
			al.setTextColor(axisList.getTextColor());
			al.setDefault(true);

			if (breakFlag != 0)
			{
				break;
			}

		}

	}

	/**
	 * Gets the labels of the axis.
	 */
	public AxisLabelList getLabels()
	{
		return this.labels;
	}

	/**
	 * Sets the tick offset of the axis.
	 */
	public void setTickOffset(float value)
	{
		tickOffset = value;
	}

	/**
	 * Sets the plot area of the axis.
	 */
	public void setPlotArea(PlotArea value)
	{
		plotArea = value;
	}

	/**
	 * Sets the labels of the axis.
	 */
	public void setLabels(AxisLabelList value)
	{

		int loopFlag = PlotAreaElement.getLoopFlag();

		boolean addIt = false;

		// This must run first: it resolves fonts and, when custom labels exist, leaves only those
		// in this.labels for the merge below.
		prepareLabels();

		// After this call every label in value is default, so only labels from the old list can be
		// custom.
		initLabelList(value);

		ArrayList toAdd = new ArrayList();

		for (int i = 0; i < this.labels.size(); i++)
		{

			AxisLabel seriesLabel = this.labels.getLabel(i);

			for (int j = 0; j < value.size(); j++)
			{

				AxisLabel defaultLabel = value.getLabel(j);

				addIt = labelsOverlap(seriesLabel, defaultLabel);

				// A custom label that falls on an existing position overwrites that label's text
				// and style instead of being added a second time.
				if (!seriesLabel.isDefault() && addIt == true)
				{
					defaultLabel.setText(seriesLabel.getText());
					defaultLabel.setFont(seriesLabel.getFont());
					defaultLabel.setFontSize(seriesLabel.getFontSize());
					defaultLabel.setTextColor(seriesLabel.getTextColor());
					defaultLabel.setDefault(seriesLabel.isDefault());
					if (loopFlag != 0)
					{
						break;
					}
				}

				if (loopFlag == 0)
				{
					break;
				}

			}

			if (!seriesLabel.isDefault() && addIt == false)
			{
				toAdd.add(seriesLabel);
			}

			if (loopFlag == 0)
			{
				break;
			}

		}

		for (int i = 0; i < toAdd.size(); i++)
		{

			AxisLabel label = (AxisLabel)toAdd.get(i);

			// The contains check keeps a label from being appended twice.
			if (!value.getItems().contains(label))
			{
				value.getItems().add(label);
			}

			if (loopFlag == 0)
			{
				break;
			}

		}

		// The cast assumes the current list is also an XAxisLabelList; otherwise it throws
		// ClassCastException.
		if (value instanceof XAxisLabelList)
		{
			((XAxisLabelList)value).setAngle(((XAxisLabelList)this.labels).getAngle());
		}

		value.setWidth(this.labels.getWidth());
		value.setWrapText(this.labels.getWrapText());

		// From here on, later calls see value as this.labels.
		this.labels = value;

	}

	/**
	 * Plots a series within an axis.
	 */
	public abstract void plotSeries(XYSeries value);

	/**
	 * Sets the minimum date of the axis.
	 */
	public void setMinimumDate(Calendar value)
	{
		minimumDate = value;
	}

	/**
	 * Gets a value that indicates the offset between the edge of the axis and the axis tick marks, in units.
	 */
	public float getTickOffset()
	{
		return tickOffset;
	}

	/**
	 * The interval between the minimum and maximum values of an axis.
	 */
	public void setInterval(float value)
	{
		// Records that the interval was set explicitly; computeNiceInterval writes the field
		// directly and leaves this flag alone.
		interval = value;
		changeInterval = true;
	}

	/**
	 * Sets the maximum date of the axis.
	 */
	public void setMaximumDate(Calendar value)
	{
		maximumDate = value;
	}

	/**
	 * The interval between the minimum and maximum values of an axis.
	 */
	public float getInterval()
	{
		return interval;
	}

	/**
	 * The minimum value of the axis.
	 */
	public void setMinimum(float value)
	{
		minimum = value;
	}

	public abstract void measure();

	/**
	 * The maximum value of the axis.
	 */
	public void setMaximum(float value)
	{
		maximum = value;
	}

	/**
	 * Gets the plot area of the axis.
	 */
	public PlotArea getPlotArea()
	{
		return plotArea;
	}

	/**
	 * Calculates an interval length based on round values, i.e. 1, 2 or 5 times a power of ten.
	 * @param value the value to derive the interval from
	 */
	public void computeNiceInterval(float value)
	{

		// Picks whichever candidate splits the value into the number of steps closest to ten. E.g.
		// for 37 the candidates 10, 5 and 2 give 3.7, 7.4 and 18.5 steps, so the interval becomes
		// 5.
		int loopFlag = PlotAreaElement.getLoopFlag();

		double pow = 10;
		boolean chosen = false;

		float valueChange = value;

		// Values between 0 and 1 are scaled to whole numbers by their count of decimal digits in
		// String.valueOf, e.g. 0.25 becomes 25. The interval is scaled back at the end, giving
		// 2/100 = 0.02.
		if (valueChange > 0 && valueChange < 1)
		{

			if (valueChange < 1)
			{
				String strValue = String.valueOf(valueChange);
				int strLen = strValue.substring(strValue.indexOf('.') + 1).length();
				double multiplier = Math.pow(10, strLen);
				valueChange = (float)(valueChange * multiplier);
			}

		}

		// A value of zero or below leaves numLen at 0, so the candidates become 0.1, 0.05 and
		// 0.02.
		int numLen = 0;
		if (valueChange > 0)
		{
			String numStr = String.valueOf(Math.round(valueChange)); //number of digits of the rounded value
			numLen = numStr.length();
		}

		//candidate intervals: 10^(n-1), 5*10^(n-2) and 2*10^(n-2)
		float d1 = (float)Math.pow(pow, numLen - 1);
		float d2 = (float)Math.pow(pow, numLen - 2) * 5;
		float d3 = (float)Math.pow(pow, numLen - 2) * 2;

		float result1 = Math.abs((valueChange / d1) - 10);
		float result2 = Math.abs((valueChange / d2) - 10);
		float result3 = Math.abs((valueChange / d3) - 10);

		float smallest = Math.min(Math.min(result1, result2), result3);

		if (smallest == result1)
		{
			interval = d1;
			chosen = loopFlag != 0;
		}
		if (!chosen && smallest == result2)
		{
			interval = d2;
			chosen = loopFlag != 0;
		}
		if (!chosen && smallest == result3)
		{
			interval = d3;
		}

		if (value > 0 && value < 1)
		{
			String strValue = String.valueOf(value);
			int strLen = strValue.substring(strValue.indexOf('.') + 1).length();
			interval = interval / (float)Math.pow(pow, strLen);
		}

	}

	/**
	 * Gets the minimum value of the axis.
	 */
	public float getMinimum()
	{
		return minimum;
	}

	/**
	 * Gets the maximum value of the axis.
	 */
	public float getMaximum()
	{
		return maximum;
	}

	/**
	 * Gets a label list pattern or text that is used by the settings of this axis.
	 */
	public String getLabelFormat()
	{
		return this.labelListFormat;
	}

	/**
	 * Gets a value that indicates the amount of space between the axis and the labels of the axis, in units.
	 */
	public float getLabelOffset()
	{
		return labelOffset;
	}

	/**
	 * Gets the color of the axis.
	 */
	public Color getLineColor()
	{
		return this.lineColor;
	}

	/**
	 * Gets the line style of the axis.
	 */
	public LineStyle getLineStyle()
	{
		return this.lineStyle;
	}

	/**
	 * Gets the line width of the axis.
	 */
	public float getLineWidth()
	{
		return this.lineWidth;
	}

	/**
	 * Gets the offset of the axis.
	 */
	public float getOffset()
	{
		return offset;
	}

	/**
	 * Gets the minimum date of the axis.
	 *
	 */
	public Calendar getMinimumDate()
	{
		return minimumDate;
	}

	/**
	 * Gets the maximum date of the axis.
	 *
	 */
	public Calendar getMaximumDate()
	{
		return maximumDate;
	}

	/**
	 * Gets a value that indicates whether the axis is visible.
	 *
	 */
	public boolean isVisible()
	{
		return visible;
	}

	public void applyDefaultTickOffset()
	{
		// Only a zero offset is replaced, so an explicitly set non-zero offset is kept.
		if (tickOffset == 0)
		{
			tickOffset = 0.5f;
		}
	}

	/**
	 * Fills unset list colour, font and size from the chart, so plotArea and its chart must be set
	 * beforehand. Custom labels take the list's values for whatever they leave unset.
	 */
	public void prepareLabels()
	{
		int loopFlag = PlotAreaElement.getLoopFlag();

		labels.setAxis(this);

		if (labels.getTextColor() == null)
		{
			labels.setTextColor(plotArea.getChart().getTextColor());
		}

		if (labels.getFont() == null)
		{
			labels.setFont(plotArea.getChart().getFont());
		}

		if (labels.getFontSize() <= 0)
		{
			labels.setFontSize(plotArea.getChart().getFontSize());
		}

		ArrayList al = new ArrayList();

		for (int j = 0; j < labels.size(); j++)
		{
			AxisLabel alToInit = labels.getLabel(j);
			if (!alToInit.isDefault())
			{

				if (alToInit.getFont() == null)
				{
					alToInit.setFont(labels.getFont());
				}

				if (alToInit.getFontSize() <= 0)
				{
					alToInit.setFontSize(labels.getFontSize());
				}

				if (alToInit.getTextColor() == null)
				{
					alToInit.setTextColor(labels.getTextColor());
				}

				al.add(alToInit);

			}

			if (loopFlag == 0)
			{
				break;
			}

		}

		// With no custom labels the list stays as it is; otherwise only the custom labels remain
		// and the default ones are dropped.
		if (!al.isEmpty())
		{
			labels.setItems(al);
		}

	}

	/**
	 * Sets a label list pattern or text that is used by the defaults of this axis.
	 *
	 */
	public void setLabelFormat(String value)
	{
		this.labelListFormat = value;
	}

	/**
	 * Sets a value that indicates the amount of space between the axis and the labels of the axis, in units.
	 *
	 */
	public void setLabelOffset(float value)
	{
		this.labelOffset = value;
	}

	/**
	 * Sets the color of the axis.
	 *
	 */
	public void setLineColor(Color value)
	{
		this.lineColor = value;
	}

	/**
	 * Sets the line style of the axis.
	 *
	 */
	public void setLineStyle(LineStyle value)
	{
		this.lineStyle = value;
	}

	/**
	 * Sets the line width of the axis.
	 */
	public void setLineWidth(float value)
	{
		this.lineWidth = value;
	}

	/**
	 * Sets the offset of the axis.
	 *
	 */
	public void setOffset(float value)
	{
		this.offset = value;
	}

	/**
	 * Sets a value that indicates whether the axis is visible.
	 *
	 */
	public void setVisible(boolean value)
	{
		this.visible = value;
	}

	/**
	 * Draws the axis line from x1, y1 to x2, y2 in the axis' line style.
	 */
	protected void drawLine(PageWriter writer, float x1, float y1, float x2, float y2)
	{
		writer.setGraphicsMode();
		writer.setLineStyle(getLineStyle());
		writer.setLineWidth(getLineWidth());
		writer.setStrokeColor(getLineColor());
		writer.write_m_(x1, y1);
		writer.write_l_(x2, y2);
		writer.write_S();
	}

	/**
	 * Points per value unit over the given length, the tick offset (in intervals) left free at both ends.
	 */
	protected float getScale(float length)
	{
		float range = maximum > minimum ? maximum - minimum : 1;
		return length / (range + 2 * getTickOffset());
	}

	/**
	 * Points per value unit.
	 */
	public abstract float getScale();

	public float getTickInterval()
	{
		return getInterval();
	}

	public float getIntervalSpacing()
	{
		return getInterval() * getScale();
	}

	public float getIntervalOffset()
	{
		return getTickOffset();
	}

	/**
	 * The value at the start of the axis, less than zero when the axis starts above zero.
	 */
	public float getBaseValue()
	{
		return maximum > minimum ? -minimum : 0;
	}

	public float l()
	{
		return getScale();
	}

	public float c()
	{
		return getInterval();
	}

	public float b()
	{
		return getTickOffset();
	}

	public Axis()
	{
	}

	/**
	 * Only offset is set; every other field keeps its default, e.g. a line width of 1 and a
	 * visible axis.
	 */
	public Axis(float offset)
	{
		this.offset = offset;
	}

}
