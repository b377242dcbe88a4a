/*
 * Base class for page images. The static getImage methods look at the first eight bytes of a file
 * or array and pass the data to the JPEG, PNG or TIFF reader; for TIFF, only the first image is
 * returned. draw registers the image as an XObject of the page and paints it in a scaled
 * rectangle. getPage builds a page sized by the image's pixel size times its scale.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.ByteArrayRandomAccess;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.BackgroundImage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base class of the images that can be placed on a page.
 */
public abstract class ImageData extends Resource {
	/**
	 * The Do operator, with a leading space to separate it from what comes before and a newline
	 * after.
	 */
	private static final byte[] doOperator = { ' ', 'D', 'o', '\n' };
	private static boolean flag;

	protected ImageData() {
	}

	// Reads the image from a file, choosing the reader by the first bytes.
	public static ImageData getImage(String fileName) throws FileNotFoundException {
		// A read may fill fewer than eight bytes, and the bytes it does not fill stay zero when
		// the format is checked.
		byte[] header = new byte[8];
		// A missing file is rethrown as is; any other I/O error becomes an ImageParsingException
		// that carries its message.
		try {
			FileInputStream stream = new FileInputStream(fileName);
			try {
				stream.read(header);
			} finally {
				stream.close();
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw new ImageParsingException(e.getMessage());
		}
		if (JpegImageData.isValid(header))
			return new JpegImageData(fileName);
		if (PngImageData.isValid(header))
			return new PngImageData(fileName);
		if (TiffFile.isValid(header))
			return new TiffFile(fileName).getFirstImage();
		throw new ImageParsingException("Unknown image format.");
	}

	public static ImageData getImage(byte[] data) {
		if (data == null || data.length < 8)
			throw new ImageParsingException("Image data is too short.");
		if (JpegImageData.isValid(data))
			return new JpegImageData(new ByteArrayRandomAccess(data));
		if (PngImageData.isValid(data))
			return new PngImageData(new ByteArrayRandomAccess(data));
		if (TiffFile.isValid(data))
			return new TiffFile(data).getFirstImage();
		throw new ImageParsingException("Unknown image format.");
	}

	// Places the image XObject, scaled to the given rectangle, on the page.
	public void draw(OperatorWriter writer, float x, float y, float width, float height) {
		// The graphics state is saved so that the cm scaling applies to this image alone and is
		// undone by Q.
		writer.write_q_(false);
		// The image's unit square is stretched and moved; for example, width 200, height 100 at
		// (50, 700) covers x 50 to 250 and y 700 to 800.
		writer.write_cm(width, 0, 0, height, x, y);
		((PageWriter) writer).getResources().getXObjects().add(this, writer);
		writer.write(doOperator);
		writer.write_Q(false);
	}

	public void draw(PageWriter writer, float x, float y, float width, float height) {
		draw((OperatorWriter) writer, x, y, width, height);
	}

	// A page of the image's size, without margins, that shows the image.
	public Page getPage() {
		// For example, a 300 by 200 pixel image with a scale of 0.24 on both axes gives a page of
		// 72 by 48.
		Page page = new Page(new PageDimensions(getWidth() * getScaleX(), getHeight() * getScaleY(), 0));
		page.getElements().add(new BackgroundImage(this));
		return page;
	}

	// Images are drawn without the viewer's interpolation.
	public boolean getInterpolate() {
		return false;
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract float getScaleX();

	public abstract float getScaleY();

	/**
	 * getData and getRawData both lead to getImageBytes, which returns null here unless a subclass
	 * overrides it.
	 */
	public byte[] getData() {
		return getRawData();
	}

	public byte[] getRawData() {
		return getImageBytes();
	}

	public byte[] getImageBytes() {
		return null;
	}

	public static boolean o() {
		return true;
	}

	public static boolean n() {
		return false;
	}

	public static boolean getLoopFlag() {
		return true;
	}

	public static boolean parseFlag() {
		return true;
	}

	public static boolean drawFlag() {
		return false;
	}

	public static boolean getBranchFlag() {
		return false;
	}

	public static void setFlag(boolean value) {
		flag = value;
	}
}
