/*
 * Reads a JPEG file or byte buffer into memory and parses its header markers to get the frame
 * size, bit depth, component count and a pixel-to-point scale. It then writes the untouched JPEG
 * bytes as the stream of a PDF image XObject. Both constructors call load, which fills the fields
 * that draw and the getters read later. A static initializer fills stringTable once; its entries
 * serve as the parse error message and as the names accepted by isValid(String).
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.FileRandomAccess;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class JpegImageData extends ImageData  
{
	private static final String[] stringTable = new String[4];
	private static byte[] filterBytes = new byte[0];
	private static byte[] decodeBytes = new byte[0];
	private int width = 0;
	private int height;
	private int bitsPerComponent;
	private int components;
	private byte[] data;
	private int requiredPdfObjects = 1;
	/**
	 * The default of 0.24 equals 72 / 300, the point size of one pixel at 300 dots per inch, kept
	 * when no density is read.
	 */
	private float scaleX = 0.24F;
	private float scaleY = 0.24F;

	JpegImageData(ByteArrayRandomAccess data)
	{
		load(data);
	}  
	
	public JpegImageData(String fileName) throws FileNotFoundException
	{
		FileInputStream fileStream = new FileInputStream(fileName);
		FileRandomAccess file = new FileRandomAccess(fileStream);
		load(file);
		file.close();
	}
	
	/**
	 * Maps a signed byte to 0..255, so 0xFF stored as -1 becomes 255 and compares correctly with
	 * the marker constants.
	 */
	private static int toUnsigned(byte b)
	{
		int toReturn = b;
		if(toReturn < 0){ toReturn += 256; }
		return toReturn;
	}
	
	// Reads the density fields of a JFIF APP0 segment and derives the scale from them.
	private void readDensity(ByteReader reader)
	{
		reader.skip(7);
		boolean flag = ImageData.parseFlag();
		byte d = reader.readByte();
		int x = reader.readShort();
		int y = reader.readShort();
		// Zero or negative densities cannot divide, so both scales fall back to 0.75 and the rest
		// is skipped.
		if((x <= 0) || (y <= 0)){ this.scaleX = (this.scaleY = 0.75F); return; }
		switch(d)
		{
			// Density unit 0 gives only an aspect ratio, e.g. x = y = 1 gives resolution 2 / 0.48
			// ≈ 4.17 and both scales 0.24.
			case 0:
				float ratio = 0.48F;
				float resolution = (x + y) / ratio;
				this.scaleX = (x / resolution);
				this.scaleY = (y / resolution);
				if(flag){ return; }
			// Unit 1 is dots per inch, so 72 / dpi gives points per pixel, e.g. 300 dpi gives
			// 0.24.
			case 1:
				this.scaleX = (72.0F / x);
				this.scaleY = (72.0F / y);
				if(flag){ return; }
			// Unit 2 is dots per centimetre, and 28.346457 is points per centimetre, e.g. 118
			// dots/cm gives about 0.24.
			case 2:
				this.scaleX = (28.346457F / x);
				this.scaleY = (28.346457F / y);
		}
	}
	
	private void load(RandomAccessSource file)
	{
		// The whole source is buffered, because draw later writes these exact bytes as the image
		// stream.
		this.data = new byte[file.length()];
		boolean flag = ImageData.parseFlag();
		file.read(data, 0, file.length());
		if((toUnsigned(data[0]) != 0xFF) && (toUnsigned(data[1]) != 0xD8))
		{
			if(toUnsigned(data[2]) != 0xFF)
			{
				throw new ImageParsingException(stringTable[0]);
			}
		}
		int next;
		ByteReader reader = new ByteReader(this.data);
		next = reader.readMarker();
		// Markers are walked until start of scan, since all header segments come before the
		// compressed data.
		while(next != 0xDA) //start of scan
		{
			switch(next)
			{				
				case 0xE0: //APP0 (JFIF) segment
					readDensity(reader);
					break;
				// Baseline, extended and progressive frame headers share one layout: precision,
				// height, width, component count.
				case 0xC0:
				case 0xC1:
				case 0xC2:
					this.bitsPerComponent = toUnsigned(reader.readByte());
					this.height = reader.readShort();
					this.width = reader.readShort();
					this.components = toUnsigned(reader.readByte());
					if(!flag){ readDensity(reader); }
					break;
			}
			next = reader.readMarker();
			if(!flag) { break; }
		}
	}

	private static ImageParsingException wrap(ImageParsingException ex)
	{
		return ex;
	}

	/**
	 * Writes the image dictionary before the stream, and Length must match data.length or readers
	 * cannot find the stream end.
	 */
	@Override
	public void draw(DocumentWriter toWriter)
	{
		toWriter.writeBeginObject();
		boolean flag = ImageData.drawFlag();
		toWriter.writeDictionaryOpen();
		try
		{
			toWriter.writeName(text_Type);
			toWriter.writeName(text_XObject);
			toWriter.writeName(text_SubType);
			toWriter.writeName(text_Image);
			if(super.getInterpolate() == true)
			{
				toWriter.writeName(text_Interpolate);
				toWriter.writeBoolean(true);
			}
			toWriter.writeName(text_Width);
			toWriter.writeNumber(this.width);
			toWriter.writeName(text_Height);
			toWriter.writeNumber(this.height);
			toWriter.writeName(text_BitsPerComponent);
			toWriter.writeNumber(this.bitsPerComponent);
			switch(this.components)
			{
				case 1: //single color
					toWriter.writeName(text_ColorSpace);
					toWriter.writeName(text_DeviceGray);
					if(!flag){ break; }					
				// Four-component images get a Decode array of four 1, 0 pairs, which maps each
				// CMYK value from 1 down to 0.
				case 4:
					toWriter.writeName(text_ColorSpace);
					toWriter.writeName(text_DeviceCMYK);
					toWriter.writeName(decodeBytes);
					toWriter.writeArrayOpen();
					toWriter.writeNumber1();
					toWriter.writeNumber0();
					toWriter.writeNumber1();
					toWriter.writeNumber0();
					toWriter.writeNumber1();
					toWriter.writeNumber0();
					toWriter.writeNumber1();
					toWriter.writeNumber0();
					toWriter.writeArrayClose();
					if(!flag){ break; }
				// Any component count other than 1 or 4 is written as DeviceRGB.
				default:
					toWriter.writeName(text_ColorSpace);
					toWriter.writeName(text_DeviceRGB);
			}
			// Only one filter is named, as the stream holds the JPEG data exactly as read.
			toWriter.writeName(text_Filter);
			toWriter.writeArrayOpen();
			toWriter.writeName(filterBytes);
			toWriter.writeArrayClose();
			toWriter.writeName(text_Length);
			toWriter.writeLength(this.data.length);
			toWriter.writeDictionaryClose();
			toWriter.writeStream(data, data.length);
			toWriter.writeEndObject();
		}
		catch (ImageParsingException ex)
		{
			throw wrap(ex);
		}
	}

	@Override
	public int getHeight()
	{
		return this.height;
	}
	
	/**
	 * The shown code never changes this from 1, since the image needs only its single XObject.
	 */
	@Override
	public int getRequiredPdfObjects()
	{
		return this.requiredPdfObjects;
	}
	
	@Override
	public float getScaleX()
	{
		return this.scaleX;
	}
	
	@Override
	public float getScaleY()
	{
		return this.scaleY;
	}

	@Override
	public int getWidth()
	{
		return this.width;
	}
	
	@Override
	public byte[] getData()
	{
		return this.data;
	}
	
	/**
	 * Matches case-sensitively against three table entries, and a null type throws
	 * NullPointerException.
	 */
	public static boolean isValid(String type)
	{
		return (type.equals(stringTable[1])) || 
			   (type.equals(stringTable[3])) || 
			   (type.equals(stringTable[2]));
	}	
	
	/**
	 * Checks for the FF D8 start-of-image marker followed by another marker's FF, so arrays
	 * shorter than three bytes throw.
	 */
	public static boolean isValid(byte[] data)
	{	
		return (toUnsigned(data[0]) == 0xFF) && (toUnsigned(data[1]) == 0xD8) &&
		       (toUnsigned(data[2]) == 0xFF);
	}
	
	
	/**
	 * Each loop reads length-prefixed segments: it takes length chars from start, reads the next
	 * length from the char just after, and stops once a segment reaches the end bound. index
	 * carries over, so the second loop fills the slots after the first.
	 */
	static
	{						
		int start = -1, index = 0;
		char length = 18;
		
		while(true)
		{
			start++;
			if(length + start >= 22)
			{
				JpegImageData.stringTable[index++] = JpegImageData.decodeChars(125, JpegImageData.toKeyedChars(""
					.substring(start, length + start)));
				
				break;
			}
			else
			{
				JpegImageData.stringTable[index++] = JpegImageData.decodeChars(125, JpegImageData.toKeyedChars(""
					.substring(start, length + start)));
			}
			
			int end = length + start;
			length = ""
				.charAt(end);
			start = end;
		}		
		
		start = -1;
		length = 3;
		
		while(true)
		{
			start++;
			if(length + start >= 8)
			{
				JpegImageData.stringTable[index++] = JpegImageData.decodeChars(182, JpegImageData.toKeyedChars(""
					.substring(start, length + start)));
				
				break;
			}
			else
			{
				JpegImageData.stringTable[index++] = JpegImageData.decodeChars(182, JpegImageData.toKeyedChars(""
					.substring(start, length + start)));
			}
			
			int end = length + start;
			length = ""
				.charAt(end);
			start = end;
		}
	}
	
	/**
	 * XORs each char with a seven-value cycle combined with key, then interns the result so equal
	 * strings share one instance.
	 */
	private static String decodeChars(
		
		int key,
		char[] chars)
	{
		for(int i = 0, n = chars.length; 
			i < n;
			i++)
		{
			chars[i] = (char)(chars[i] ^ (
				((i % 7) == 0 ? 60 : (i % 7) == 1 ? 178 : (i % 7) == 2 ? 160 : (i % 7) == 3 ? 159 : (i % 7) == 4 ? 250 : (i % 7) == 5 ? 154 : 130) ^ key));
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Single-char text gets an extra XOR with 0x82 before decodeChars runs.
	 */
	private static char[] toKeyedChars(String text)
	{
		char[] chars = text.toCharArray();
		if(chars.length < 2){ chars[0] = (char)(chars[0] ^ 0x82); }
		return chars;
	}
	
}
