package com.dravomex.dynamicpdf.pageelements;

/**
 * An element placed at an x, y coordinate.
 */
public interface ICoordinate {
	float getX();

	void setX(float x);

	float getY();

	void setY(float y);
}
