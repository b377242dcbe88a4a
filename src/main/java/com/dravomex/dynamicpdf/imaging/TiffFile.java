/*
 * Opens TIFF data from a file path or byte array, checks the four-byte signature, and wraps the
 * source in a little- or big-endian reader. readHeader, called from the constructors, sets the
 * reader and the first image; getImages later builds and caches the full image list from those
 * two, and getDocument turns that list into pages. On a bad signature the public constructors
 * close the source and throw ImageParsingException, using messages decoded once in the static
 * initializer.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.BigEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.LittleEndianTiffReader;
import com.dravomex.dynamicpdf.imaging.tiff.TiffInputStream;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.FileRandomAccess;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TiffFile {
	/**
	 * Filled by the static block: the first loop decodes entries with key 43, the second with key
	 * 40; index 0 is the bad-signature error, 3 the header error, 4 the null-data error, and 1 and
	 * 2 are matched by isValid(String).
	 */
	private static final String[] messages;

	static {
		// Each packed chunk is preceded by a char holding its length.
		String[] decoded = new String[5];
		int count = 0;
		int start = -1;
		char length = '\u0012';
		while (true) {
			start++;
			int end = length + start;
			decoded[count++] = decode(43, toChars("".substring(start, end)));
			if (end >= 27)
				break;
			length = "".charAt(end);
			start = end;
		}
		start = -1;
		length = '\u0013';
		while (true) {
			start++;
			int end = length + start;
			decoded[count++] = decode(40, toChars(""
					.substring(start, end)));
			if (end >= 38)
				break;
			length = "".charAt(end);
			start = end;
		}
		messages = decoded;
	}

	private RandomAccessSource source;

	private TiffImageData firstImage;

	private TiffInputStream tiffReader;

	private TiffImageDataList imageList;

	/**
	 * Skips the up-front signature check; readHeader still throws on an unrecognised signature.
	 */
	TiffFile(ByteArrayRandomAccess byteArrayRandomAccess) {
		source = byteArrayRandomAccess;
		readHeader(byteArrayRandomAccess);
	}

	public TiffFile(String filename) throws FileNotFoundException {
		boolean omr = ImageData.o();
		FileInputStream fis = new FileInputStream(filename);
		source = new FileRandomAccess(fis);
		// Sixteen bytes are read, but isValid only inspects the first four.
		byte[] signature = new byte[16];
		((FileRandomAccess) source).read(signature, 0, 16);
		if (isValid(signature)) {
			((FileRandomAccess) source).seek(0);
			readHeader(source);
			// The source is kept open only when the header parsed and the ImageData.o() result is
			// true; otherwise it falls through to close and throw.
			if (omr)
				return;
		}
		((FileRandomAccess) source).close();
		throw new ImageParsingException(messages[0]);
	}

	public TiffFile(byte[] data) {
		boolean omr = ImageData.o();
		byte[] signature = new byte[16];
		if (data == null) {
			throw new GeneratorException(messages[4]);
		}
		ByteArrayRandomAccess baRaFile = new ByteArrayRandomAccess(data);
		source = baRaFile;
		baRaFile.read(signature, 0, 16);
		// Rewinds so that readHeader starts at the signature.
		baRaFile.seek(0);
		if (isValid(signature)) {
			readHeader(source);
			if (omr)
				return;
		}
		baRaFile.close();
		throw new ImageParsingException(messages[0]);
	}

	/**
	 * Maps a signed byte to 0..255, e.g. -1 becomes 255, so it can be compared with the header
	 * constants.
	 */
	private static int toUnsignedByte(byte b) {
		int i = b;
		if (i < 0)
			i += 256;
		return i;
	}

	/**
	 * Each char is XORed with the key XORed with a mask picked by position modulo 7, and the
	 * result is interned.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 115;
				break;
			case 1:
				mask = 2;
				break;
			case 2:
				mask = 42;
				break;
			case 3:
				mask = 32;
				break;
			case 4:
				mask = 104;
				break;
			case 5:
				mask = 134;
				break;
			default:
				mask = 37;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	/**
	 * Rewinds before reading because callers may have already consumed bytes.
	 */
	private void readHeader(RandomAccessSource randomAccess) {
		boolean omr = ImageData.o();
		if (randomAccess.getFilePointer() != 0)
			randomAccess.seek(0);
		byte[] signature = new byte[4];
		randomAccess.read(signature, 0, 4);
		// II followed by 42 marks a little-endian TIFF.
		if (toUnsignedByte(signature[0]) == 73
				&& toUnsignedByte(signature[1]) == 73
				&& toUnsignedByte(signature[2]) == 42
				&& toUnsignedByte(signature[3]) == 0) {
			tiffReader = new LittleEndianTiffReader(randomAccess);
			if (!omr)
				throw new ImageParsingException(messages[3]);
			// Bytes 4 to 7 of a TIFF header hold the offset of the first image directory, read in
			// the chosen byte order.
			firstImage = new TiffImageData(tiffReader.readLong(4),
					tiffReader, true);
		} else if (toUnsignedByte(signature[0]) == 77
				&& toUnsignedByte(signature[1]) == 77
				&& toUnsignedByte(signature[2]) == 0
				&& toUnsignedByte(signature[3]) == 42) {
			tiffReader = new BigEndianTiffReader(randomAccess);
			if (!omr)
				throw new ImageParsingException(messages[3]);
			firstImage = new TiffImageData(tiffReader.readLong(4),
					tiffReader, false);
		} else {
			throw new ImageParsingException(messages[3]);
		}
	}

	/**
	 * A one-char chunk is XORed with 0x25 before decoding; longer chunks pass through unchanged.
	 */
	private static char[] toChars(String packed) {
		char[] chars = packed.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x25;
		}
		return chars;
	}

	public static boolean isValid(String value) {
		boolean result;
		if (value.equals(messages[1])
				|| value.equals(messages[2]))
			result = true;
		else
			result = false;
		return result;
	}

	/**
	 * Needs at least four bytes, else indexing throws; accepts only the little-endian (II, 42) and
	 * big-endian (MM, 42) headers.
	 */
	public static boolean isValid(byte[] data) {
		if (toUnsignedByte(data[0]) == 73
				&& toUnsignedByte(data[1]) == 73
				&& toUnsignedByte(data[2]) == 42
				&& toUnsignedByte(data[3]) == 0) {
			return true;
		}
		if (toUnsignedByte(data[0]) == 77
				&& toUnsignedByte(data[1]) == 77
				&& toUnsignedByte(data[2]) == 0
				&& toUnsignedByte(data[3]) == 42) {
			return true;
		}
		return false;
	}

	public void close() {
		source.close();
	}

	public Document getDocument() {
		Document document = new Document();
		boolean omr = ImageData.n();
		TiffImageDataList tiffImageDataList = getImages();
		// Adds one page per image, but returns after the first page when the ImageData.n() result
		// is true.
		for (int i = 0; i < tiffImageDataList.size(); i++) {
			TiffImageData imageData = tiffImageDataList.getTiffImageData(i);
			document.getPages().add(imageData.getPage());
			if (omr)
				return document;
		}
		return document;
	}

	public TiffImageData getFirstImage() {
		return firstImage;
	}

	public TiffImageDataList getImages() {
		// Built lazily and reused, so repeated calls share one list.
		if (imageList == null)
			imageList = new TiffImageDataList(tiffReader,
					firstImage);
		return imageList;
	}
}
