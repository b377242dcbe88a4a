/*
 * Reads a PNG image from a file or an in-memory stream, checks its header and gathers the palette,
 * transparency and physical-size chunks before the first IDAT, then joins the IDAT run into one
 * image payload for a PDF image XObject. Images with an alpha channel are split by PngDecoder into
 * colour data and a soft mask, and 16-bit images are converted; both are then Deflate-compressed
 * again, while other images keep the PNG's own compressed, row-filtered data. draw writes the
 * image object, then the palette object and the soft-mask object when present, and
 * requiredPdfObjects reports how many objects that is. All parsing happens in the constructors, so
 * the getters only return parsed state.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.IndexedImageEncoder;
import com.dravomex.dynamicpdf.io.OutputBuffer;
import com.dravomex.dynamicpdf.io.PngDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.Deflater;

public class PngImageData extends ImageData 
{
	private static final String[] strings;
	private static byte[] text_SMask;
	private static byte[] text_Predictor;
	private static byte[] text_Columns;
	private static byte[] text_Colors;
	private int width;
	private int height;
	private int bitDepth;
	private byte[] imageData;
	/**
	 * Count of PDF objects draw writes: 1 for the image alone, 2 with a palette or an alpha soft
	 * mask, 3 for an indexed image with both a palette and a soft mask built from tRNS.
	 */
	private int requiredPdfObjects = 1;
	private int colorType = 0;
	private byte[] palette = null;
	private byte[] softMask = null;
	/**
	 * Pairs of minimum and maximum values, written by draw as the image's Mask array.
	 */
	private int[] colorKey = null;
	/**
	 * The default equals what readPhysicalSize yields for equal horizontal and vertical densities
	 * of unknown unit.
	 */
	private float scaleX = 0.24f;
	private float scaleY = 0.24f;
	/**
	 * Only the file constructor sets this, so getRawData returns null for images built from a
	 * stream.
	 */
	private byte[] rawData;

	/**
	 * Maps a signed byte to 0..255, e.g. (byte)0x89, which is -119, becomes 137.
	 */
	private static int toUnsigned(byte arg) 
	{
		return arg < 0 ? arg + 256 : arg;
	}

	/**
	 * The whole stream is copied into one buffer and parsed; the bytes are not kept as rawData.
	 */
	PngImageData(ByteArrayRandomAccess stream) 
	{
		byte[] buffer = new byte[stream.length()];
		stream.read(buffer, 0, buffer.length);
		parseChunks(buffer);
	}

	public PngImageData(String fileName) throws FileNotFoundException 
	{
		try
		{
			// Get the file
			File file = new File(fileName);
			FileInputStream fs = new FileInputStream(file);

			rawData = new byte[(int)file.length()];
			fs.read(rawData, 0, rawData.length);
			fs.close();
			parseChunks(rawData);
		}
		catch (FileNotFoundException fe)
		{
			// Rethrown on its own because it is an IOException subclass and would otherwise be
			// wrapped below.
			throw fe;
		}
		catch (IOException ex)
		{
			throw new GeneratorException(strings[4] + ex);
		}
	}

	private void readHeader(ChunkReader cr) 
	{
		// Fields are read in IHDR order, so this must run while the reader sits at the start of
		// the IHDR data.
		width = cr.readInt();
		height = cr.readInt();
		bitDepth = toUnsigned(cr.readByte());
		colorType = toUnsigned(cr.readByte());

		int compressionMethod = toUnsigned(cr.readByte());
		int filterMethod = toUnsigned(cr.readByte());
		int interlaceMethod = toUnsigned(cr.readByte());
		// Only compression method 0 and filter method 0 are accepted, and interlaced images are
		// rejected.
		if (compressionMethod != 0)
			throw new ImageParsingException(strings[2]);
		if (filterMethod != 0)
			throw new ImageParsingException(strings[5]);
		if (interlaceMethod != 0)
			throw new ImageParsingException(strings[1]);
		if (width <= 0 || height <= 0)
			throw new ImageParsingException("Invalid PNG image dimensions.");
	}

	private void parseChunks(byte[] buffer) 
	{
		ChunkReader cr = new ChunkReader(buffer);
		byte[] transparency = null;

		// The first chunk must be IHDR; anything else stops parsing.
		if (cr.readFirstChunkType() != /*IHDR*/(1229472850))
			throw new ImageParsingException(strings[0]);

		readHeader(cr);

		int pngID;
		// Skips chunks up to the first IDAT; only PLTE, pHYs and tRNS are read. tRNS is kept raw
		// because its meaning depends on the colour type and on the image data decoded later.
		do 
		{
			pngID = cr.nextChunkType();
			switch (pngID)
			{
			case /*PLTE*/(1347179589):
				// A palette is kept only for indexed images (colour type 3); for other colour
				// types PLTE is skipped.
				if (colorType == 3)
					readPalette(cr);
				break;
			case /*pHYs*/(1883789683):
					readPhysicalSize(cr);
				break;
			case /*tRNS*/(1951551059):
					transparency = readPayload(cr);
				break;
			}
		} while (pngID != /*IDAT*/(1229209940));

		int payloadLength = buffer.length - cr.getChunkDataOffset() - 16;
		OutputBuffer os = new OutputBuffer(payloadLength);
		// Consecutive IDAT chunks are appended in order to form one data stream; chunks after this
		// run are not read. A chunk whose length runs past the end of the buffer is rejected
		// before copying.
		do 
		{
			int chunkOffset = cr.getChunkDataOffset();
			int chunkLength = cr.getChunkLength();
			if (chunkOffset < 0 || chunkLength < 0 || chunkLength > buffer.length - chunkOffset)
				throw new ImageParsingException("Invalid PNG image data chunk length.");
			os.write(buffer, chunkOffset, chunkLength);
			pngID = cr.nextChunkType();
		} while (pngID == /*IDAT*/(1229209940));

		// now, process data
		if (colorType == 6 || colorType == 4) 
		{
			// HasAlphaChannel, GrayScaleWithAlphaChannel
			PngDecoder encoder = new PngDecoder(os.getBuffer(), width, height, (colorType == 4), bitDepth / 8);
			imageData = encoder.getData();
			softMask = encoder.getSoftMask();
			compressImage();
			compressSoftMask();
			// The soft mask is the object that follows the image.
			requiredPdfObjects = 2;
		} 
		else if (bitDepth == 16) 
		{
			// 16 bits per sample, no alpha channel
			PngDecoder de16 = new PngDecoder();
			// The decoded samples are compressed again without PNG row filters, which is why draw
			// writes no DecodeParms for 16-bit images.
			imageData = de16.decode16Bit(os.getBuffer(), width, height);
			compressImage();
			if (transparency != null)
				readColorKey(transparency);
		} 
		else 
		{
			// Only the first getLength bytes of the buffer are taken, still in PNG's compressed,
			// filtered form.
			imageData = new byte[os.getLength()];
			System.arraycopy(os.getBuffer(), 0, imageData, 0, imageData.length);
			if (transparency != null)
				readColorKey(transparency);
		}
	}
	
	private void readPalette(ChunkReader cr) 
	{
		palette = cr.readChunkData();
		requiredPdfObjects = 2;
	}

	/**
	 * Turns a tRNS payload into either a soft mask or a colour-key range list, depending on colour
	 * type. Colour types other than 0, 2 and 3 leave colorKey unset.
	 */
	private void readColorKey(byte[] data) 
	{
		int[] tempColorArray;
		int i;
		int incr;
		switch (colorType)
		{
		case 3:
		{
			// scan to see if any of the values are other than 0 and FF, if not, use colorkey and discard the alpha vals
			byte lastAlphaVal = (byte)0xff;
			boolean isMask = false;
			int maxAlpha = 0;
			// For indexed images each byte is the alpha of one palette entry. maxAlpha counts
			// value changes, starting from 255, and sizes the range array below. The scan stops at
			// the first alpha that is neither 0 nor 255.
			for (i = 0; i < data.length; ++i)
			{
				// color masking applies only if all alpha values are either 0 or 255
				isMask = isMask | ((data[i] != 0) & (toUnsigned(data[i]) != 0xff));
				if (lastAlphaVal != data[i])
				{
					++maxAlpha;
					lastAlphaVal = data[i];
				}
				if (isMask)
					break;
			}

			// Partial transparency cannot be expressed as a colour key, so a soft mask is built
			// instead.
			if (isMask)
			{
				// process alpha values into smask data
				IndexedImageEncoder ixe = new IndexedImageEncoder(width, height, bitDepth);
				ixe.setImageData(imageData);
				ixe.setAlphaValues(data);
				softMask = ixe.getSoftMask();
				compressSoftMask();
				requiredPdfObjects = 3;
				return;
			}

			// using color key technique
			tempColorArray = new int[maxAlpha % 2 == 1 ? maxAlpha + 1 : maxAlpha];
			lastAlphaVal = (byte)0xff;
			for (i = 0, incr = 0; i < data.length; ++i)
			{
				if (lastAlphaVal != data[i])
				{
					lastAlphaVal = data[i];
					tempColorArray[incr++] = data[i] == 0 ? i : i - 1;
				}
			}
			// A transparent run that reaches the end of the data is closed at the last index.
			if (incr < tempColorArray.length)
				tempColorArray[incr] = data.length - 1;
		}
		break;
		case 0:
		{
			// Grayscale tRNS holds one 16-bit big-endian value, used as both minimum and maximum,
			// e.g. bytes 00 80 give [128,128]. Shorter payloads are ignored.
			if (data.length < 2)
				return;
			tempColorArray = new int[2];
			tempColorArray[0] = toUnsigned(data[0]) << 8
					| toUnsigned(data[1]);
			tempColorArray[1] = tempColorArray[0];
		}
		break;
		case 2:
		{
			// Truecolor tRNS holds three 16-bit values (red, green, blue), each turned into an
			// equal min/max pair.
			if (data.length < 6)
				return;
			tempColorArray = new int[6];
			tempColorArray[0] = toUnsigned(data[0]) << 8
					| toUnsigned(data[1]);
			tempColorArray[1] = tempColorArray[0];
			tempColorArray[2] = toUnsigned(data[2]) << 8
					| toUnsigned(data[3]);
			tempColorArray[3] = tempColorArray[2];
			tempColorArray[4] = toUnsigned(data[4]) << 8
					| toUnsigned(data[5]);
			tempColorArray[5] = tempColorArray[4];
		}
		break;
		default:
			return;
		}
		colorKey = tempColorArray;
	}

	private void readPhysicalSize(ChunkReader cr) 
	{
		// pHYs stores two 4-byte densities followed by one unit byte.
		int hDpi = cr.readInt();
		int vDpi = cr.readInt();
		byte units = cr.readByte();
		if (toUnsigned(units) == 1)
		{
			// pixels per meter
			scaleX = 2834.6458F / hDpi;
			scaleY = 2834.6458F / vDpi;
		}
		else
		{
			// unit unknown, only the aspect ratio applies
			float scale = (hDpi + vDpi) / 0.48F;
			scaleX = hDpi / scale;
			scaleY = vDpi / scale;
		}
	}

	private byte[] readPayload(ChunkReader cr)
	{
		return cr.readChunkData();
	}

	public static boolean isValid(String strFileName)
	{
		// This is an exact, case-sensitive match against one entry of the strings table.
		return strFileName.equals(strings[3]);
	}

	public static boolean isValid(byte[] byteArray)
	{
		// Checks the 8-byte PNG signature; the array must hold at least 8 bytes.
		return ((toUnsigned(byteArray[0]) == 0x89) 
				&& (toUnsigned(byteArray[1]) == 0x50)
				&& (toUnsigned(byteArray[2]) == 0x4E) 
				&& (toUnsigned(byteArray[3]) == 0x47)
				&& (toUnsigned(byteArray[4]) == 0x0D) 
				&& (toUnsigned(byteArray[5]) == 0x0A)
				&& (toUnsigned(byteArray[6]) == 0x1A) 
				&& (toUnsigned(byteArray[7]) == 0x0A));		
	}

	private void compressImage() 
	{
		Deflater compressor = new Deflater();
		compressor.setInput(imageData, 0, imageData.length);
		compressor.finish();

		// Output room is 0.2 % plus 12 bytes over the input, e.g. 1000 bytes get 1014. A single
		// deflate call fills it, and the result is trimmed to the compressed length.
		byte[] results = new byte[(int)(1.002F * imageData.length + 12)];
		int compressedLen = compressor.deflate(results);
		imageData = new byte[compressedLen];
		System.arraycopy(results, 0, imageData, 0, compressedLen);
	}

	private void compressSoftMask()
	{
		Deflater smCompressor = new Deflater();
		smCompressor.setInput(softMask, 0, softMask.length);
		smCompressor.finish();

		// Same sizing and single deflate call as compressImage, applied to the soft mask.
		byte[] results = new byte[(int)(1.002F * softMask.length + 12)];
		int compressedLen = smCompressor.deflate(results);
		softMask = new byte[compressedLen];
		System.arraycopy(results, 0, softMask, 0, compressedLen);
	}

	/**
	 * Objects are written as image, then palette, then soft mask, so getObjectNumber(1) and (2)
	 * refer to them in that order. Colour types 4 and 6 have no palette, so there 1 is the soft
	 * mask.
	 */
	@Override
	public void draw(DocumentWriter writer) 
	{
		// Write the image object
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_XObject);
		writer.writeName(text_SubType);
		writer.writeName(text_Image);

		if (super.getInterpolate())
		{
			writer.writeName(text_Interpolate);
			writer.writeBoolean(true);
		}

		writer.writeName(text_Width);
		writer.writeNumber(width);
		writer.writeName(text_Height);
		writer.writeNumber(height);
		writer.writeName(text_BitsPerComponent);
		writer.writeNumber(bitDepth);

		switch (colorType)
		{
		case 0:
		{
			// Grayscale
			writer.writeName(text_ColorSpace);
			writer.writeName(text_DeviceGray);
			if (bitDepth == 16)
				break;

			writer.writeName(text_DecodeParms);
			writer.writeArrayOpen();
			writer.writeDictionaryOpen();
			writer.writeName(text_Predictor);
			// Predictor 15 tells the reader that each row carries its own PNG filter byte. Columns
			// must match the pixel width, and BitsPerComponent is written only when it differs
			// from the default of 8.
			writer.writeNumber(15);
			writer.writeName(text_Columns);
			writer.writeNumber(width);
			if (bitDepth != 8)
			{
				writer.writeName(text_BitsPerComponent);
				writer.writeNumber(bitDepth);
			}
			writer.writeDictionaryClose();
			writer.writeArrayClose();
		}
		break;
		case 6:
		{
			// TruecolorAlpha
			writer.writeName(text_ColorSpace);
			writer.writeName(text_DeviceRGB);
			writer.writeName(text_SMask);
			writer.writeReference(writer.getObjectNumber(1));
		}
		break;
		case 4:
		{
			// GrayscaleAlpha
			writer.writeName(text_ColorSpace);
			writer.writeName(text_DeviceGray);
			writer.writeName(text_SMask);
			writer.writeReference(writer.getObjectNumber(1));
		}
		break;
		case 3:
		{
			// Indexed
			writer.writeName(text_ColorSpace);
			writer.writeArrayOpen();
			writer.writeName(text_Indexed);
			writer.writeName(text_DeviceRGB);
			// The highest palette index, e.g. a 768-byte palette gives 255.
			writer.writeNumber((palette.length/3) - 1);
			/* object # of the palette stream object */
			writer.writeReference(writer.getObjectNumber(1));
			writer.writeArrayClose();

			writer.writeName(text_DecodeParms);
			writer.writeArrayOpen();
			writer.writeDictionaryOpen();
			writer.writeName(text_Predictor);
			writer.writeNumber(15);
			writer.writeName(text_Columns);
			writer.writeNumber(width);
			if (bitDepth != 8)
			{
				writer.writeName(text_BitsPerComponent);
				writer.writeNumber(bitDepth);
			}
			writer.writeDictionaryClose();
			writer.writeArrayClose();

			// Set only when tRNS held partial alpha values, and that soft mask is the third
			// object.
			if (softMask != null)
			{
				writer.writeName(text_SMask);
				writer.writeReference(writer.getObjectNumber(2));
			}
		}
		break;
		case 2:
		{
			// Truecolor
			writer.writeName(text_ColorSpace);
			writer.writeName(text_DeviceRGB);
			if (bitDepth == 16)
				break;

			writer.writeName(text_DecodeParms);
			writer.writeArrayOpen();
			writer.writeDictionaryOpen();
			writer.writeName(text_Predictor);
			writer.writeNumber(15);
			writer.writeName(text_Columns);
			writer.writeNumber(width);
			writer.writeName(text_Colors);
			// Three colour components per pixel for RGB data.
			writer.writeNumber(3);
			writer.writeDictionaryClose();
			writer.writeArrayClose();
		}
		break;
		default:
			break;
		}

		if (colorKey != null)
		{
			writer.writeName(text_Mask);
			writer.writeArrayOpen();
			for (int i = 0; i < colorKey.length; i++)
				writer.writeNumber(colorKey[i]);
			writer.writeArrayClose();
		}

		writer.writeName(text_Filter);
		writer.writeArrayOpen();
		writer.writeName(text_FlateDecode);
		writer.writeArrayClose();
		writer.writeName(text_Length);
		writer.writeLength(this.imageData.length);

		writer.writeDictionaryClose();
		writer.writeStream(this.imageData, this.imageData.length);
		writer.writeEndObject();

		// Raw RGB triplets, stored uncompressed with only a Length entry.
		if (palette != null)
		{
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(text_Length);
			writer.writeLength(palette.length);
			writer.writeDictionaryClose();
			writer.writeStream(palette, palette.length);
			writer.writeEndObject();
		}

		if (softMask == null)
			return;

		// The soft mask is always written as 8-bit DeviceGray at the image's own size.
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(text_Type);
		writer.writeName(text_XObject);
		writer.writeName(text_SubType);
		writer.writeName(text_Image);
		if (super.getInterpolate())
		{
			writer.writeName(text_Interpolate);
			writer.writeBoolean(true);
		}
		writer.writeName(text_Width);
		writer.writeNumber(width);
		writer.writeName(text_Height);
		writer.writeNumber(height);
		writer.writeName(text_BitsPerComponent);
		writer.writeNumber(8);
		writer.writeName(text_ColorSpace);
		writer.writeName(text_DeviceGray);
		writer.writeName(text_Filter);
		writer.writeArrayOpen();
		writer.writeName(text_FlateDecode);
		writer.writeArrayClose();
		writer.writeName(text_Length);
		writer.writeLength(this.softMask.length);
		writer.writeDictionaryClose();
		writer.writeStream(softMask, softMask.length);
		writer.writeEndObject();
	}

	@Override
	public int getHeight() 
	{
		return height;
	}

	@Override
	public int getRequiredPdfObjects() 
	{
		return requiredPdfObjects;
	}

	@Override
	public float getScaleX()
	{
		return scaleX;
	}

	@Override
	public float getScaleY() 
	{
		return scaleY;
	}

	@Override
	public int getWidth() 
	{
		return width;
	}
	
	@Override
	public byte[] getRawData() 
	{
		return rawData;
	}
	
	
	/**
	 * Fills the six-entry strings table, used for error messages and the file-name check, in two
	 * passes with different keys, then sets the four name byte arrays.
	 */
	static
	{
		// decode the two packed groups of encoded strings
		String[] decoded = new String[6];
		int secondStart = -1;
		char firstLength = '\'';
		int index = 0;
		int firstStart = -1;
		int nextIndex;
		while (true)
		{
			// Each piece's length is taken from the character just after the previous piece, the
			// first from the initial char, and each loop stops once the end reaches its fixed
			// bound.
			firstStart++;
			int end = firstLength + firstStart;
			String value = decodeString(138,
					toCharArray(""
					.substring(firstStart, end)));
			nextIndex = index + 1;
			decoded[index] = value;
			if (end >= 153)
				break;
			firstLength = ""
					.charAt(end);
			index = nextIndex;
			firstStart = end;
		}
		char secondLength = '-';
		while (true)
		{
			secondStart++;
			int end = secondLength + secondStart;
			String value = decodeString(187,
					toCharArray(""
					.substring(secondStart, end)));
			int following = nextIndex + 1;
			decoded[nextIndex] = value;
			if (end >= 91)
				break;
			secondLength = ""
					.charAt(end);
			nextIndex = following;
			secondStart = end;
		}
		strings = decoded;
		text_SMask = new byte[]{};
		text_Predictor = new byte[]{};
		text_Columns = new byte[]{};
		text_Colors = new byte[]{};
	}
    
    /**
     * XORs each char with the key combined with one of seven constants chosen by position modulo
     * 7, then interns the result.
     */
    private static String decodeString(int key, char[] ch)
    {
        for (int xx = 0; ch.length > xx; ++xx)
        {
            ch[xx] = (char)(((int)ch[xx]) ^ (key ^ 
                (xx % 7 == 0 ? 220 : (xx % 7 == 1 ? 155 : (xx % 7 == 2 ? 103 : (xx % 7 == 3 ? 58 :
            (xx % 7 == 4 ? 166 : (xx % 7 == 5 ? 22 : 52))))))));
        }
        return new String(ch).intern();
    }

	
	private static char[] toCharArray(String str)
	{
		char[] charArray = str.toCharArray();
		// A one-character string gets an extra XOR with 52 before decoding.
		if (charArray.length < 2)
			charArray[0] ^= 52;
		return charArray;
	}


}
