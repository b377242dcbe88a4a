package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A chart: an area of the page with paddings, the default text style of its titles and labels,
 * and its plot areas.
 */
public class Chart extends PageElement {
	private float x;
	private float y;
	private float width;
	private float height;
	private float padding = 5;
	private Font font = Font.getHelvetica();
	private float fontSize = 10;
	private Color textColor = Grayscale.getBlack();
	private PlotAreaList plotAreas = new PlotAreaList(this);

	public Chart(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public void draw(PageWriter writer) {
		plotAreas.updateSeries();
		plotAreas.draw(writer);
	}

	public PlotAreaList getPlotAreas() {
		return plotAreas;
	}

	/** The plot areas are laid out inside the chart when none is placed by hand. */
	boolean getAutoLayout() {
		return true;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getLeftPadding() {
		return padding;
	}

	public float getRightPadding() {
		return padding;
	}

	public float getTopPadding() {
		return padding;
	}

	public float getBottomPadding() {
		return padding;
	}

	public Font getFont() {
		return font;
	}

	public float getFontSize() {
		return fontSize;
	}

	public Color getTextColor() {
		return textColor;
	}
}
