/*
 * Keeps an axis's labels in insertion order, along with the font, size and colour the axis gives
 * the labels it makes itself. It also holds measured maxima and a wrap flag, which are set from
 * outside. getValueList reads each label's plot value and skips those reporting Float.MIN_VALUE,
 * so labels without a value take no place in that list. The plot, start and end value hooks here
 * all defer to the label itself.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.pageelements.charting.Axis;

import java.util.ArrayList;

/**
 * The labels of an axis and the text style they take by default.
 */
public class AxisLabelList {
	/**
	 * Raw list of AxisLabel. getLabel casts on read, so any other object put in through getItems
	 * or setItems fails there with ClassCastException.
	 */
	private ArrayList items = new ArrayList();
	private Axis axis;
	private Font font;
	private float fontSize;
	private Color textColor;
	private float maxLabelWidth;
	private float maxLabelHeight;
	private float width;
	private boolean wrapText;

	public AxisLabelList() {
	}

	public void add(AxisLabel label) {
		items.add(label);
	}

	public int size() {
		return items.size();
	}

	public AxisLabel getLabel(int index) {
		return (AxisLabel) items.get(index);
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Replaces the list itself, not its contents, so later add calls go into the list the caller
	 * passed in.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	Axis getAxis() {
		return axis;
	}

	public void setAxis(Axis axis) {
		this.axis = axis;
	}

	float getPlotValue(AxisLabel label) {
		return label.getPlotValue();
	}

	float getStartValue(AxisLabel label) {
		return label.getPlotValue();
	}

	float getEndValue(AxisLabel label) {
		return label.getPlotValue();
	}

	/** The values the labels are plotted at. */
	ArrayList getValueList() {
		ArrayList values = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			// Float.MIN_VALUE marks a label with no value. For example, an IndexedXAxisLabel at 3
			// adds 3.0, while a plain AxisLabel reports MIN_VALUE and is left out.
			if (getLabel(i).getPlotValue() != Float.MIN_VALUE) {
				values.add(new Float(getLabel(i).getPlotValue()));
			}
		}
		return values;
	}

	/** How far the labels reach before the start of the axis. */
	float getStartExtent() {
		return 0;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public Color getTextColor() {
		return textColor;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public float getMaxLabelWidth() {
		return maxLabelWidth;
	}

	public void setMaxLabelWidth(float maxLabelWidth) {
		this.maxLabelWidth = maxLabelWidth;
	}

	public float getMaxLabelHeight() {
		return maxLabelHeight;
	}

	public void setMaxLabelHeight(float maxLabelHeight) {
		this.maxLabelHeight = maxLabelHeight;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public boolean getWrapText() {
		return wrapText;
	}

	public void setWrapText(boolean wrapText) {
		this.wrapText = wrapText;
	}
}
