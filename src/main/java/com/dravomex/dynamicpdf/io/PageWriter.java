package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.ColorSpace;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Gradient;
import com.dravomex.dynamicpdf.LicenseManager;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.StructureElement;

import java.util.ArrayList;

/**
 * Writes the content stream of a page and collects the resources and annotations it uses.
 */
public class PageWriter extends OperatorWriter {
	private final DocumentWriter documentWriter;
	private final Page page;
	private final int pageNumber;
	private AreaDimensions dimensions;
	private final PageResources resources = new PageResources();
	private final ArrayList annotations = new ArrayList();
	private boolean textMode;
	private Font font;
	private float fontSize = -1;
	private float lineWidth = 1;
	private LineStyle lineStyle;
	private Object fillColorSpace;
	private Object strokeColorSpace;

	public PageWriter(DocumentWriter documentWriter, Page page, int pageNumber, AreaDimensions dimensions) {
		this.documentWriter = documentWriter;
		this.page = page;
		this.pageNumber = pageNumber;
		this.dimensions = dimensions;
	}

	public DocumentWriter getDocumentWriter() {
		return documentWriter;
	}

	public Document getDocument() {
		return documentWriter.getDocument();
	}

	public Page getPage() {
		return page;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public AreaDimensions getDimensions() {
		return dimensions;
	}

	public PageResources getResources() {
		return resources;
	}

	public ArrayList getAnnotations() {
		return annotations;
	}

	/**
	 * Gets the structure element the page's elements are tagged under; those drawn on the page itself have none.
	 */
	public StructureElement getStructureParent() {
		return null;
	}

	/**
	 * Asks the licence manager whether the product level an element needs is licensed.
	 */
	public static void requireLicense(int level) {
		boolean licensed;
		try {
			licensed = LicenseManager.isProductLicensed(level);
		} catch (Exception e) {
			throw new GeneratorException(e.toString());
		}
		if (!licensed) {
			LicenseManager.setState(LicenseManager.getState() | level);
		}
	}

	/**
	 * Draws what follows relative to an area at x, y of the given size.
	 */
	public void setDimensionsShift(float x, float y, float width, float height) {
		setGraphicsMode();
		dimensions = new TransformedArea(dimensions, x, y, width, height, 0, 1, 1);
		dimensions.beginTransform(this);
	}

	/**
	 * Draws what follows turned by the angle (degrees) about x, y.
	 */
	public void setDimensionsSimpleRotate(float x, float y, float angle) {
		setGraphicsMode();
		dimensions = new RotatedAreaDimensions(dimensions, x, y, dimensions.getWidth(), dimensions.getHeight(), angle);
		dimensions.writeBeginTransform(this);
	}

	public void setDimensionsSimpleRotate(float x, float y, float a, float b, float c, float d) {
		setGraphicsMode();
		dimensions = new RotatedAreaDimensions(dimensions, x, y, dimensions.getWidth(), dimensions.getHeight(), a, b, c, d);
		dimensions.writeBeginTransform(this);
	}

	/**
	 * Ends the area begun by the last setDimensions call.
	 */
	public void resetDimensions() {
		setGraphicsMode();
		dimensions.endTransform(this);
		dimensions.writeEndTransform(this);
		dimensions = dimensions.getParent();
	}

	protected void resetState() {
		super.resetState();
		font = null;
		lineStyle = null;
		lineWidth = 1;
		fillColorSpace = null;
		strokeColorSpace = null;
	}

	public void setTextMode() {
		if (!textMode) {
			writeOperator("BT");
			textMode = true;
		}
	}

	public void setGraphicsMode() {
		if (textMode) {
			writeOperator("ET");
			textMode = false;
		}
	}

	/**
	 * Sets character and word spacing, horizontal scaling and rise to their defaults.
	 */
	public void setTextDefaults() {
		setTextMode();
		writeOperator("0 Tc 0 Tw 100 Tz 0 Ts");
	}

	public void setFont(Font font, float fontSize) {
		if (font != this.font || fontSize != this.fontSize) {
			resources.getFonts().add(font, this);
			writeByte(' ');
			writeNumber(fontSize);
			writeOperator("Tf");
			this.font = font;
			this.fontSize = fontSize;
		}
	}

	public void setFillColor(Color color) {
		if (!color.equals(fillColor)) {
			color.drawFill(this);
			fillColor = color;
		}
	}

	public void setStrokeColor(Color color) {
		if (!color.equals(strokeColor)) {
			color.drawStroke(this);
			strokeColor = color;
		}
	}

	public void setFillColorSpace(ColorSpace colorSpace) {
		if (colorSpace != fillColorSpace) {
			colorSpace.drawName(this);
			writeOperator(" cs");
			fillColorSpace = colorSpace;
		}
	}

	public void setStrokeColorSpace(ColorSpace colorSpace) {
		if (colorSpace != strokeColorSpace) {
			colorSpace.drawName(this);
			writeOperator(" CS");
			strokeColorSpace = colorSpace;
		}
	}

	public void setLineWidth(float width) {
		if (width != lineWidth) {
			writeNumber(width);
			writeOperator("w");
			lineWidth = width;
		}
	}

	public void setLineStyle(LineStyle style) {
		if (style != lineStyle) {
			float[] dashes = style.getDashArray();
			writeByte('[');
			for (int i = 0; dashes != null && i < dashes.length; i++) {
				writeNumber(dashes[i]);
			}
			write("] 0 ");
			writeOperator("d");
			lineStyle = style;
		}
	}

	public void writeName(byte[] name) {
		writeByte('/');
		write(name);
	}

	public void write_scn_(Gradient gradient) {
		resources.getPatterns().add(gradient.getResource(this), this);
		writeOperator(" scn");
		fillColor = gradient;
	}

	public void write_SCN(Gradient gradient) {
		resources.getPatterns().add(gradient.getResource(this), this);
		writeOperator(" SCN");
		strokeColor = gradient;
	}

	public void write_m_(float x, float y) {
		writeNumber(x);
		writeNumber(y);
		writeOperator("m");
	}

	public void write_l_(float x, float y) {
		writeNumber(x);
		writeNumber(y);
		writeOperator("l");
	}

	public void write_re(float x, float y, float width, float height) {
		writeNumber(x);
		writeNumber(y);
		writeNumber(width);
		writeNumber(height);
		writeOperator("re");
	}

	public void write_S() {
		writeOperator("S");
	}

	/**
	 * Sets the text matrix to a translation to the point x, y of the current area.
	 */
	public void write_Tm(float x, float y) {
		write_Tm(1, 0, 0, 1, x, y);
	}

	public void write_Tm(float a, float b, float c, float d, float x, float y) {
		writeNumber(a);
		writeNumber(b);
		writeNumber(c);
		writeNumber(d);
		writeNumber(dimensions.getPdfX(x));
		writeNumber(dimensions.getPdfY(y));
		writeOperator("Tm");
	}

	public void write_Tj_(char[] text, boolean hex) {
		write_Tj_(text, 0, text.length, hex);
	}

	/**
	 * Shows the characters in the codes of the current font's encoding; two byte codes and hex are written as a hex string.
	 */
	public void write_Tj_(char[] text, int start, int count, boolean hex) {
		byte[] codes;
		if (font != null && font.getEncoder() != null) {
			codes = font.getEncoder().encode(text, start, count);
		} else {
			codes = new byte[count];
			for (int i = 0; i < count; i++) {
				char c = text[start + i];
				codes[i] = (byte) (c < 256 ? c : '?');
			}
		}
		hex |= codes.length != count;
		writeByte(hex ? '<' : '(');
		for (int i = 0; i < codes.length; i++) {
			byte b = codes[i];
			if (hex) {
				write(Integer.toHexString(0x100 | (b & 0xFF)).substring(1));
			} else {
				if (b == '(' || b == ')' || b == '\\') {
					writeByte('\\');
				}
				writeByte(b);
			}
		}
		writeByte(hex ? '>' : ')');
		writeOperator(" Tj");
	}

	/**
	 * Draws a 1 bit image, one bit a pixel and rows padded to whole bytes and set bits dark, into the rectangle whose bottom left is x, y.
	 */
	public void writeInlineImage(float x, float y, float width, float height, int columns, int rows, byte[] data) {
		setGraphicsMode();
		write_q_(false);
		write_cm(width, 0, 0, height, dimensions.getPdfX(x), dimensions.getPdfY(y));
		write("BI /W " + columns + " /H " + rows + " /BPC 1 /CS /G /D [1 0] ID\n");
		write(data);
		writeOperator("\nEI");
		write_Q(false);
	}

	/**
	 * Begins marked content with the given tag and properties dictionary.
	 */
	public void write_BDC(byte[] tag, String properties) {
		setGraphicsMode();
		writeName(tag);
		write(" " + properties + " ");
		writeOperator("BDC");
	}

	/**
	 * Sets the text rendering mode (0 fill, 1 stroke, 2 fill and stroke, ...).
	 */
	public void write_Tr(int mode) {
		write(mode);
		writeOperator(" Tr");
	}

	public void endMarkedContent() {
		setGraphicsMode();
		writeOperator("EMC");
	}
}
