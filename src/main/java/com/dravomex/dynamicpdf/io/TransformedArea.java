package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.GeneratorException;

/**
 * Represents a rotated and scaled area.
 */
class TransformedArea extends AreaDimensions
{
	private static final String[] messages;
	private AreaDimensions base;
	private float cosA;
	private float sinA;
	private float negSinA;
	private float cosB;
	private float scaleX;
	private float scaleY;
	private float heightUnit;
	private double negAngle;

	static
	{
		{
			int index = -1;
			char stringLength = '8';			
			int messageCount = 0;
			String[] array = new String[2];

			while(true)
			{
				index++;
				int end = stringLength + index;
				array[messageCount++] = decode(148, toChars("".substring(index, end)));
				if(end >= 113)
				{
					break;
				}
				stringLength = "".charAt(end);
				index = end;
			}
			messages = array;
		}
	}

	/**
	 * Constructor that accepts an area dimensions parent and a width and height
	 * @param parent parent area dimensions
	 * @param leftOffset offset to place the left origin of the translate and rotate matrix
	 * @param topOffset offset to place the top origin of the translate and rotate matrix
	 * @param width width for transformed object
	 * @param height height for transformed object
	 * @param angle rotated angle in degrees
	 * @param _scaleX horizontal scale
	 * @param _scaleY vertical scale
	 */
	TransformedArea(AreaDimensions parent, float leftOffset, float topOffset, float width, float height, float angle, float _scaleX, float _scaleY)
	{
		super(new Dimensions(leftOffset, topOffset, width + leftOffset, height + topOffset));

		base = parent;

        // degrees to radians
        double angle2 = -angle * 0.017453292519943295;

		cosA = (float)Math.cos(angle2);
		sinA = (float)Math.sin(angle2);
		negSinA = -sinA;
        cosB = cosA;
    
		scaleX = _scaleX;
		scaleY = _scaleY;
		
		heightUnit = height;
		negAngle = -angle2;
    }

    /**
     * Constructor that accepts an area dimensions parent, a width and height, and a translation matrix.
     * @param _parent parent area dimensions
     * @param width width for transformed object
     * @param height height for transformed object
     * @param _cosA cos for row1col1 in the translation matrix
     * @param _sinA same for row 1col2
     * @param _negSinA same for row2col1
     * @param _cosB same for row2col2
     * @param leftOffset left offset in the translate and rotate matrix
     * @param topOffset top offset in the translate and rotate matrix
     * @param _scaleX horizontal scale
     * @param _scaleY vertical scale
     */
    TransformedArea(AreaDimensions _parent, float leftOffset, float topOffset, float width, float height, float _cosA, float _sinA, float _negSinA, float _cosB, float _scaleX, float _scaleY)
	{
		super(new Dimensions(leftOffset, topOffset, width + leftOffset, height + topOffset));
        base = _parent;
		cosA = _cosA;
        sinA = _sinA;
        negSinA = _negSinA;
        cosB = _cosB;
		scaleX = _scaleX;
		scaleY = _scaleY;
		heightUnit = height;
		negAngle = -Math.atan2(_sinA, _cosA);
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
				case 0: mask = 21; break;
				case 1: mask = 91; break;
				case 2: mask = 54; break;
				case 3: mask = 72; break;
				case 4: mask = 81; break;
				case 5: mask = 146; break;
				default: mask = 116; break;
			}
			source[k] = (char) (curChar ^ (mask ^ cypher));
		}
		return new String(source).intern();
	}

	/**
	 * Not supported for transformed areas.
	 * @param x x value
	 * @return never returns
	 */
	@Override
	public float translateX(float x)
	{
        throw new GeneratorException(messages[1]);
	}

	/**
	 * Translates the x value relative to a shape's origin, applying scale and rotation.
	 * @param obj the shape for which the x is being translated
	 * @param x x value on the shape being translated
	 * @param y y value on the shape being translated
	 * @return translated x value
	 */
	@Override
	public float translateShapeX(AreaDimensions obj, float x, float y)
	{
        return getBody().getLeft() + (x * scaleX * (float)Math.cos(negAngle)) - (y * scaleY * (float)Math.sin(negAngle));
	}
	
	/**
	 * Returns the parent AreaDimensions
	 * @return AreaDimensions of the parent
	 */
	@Override
	public AreaDimensions getParent()
	{
		return base;
	}

	/**
	 * Sets up the graphics state for rotating and scaling elements
	 * @param writer pdf content writer
	 */
	@Override
	public void beginTransform(OperatorWriter writer)
	{
		float tx = heightUnit * scaleY;
		float translateX = sinA * tx + base.getPdfX(getEdge().getLeft());
		float translateY = tx - cosB * tx + base.getPdfY(getEdge().getTop() + tx);

		writer.write_q_(true);
        writer.write_cm(translateX, translateY);
		writer.write_cm(cosA, sinA, negSinA, cosB);
		writer.write_cm(scaleX, 0f, 0f, scaleY);
	}
	
	/**
	 * Returns the horizontal scale combined with the parent's
	 * @return horizontal scale
	 */
	@Override
	public float getScaleX()
	{
        return scaleX * base.getScaleX();
	}

	/**
	 * Not supported for transformed areas.
	 * @param y y value
	 * @return never returns
	 */
	@Override
	public float translateY(float y)
	{
        throw new GeneratorException(messages[0]);
	}

	/**
	 * Translates the y value relative to a shape's origin, applying scale and rotation.
	 * @param obj the shape for which the y is being translated
	 * @param x x value on the shape being translated
	 * @param y y value on the shape being translated
	 * @return translated y value
	 */
	@Override
	public float translateShapeY(AreaDimensions obj, float x, float y)
	{
        return getBody().getTop() + (x * scaleX * (float)Math.sin(negAngle)) + (y * scaleY * (float)Math.cos(negAngle));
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
	 * Returns the vertical scale combined with the parent's
	 * @return vertical scale
	 */
	@Override
	public float getScaleY()
	{
        return scaleY * base.getScaleY();
	}
	
	@Override
	public float getPdfX(float pdfx)
	{
        return pdfx;
	}
	
	@Override
	public float getPdfY(float pdfy)
	{
        return heightUnit - pdfy;
	}		

	private static char[] toChars(String str)
	{
		char[] returnValue = str.toCharArray();
		
		if(returnValue.length < 2 )
		{
			returnValue[0] ^= 0x74;
		}
		return returnValue;
	}

}
