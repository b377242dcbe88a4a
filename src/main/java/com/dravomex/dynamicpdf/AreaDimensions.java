package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * A coordinate system: an edge rectangle and the body inside it, with the
 * translation of its coordinates to PDF coordinates.
 */
public abstract class AreaDimensions {
	private final Dimensions edge;
	private final Dimensions body;

	protected AreaDimensions(Dimensions body) {
		this(body, body);
	}

	protected AreaDimensions(Dimensions edge, Dimensions body) {
		this.edge = edge;
		this.body = body;
	}

	public Dimensions getEdge() {
		return edge;
	}

	public Dimensions getBody() {
		return body;
	}

	public float getWidth() {
		return edge.getWidth();
	}

	public float getHeight() {
		return edge.getHeight();
	}

	public float getLeftMargin() {
		return body.getLeft() - edge.getLeft();
	}

	public void setLeftMargin(float margin) {
		body.setLeft(edge.getLeft() + margin);
	}

	public float getTopMargin() {
		return body.getTop() - edge.getTop();
	}

	public void setTopMargin(float margin) {
		body.setTop(edge.getTop() + margin);
	}

	public float getRightMargin() {
		return edge.getRight() - body.getRight();
	}

	public void setRightMargin(float margin) {
		body.setRight(edge.getRight() - margin);
	}

	public float getBottomMargin() {
		return edge.getBottom() - body.getBottom();
	}

	public void setBottomMargin(float margin) {
		body.setBottom(edge.getBottom() - margin);
	}

	/**
	 * Gets the PDF x coordinate of an x measured from the body's left.
	 */
	public float getPdfX(float x) {
		return body.getLeft() + x;
	}

	/**
	 * Gets the PDF y coordinate of a y measured down from the body's top.
	 */
	public float getPdfY(float y) {
		return edge.getBottom() - body.getTop() - y;
	}

	public float toPdfX(float x) {
		return getPdfX(x);
	}

	public float toPdfY(float y) {
		return getPdfY(y);
	}

	public float getScaleX() {
		return 1.0F;
	}

	public float getScaleY() {
		return 1.0F;
	}

	public float getHorizontalScale() {
		return getScaleX();
	}

	public float getVerticalScale() {
		return getScaleY();
	}

	/**
	 * Gets the x of a point of this area in the page's default coordinates, as
	 * annotations are placed.
	 */
	public float convertX(float x) {
		AreaDimensions parent = getParent();
		return parent == null ? getPdfX(x) : parent.convertX(translateX(x));
	}

	public float convertY(float y) {
		AreaDimensions parent = getParent();
		return parent == null ? getPdfY(y) : parent.convertY(translateY(y));
	}

	public float getPdfEdgeX(float x) {
		return convertX(x);
	}

	public float getPdfEdgeY(float y) {
		return convertY(y);
	}

	public float getPdfRight(float x) {
		return convertX(x);
	}

	public float getPdfBottom(float y) {
		return convertY(y);
	}

	public float getPdfX2(float x) {
		return convertX(x);
	}

	public float getPdfY2(float y) {
		return convertY(y);
	}

	public AreaDimensions getParent() {
		return null;
	}

	public float getPageWidth() {
		return getWidth();
	}

	public float getPageHeight() {
		return getHeight();
	}

	/**
	 * Gets the x of a point of this area in its parent's coordinates.
	 */
	public float translateX(float x) {
		return body.getLeft() + x;
	}

	public float translateY(float y) {
		return body.getTop() + y;
	}

	public float getOuterX(float x) {
		return translateX(x);
	}

	public float getOuterY(float y) {
		return translateY(y);
	}

	/**
	 * Gets the x, in the given area's coordinates, of a shape's point of this area.
	 */
	public float translateShapeX(AreaDimensions area, float x, float y) {
		return body.getLeft() + x;
	}

	public float translateShapeY(AreaDimensions area, float x, float y) {
		return body.getTop() + y;
	}

	public float getRotatedX(AreaDimensions area, float x, float y) {
		return translateShapeX(area, x, y);
	}

	public float getRotatedY(AreaDimensions area, float x, float y) {
		return translateShapeY(area, x, y);
	}

	public float getLeftOffset(AreaDimensions edge, float left, float right) {
		return toPdfX(left);
	}

	public float getTopOffset(AreaDimensions edge, float top, float bottom) {
		return toPdfY(bottom);
	}

	public AreaDimensions unsupported() {
		return this;
	}

	/**
	 * Writes the operators that set up this area's coordinate system.
	 */
	public void beginTransform(OperatorWriter writer) {
	}

	public void endTransform(OperatorWriter writer) {
	}

	public void writeBeginTransform(OperatorWriter writer) {
		beginTransform(writer);
	}

	public void writeEndTransform(OperatorWriter writer) {
		endTransform(writer);
	}

	public void writeLeadingOperators(OperatorWriter writer) {
		beginTransform(writer);
	}

	public void writeTrailingOperators(OperatorWriter writer) {
		endTransform(writer);
	}
}
