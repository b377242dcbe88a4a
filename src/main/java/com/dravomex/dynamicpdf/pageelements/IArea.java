package com.dravomex.dynamicpdf.pageelements;

/**
 * An element with a width and a height.
 */
public interface IArea {
	float getWidth();

	void setWidth(float width);

	float getHeight();

	void setHeight(float height);
}
