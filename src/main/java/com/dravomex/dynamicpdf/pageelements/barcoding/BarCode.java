package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

import java.util.BitSet;

/**
 * Base class of the bar codes: value, position, height, X dimension (width of the narrowest
 * bar) and colour.
 */
public abstract class BarCode extends TaggablePageElement {
	private static Resource[] resources = new Resource[0];
	private String value;
	private float x;
	private float y;
	private float height;
	private float xDimension;
	private Color color;

	BarCode(String value, float x, float y, float height, float xDimension) {
		this.value = value;
		this.x = x;
		this.y = y;
		this.height = height;
		this.xDimension = xDimension;
	}

	static Resource[] getResources() {
		return resources;
	}

	/**
	 * Packs the modules, rows of cols bits, one bit a sample (a set bit leaves the sample
	 * unpainted), each module repeated xScale times across and yScale times down, each image
	 * row padded to a whole byte.
	 */
	static byte[] createImageData(BitSet bits, int xScale, int yScale, int cols, int rows) {
		int rowBytes = (cols * xScale + 7) / 8;
		byte[] data = new byte[rowBytes * yScale * rows];
		for (int r = 0; r < rows; r++) {
			int start = r * yScale * rowBytes;
			for (int c = 0; c < cols; c++) {
				if (bits.get(r * cols + c)) {
					for (int p = c * xScale; p < (c + 1) * xScale; p++) {
						data[start + p / 8] |= (byte) (0x80 >> (p % 8));
					}
				}
			}
			for (int k = 1; k < yScale; k++) {
				System.arraycopy(data, start, data, start + k * rowBytes, rowBytes);
			}
		}
		return data;
	}

	static byte[] getImageData(BitSet bits, int xScale, int yScale, int cols, int rows) {
		return createImageData(bits, xScale, yScale, cols, rows);
	}

	static byte[] toScaledImageData(BitSet bits, int xScale, int yScale, int cols, int rows) {
		return createImageData(bits, xScale, yScale, cols, rows);
	}

	static byte[] toImageData(BitSet bits, int count, int cols, int rows) {
		return createImageData(bits, 1, 1, cols, rows);
	}

	@Override
	public void draw(PageWriter writer) {
		super.draw(writer);
		drawBarCode(writer);
	}

	protected abstract void drawBarCode(PageWriter writer);

	public abstract float getSymbolWidth();

	/**
	 * Opens the marked content of the bar code in a tagged document, as a figure unless a
	 * tag is set.
	 */
	void beginTaggedContent(PageWriter writer) {
		if (getTag() == null) {
			setTag(new StructureElement(TagType.getFigure(), true));
		}
		getTag().begin(writer, this);
	}

	/** One image sample per module; the image is scaled to the symbol's size. */
	int getPixelsPerXDimension() {
		return 1;
	}

	public String getValue() {
		return value;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getXDimension() {
		return xDimension;
	}

	public void setXDimension(float xDimension) {
		this.xDimension = xDimension;
	}


	public Color getColor() {
		if (color == null) {
			color = Grayscale.getBlack();
		}
		return color;
	}

}
