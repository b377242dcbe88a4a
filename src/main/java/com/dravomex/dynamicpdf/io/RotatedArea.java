package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

/**
 * Represents a rotated area.
 */
class RotatedArea extends AreaDimensions
{
	private static final String[] messages;
	private AreaDimensions base;
	private float cosA;
	private float sinA;
	private float negSinA;
	private float cosB;
	
    static {
        {
            int position = -1;
            char length = '8';
            int counter = 0;
            String[] array = new String[2];

            while (true)
            {
                position++;
                int end = length + position;
                array[counter++] = decode(157, toChars("".substring(position, end)));
                if (end >= 113)
                {
                    break;
                }
                length = "".charAt(end);
                position = end;
            }
            messages = array;
        }
    }

    /**
     * Constructor that accepts an area dimensions parent, a width and height and a rotation angle
     * @param parent parent area dimensions
     * @param width width for rotated object
     * @param height height for rotated object
     * @param angle rotated angle in degrees
     */
    RotatedArea(AreaDimensions parent, float width, float height, float angle)
    {
		super(new Dimensions(-width, 0, 0, height));
		this.base = parent;

        // degrees to radians
        double angle2 = -angle * 0.017453292519943295;

        cosA = (float)Math.cos(angle2);
		sinA = (float)Math.sin(angle2);
		negSinA = -sinA;
        cosB = cosA;
    }

    /**
     * Constructor that accepts an area dimensions parent, a width and height and a rotation matrix.
     * @param _parent parent area dimensions
     * @param width width for rotated object
     * @param height height for rotated object
     * @param _cosA cos for row1col1 in the translation matrix
     * @param _sinA same for row 1col2
     * @param _negSinA same for row2col1
     * @param _cosB same for row2col2
     */
    RotatedArea(AreaDimensions _parent, float width, float height, float _cosA, float _sinA, float _negSinA, float _cosB)
    {
		super(new Dimensions(-width, 0, 0, height));

        this.base = _parent;

        cosA = _cosA;
        sinA = _sinA;
        negSinA = _negSinA;
        cosB = _cosB;
    }

    /**
     * Not supported for rotated areas.
     * @param x x value
     * @return never returns
     */
    @Override
    public float translateX(float x)
	{
        throw new GeneratorException(messages[1]);
	}

    /**
     * Translates the x value relative to a shape's origin using the parent area.
     * @param obj the shape for which the x is being translated
     * @param x x value on the shape being translated
     * @param y y value on the shape being translated
     * @return translated x value
     */
    @Override
	public float translateShapeX(AreaDimensions obj, float x, float y)
	{
        return getParent().translateShapeX(obj, x, y);
	}

    /**
     * returns the parent AreaDimensions
     * @return AreaDimensions of the parent
     */
    @Override
    public AreaDimensions getParent()
	{
        return base;
    }

    /**
     * Sets up the graphics state for rotating elements
     * @param writer pdf content writer
     */
    @Override
    public void beginTransform(OperatorWriter writer)
	{
		writer.write_q_(true);
        writer.write_cm(base.getPdfX(-getEdge().getLeft()), base.getPdfY(getEdge().getBottom()));
		writer.write_cm(cosA, sinA, negSinA, cosB);
	}

    /**
     * Returns the horizontal scale of the parent area
     * @return horizontal scale
     */
    @Override
    public float getScaleX()
	{
        return base.getScaleX();
	}

    /**
     * Not supported for rotated areas.
     * @param y y value
     * @return never returns
     */
    @Override
    public float translateY(float y)
	{
        throw new GeneratorException(messages[0]);
	}

    /**
     * Translates the y value relative to a shape's origin using the parent area.
     * @param obj the shape for which the y is being translated
     * @param x x value on the shape being translated
     * @param y y value on the shape being translated
     * @return translated y value
     */
    @Override
    public float translateShapeY(AreaDimensions obj, float x, float y)
	{
        return getParent().translateShapeY(obj, x, y);
	}

    /**
     * Restores the previous graphics state
     * @param writer pdf content writer
     */
    @Override
    public void endTransform(OperatorWriter writer)
	{
        writer.write_Q(true);
	}

    /**
     * Returns the vertical scale of the parent area
     * @return vertical scale
     */
    @Override
    public float getScaleY()
	{
        return base.getScaleY();
	}

    private static char[] toChars(String str)
    {
        char[] source = str.toCharArray();

        if (source.length < 2)
        {
            source[0] ^= 0x5b;
        }
        return source;
    }

    private static String decode(int cypher, char[] source)
    {
        int k = 0;

        for (int sourceLength = source.length; sourceLength > k; k++)
        {
            char curChar = source[k];
            int mask;
            switch (k % 7)
            {
                case 0: mask = 77; break;
                case 1: mask = 14; break;
                case 2: mask = 126; break;
                case 3: mask = 99; break;
                case 4: mask = 77; break;
                case 5: mask = 28; break;
                default: mask = 91; break;
            }
            source[k] = (char) (curChar ^ (cypher ^ mask));
        }
        return new String(source).intern();
    }

}
