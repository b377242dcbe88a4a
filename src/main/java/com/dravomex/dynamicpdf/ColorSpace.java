package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The <code>ColorSpace</code> class represents the color space used to define a color.
 */
public abstract class ColorSpace extends Resource
{
	private static final String notSupportedMessage = decode(151, toChars(""));
	private static ColorSpace deviceGray = new ByteColorSpace(new byte[] {});
	private static ColorSpace deviceRgb = new ByteColorSpace(new byte[] {});
	private static ColorSpace deviceCmyk = new ByteColorSpace(new byte[] {});
	private static ColorSpace pattern = null;

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		{
			chars[0] = (char)(chars[0] ^ (char)114);
		}
		return chars;
	}

	private static String decode(int code, char[] chars)
	{
		int length = chars.length;
		char sp;
		char key;
		for (int i = 0; (length > i); i++)
		{
			sp = chars[i];
			switch (i % 7)
			{
				case (0):
				{
					key = (char)209;
					break;
				}
				case (1):
				{
					key = (char)81;
					break;
				}
				case (2):
				{
					key = (char)29;
					break;
				}
				case (3):
				{
					key = (char)112;
					break;
				}
				case (4):
				{
					key = (char)223;
					break;
				}
				case (5):
				{
					key = (char)66;
					break;
				}
				default:
				{
					key = (char)114;
					break;
				}
			}
			chars[i] = (char)(sp ^ (key ^ code));
		}
		return new String(chars).intern();
	}

	private static GeneratorException passThrough(GeneratorException exception)
	{
		return exception;
	}

	/**
    * Gets a <code>ColorSpace</code> representing the DeviceCMYK color space.
    */
	public static ColorSpace getDeviceCmyk()
	{
		return deviceCmyk;
	}

	/**
    * Gets a <code>ColorSpace</code> representing the DeviceGray color space.
    */
	public static ColorSpace getDeviceGray()
	{
		return ColorSpace.deviceGray;
	}

	/**
    * Gets a <code>ColorSpace</code> representing the DeviceRGB color space.
    */
	public static ColorSpace getDeviceRgb()
	{
		return deviceRgb;
	}

	/**
    * Gets a <code>ColorSpace</code> representing the Pattern color space.
    */
	public static ColorSpace getPattern()
	{
		try
		{
			if (ColorSpace.pattern == null)
			{
				ColorSpace.pattern = new ByteColorSpace(new byte[] {});
			}
		}
		catch (GeneratorException ex)
		{
			throw passThrough(ex);
		}
		return ColorSpace.pattern;
	}

	/**
    * Not supported for a <code>ColorSpace</code>; always throws a <code>GeneratorException</code>.
    * @param writer <code>DocumentWriter</code> to write the <code>ColorSpace</code> object to.
    */
	@Override
	public void draw(DocumentWriter writer)
	{
		throw new GeneratorException(notSupportedMessage);
	}

	/**
    * Writes the <code>ColorSpace</code> object to the specified <code>DocumentWriter</code>.
    * @param writer <code>DocumentWriter</code> to write the <code>ColorSpace</code> object to.
    */
	public abstract void drawColorSpace(DocumentWriter writer);

	/**
    * Writes the resource name of the <code>ColorSpace</code>.
    * @param writer <code>PageWriter</code> to write the <code>ColorSpace</code> object to.
    */
	public abstract void drawName(PageWriter writer);

}
