/*
 * Builds a PDF shading pattern that blends linearly from one device colour to another along the
 * line between two points, and writes it as one object. The Gradient constructor converts page
 * coordinates to PDF coordinates and passes them to the coordinate constructor, which stores them
 * unchanged for draw.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The shading pattern of a gradient: an axial shading between two points in PDF
 * coordinates, from one colour to the other.
 */
public class GradientResource extends Resource {
	private static final byte[] patternName = StructureElement.toBytes("Pattern");
	private static final byte[] patternTypeKey = StructureElement.toBytes("PatternType");
	private static final byte[] shadingKey = StructureElement.toBytes("Shading");
	private static final byte[] shadingTypeKey = StructureElement.toBytes("ShadingType");
	private static final byte[] coordsKey = StructureElement.toBytes("Coords");
	private static final byte[] functionKey = StructureElement.toBytes("Function");
	private static final byte[] functionTypeKey = StructureElement.toBytes("FunctionType");
	private static final byte[] domainKey = StructureElement.toBytes("Domain");
	private static final byte[] c0Key = StructureElement.toBytes("C0");
	private static final byte[] c1Key = StructureElement.toBytes("C1");
	private static final byte[] nKey = { 'N' };
	private static final byte[] extendKey = StructureElement.toBytes("Extend");
	private final float x1;
	private final float y1;
	private final float x2;
	private final float y2;
	private final DeviceColor color1;
	private final DeviceColor color2;

	/**
	 * Each point goes through getPdfX and getPdfY, so the stored coordinates are already in PDF
	 * space and draw writes them as they are.
	 */
	public GradientResource(PageWriter writer, Gradient gradient) {
		this(writer, writer.getDimensions().getPdfX(gradient.getX1()), writer.getDimensions().getPdfY(gradient.getY1()),
				writer.getDimensions().getPdfX(gradient.getX2()), writer.getDimensions().getPdfY(gradient.getY2()),
				gradient.getColor1(), gradient.getColor2());
	}

	public GradientResource(PageWriter writer, float x1, float y1, float x2, float y2, DeviceColor color1,
			DeviceColor color2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.color1 = color1;
		this.color2 = color2;
	}

	/**
	 * Tells whether the shading runs between the given points.
	 */
	public boolean dimensionsEquals(float x1, float y1, float x2, float y2) {
		// Uses exact float equality, so points that differ only by rounding do not match.
		return this.x1 == x1 && this.y1 == y1 && this.x2 == x2 && this.y2 == y2;
	}

	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(patternName);
		writer.writeName(patternTypeKey);
		writer.writeNumber(2);
		writer.writeName(shadingKey);
		writer.writeDictionaryOpen();
		writer.writeName(shadingTypeKey);
		// ShadingType 2 is an axial shading: the colour varies along the Coords axis and stays
		// constant across it.
		writer.writeNumber(2);
		writer.writeName(text_ColorSpace);
		// The colour space comes from color1 alone and C1 is read in it too, so color2 must have
		// the same number of components.
		color1.getColorSpace().drawColorSpace(writer);
		writer.writeName(coordsKey);
		writer.writeArrayOpen();
		writer.writeNumber(x1);
		writer.writeNumber(y1);
		writer.writeNumber(x2);
		writer.writeNumber(y2);
		writer.writeArrayClose();
		writer.writeName(functionKey);
		writer.writeDictionaryOpen();
		writer.writeName(functionTypeKey);
		// FunctionType 2 with Domain [0 1] and N 1 interpolates linearly: black to white gives 0.5
		// 0.5 0.5 halfway between the points.
		writer.writeNumber(2);
		writer.writeName(domainKey);
		writer.writeArrayOpen();
		writer.writeNumber(0);
		writer.writeNumber(1);
		writer.writeArrayClose();
		writer.writeName(c0Key);
		color1.drawArray(writer);
		writer.writeName(c1Key);
		color2.drawArray(writer);
		writer.writeName(nKey);
		writer.writeNumber(1);
		writer.writeDictionaryClose();
		writer.writeName(extendKey);
		writer.writeArrayOpen();
		// Both Extend flags are true, so the end colours continue past the two points instead of
		// leaving that area unpainted.
		writer.writeBoolean(true);
		writer.writeBoolean(true);
		writer.writeArrayClose();
		// The first close ends the shading dictionary and the second the pattern dictionary; the
		// function dictionary was closed above.
		writer.writeDictionaryClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
