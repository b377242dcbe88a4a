package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.TiffInputStream;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents a list of ImageData objects representing Tiff images We
 * make a seperate ImageData object for each page in a Tiff file.
 */
public class TiffImageDataList
{
	private static final String	ERROR_PREFIX	= decodeString(160, toCharArray(""));
	private ArrayList			images			= new ArrayList();
	private TiffImageData		firstImage;
	private boolean				subImagesLoaded	= false;
	private TiffInputStream		source;

	TiffImageDataList(TiffInputStream source, TiffImageData firstImage)
	{
		this.source = source;
		this.firstImage = firstImage;
		images.add(firstImage);
	}

	private static String decodeString(int initialKey, char[] encrypted)
	{
		int length = encrypted.length;
		for (int i = 0; i < length; i++)
		{
			char c = encrypted[i];

			switch (i % 7)
			{
				case 0:
					c ^= 197;
					break;
				case 1:
					c ^= 45;
					break;
				case 2:
					c ^= 19;
					break;
				case 3:
					c ^= 186;
					break;
				case 4:
					c ^= 91;
					break;
				case 5:
					c ^= 153;
					break;
				default:
					c ^= 181;
			}

			encrypted[i] = (char) (c ^ initialKey);
		}

		return new String(encrypted).intern();
	}

	private void loadSubImages()
	{
		boolean k = ImageData.getLoopFlag();
		if (!subImagesLoaded)
		{
			TiffImageData tid = firstImage.getNextImage();
			while (tid != null)
			{
				images.add(tid);
				tid = tid.getNextImage();

				if (!k)
				{
					break;
				}
			}
			subImagesLoaded = true;
		}
	}

	private static char[] toCharArray(String str)
	{
		char[] arr = str.toCharArray();
		if (arr.length < 2)
		{
			arr[0] ^= 0xb5;
		}

		return arr;
	}

	/**
	 * Return an Iterator of ImageData objects
	 * 
	 * @return An Iterator object containing ImageData objects
	 */
	public Iterator getIterator()
	{
		loadSubImages();
		return images.iterator();
	}

	/**
	 * Gets the ImageData at the specified index
	 * 
	 * @param index
	 *            The index of the desired ImageData object
	 * @return The TiffImageData at the specified index
	 */
	public TiffImageData getTiffImageData(int index)
	{
		if (index > 0)
		{
			loadSubImages();
		}
		try
		{
			return (TiffImageData) images.get(index);
		}
		catch (IndexOutOfBoundsException exc)
		{
			throw new GeneratorException(ERROR_PREFIX + exc);
		}
	}

	/**
	 * Gets the number of images contained within the .tiff file
	 * 
	 * @return The number of images
	 */
	public int size()
	{
		loadSubImages();
		return images.size();
	}
}
