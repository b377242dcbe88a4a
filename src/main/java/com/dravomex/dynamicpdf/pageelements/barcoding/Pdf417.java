package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * The <b>Pdf417</b> class generates a PDF417 symbol.
 * Unless an error correction level is set with setErrorCorrection(), the level is chosen
 * from the number of codewords of the encoded value. <br>
 * The number of columns is taken from the constructor, or computed from the aspect ratio
 * when one is set. A symbol can have at most 30 columns and 90 rows. <br>
 * Use setCompactPdf417() to draw the symbol without the right row indicators and with a
 * shorter stop pattern.
 */
public class Pdf417 extends Dim2Barcode {
	protected float aspectRatio = -1;
	protected ErrorCorrection errorCorrectionLevel = ErrorCorrection.AUTO;
	protected int rows = -1;
	protected int cols = -1;
	protected int[] codeWords = new int[1024];
	protected int[] codeWordss = new int[1024];
	protected int[] errorCorrections;
	protected int errorCorrectionCount;
	protected int dataCodewordCount;
	protected int paddingCodewords;
	protected int symbolLengthDescriptor;
	protected int errorCorrectionValue;
	private int clusterIndex;
	protected float yDimension;
	protected float height;
	protected float width;
	private boolean compactPdf417 = false;
	protected Compaction compaction = Compaction.AUTOMATIC;
	private boolean encoded = false;
	private boolean layoutFixed = false;
	private String text;
	protected byte[] value;
	private BitSet modules;
	private int moduleOffset = 0;
	protected Pdf417Encoder pdf417Encoder;

	protected float x1;
	protected float y1;

	private static final String[] messages = getMessages();

	private static String[] getMessages() {
		String[] strings = new String[15];
		int index = 0;

		// Each entry is prefixed by its length character.
		int start = -1;
		char length = ' ';
		while (true) {
			start++;
			int end = length + start;
			strings[index++] = decodeString(17, toDecodedChars(""
					.substring(start, end)));
			if (end >= 402) {
				break;
			}
			length = ""
					.charAt(end);
			start = end;
		}

		start = -1;
		length = 'Y';
		while (true) {
			start++;
			int end = length + start;
			strings[index++] = decodeString(166, toDecodedChars(""
					.substring(start, end)));
			if (end >= 122) {
				break;
			}
			length = ""
					.charAt(end);
			start = end;
		}

		return strings;
	}

	/**
	 * Creates a <b>Pdf417</b> barcode with x and y coordinates, and character data.
	 * @param value Text to encode.
	 * @param x X coordinate to place the barcode.
	 * @param y Y coordinate to place the barcode.
	 * @param cols The number of columns to place in the barcode.
	 * @param xDimension The X dimension of the barcode.
	 *
	 */
	public Pdf417(String value, float x, float y, int cols, float xDimension) {
		super(x, y);

		this.text = value;

		try {
			this.value = value.getBytes(messages[3]);
		}
		catch (UnsupportedEncodingException ex) {
			throw new GeneratorException(messages[2] + ex);
		}

		this.cols = cols;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates a <b>Pdf417</b> barcode with x and y coordinates, and character data.
	 * @param value Text to encode.
	 * @param x X coordinate to place the barcode.
	 * @param y Y coordinate to place the barcode.
	 * @param cols The number of columns to place in the barcode.
	 * @param rows The number of rows to place in the barcode.
	 * @param xDimension The X dimension of the barcode.
	 *
	 */
	Pdf417(String value, float x, float y, int cols, int rows, float xDimension) {
		super(x, y);

		this.text = value;

		try {
			this.value = value.getBytes(messages[3]);
		}
		catch (UnsupportedEncodingException ex) {
			throw new GeneratorException(messages[2] + ex);
		}

		this.cols = cols;
		this.rows = rows;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates a <b>Pdf417</b> object containing a byte array.
	 * @param value Data to encode.
	 * @param x X coordinate to place the barcode.
	 * @param y Y coordinate to place the barcode.
	 * @param cols The number of columns to place in the barcode.
	 * @param xDimension The X dimension of the barcode.
	 *
	 */
	public Pdf417(byte[] value, float x, float y, int cols, float xDimension) {
		super(x, y);
		this.value = value;
		this.cols = cols;
		super.setXDimension(xDimension);
	}

	/**
	 * Creates a <b>Pdf417</b> object containing a byte array.
	 * @param value Data to encode.
	 * @param x X coordinate to place the barcode.
	 * @param y Y coordinate to place the barcode.
	 * @param cols The number of columns to place in the barcode.
	 * @param rows The number of rows to place in the barcode.
	 * @param xDimension The X dimension of the barcode.
	 *
	 */
	Pdf417(byte[] value, float x, float y, int cols, int rows, float xDimension) {
		super(x, y);
		this.value = value;
		this.cols = cols;
		this.rows = rows;
		super.setXDimension(xDimension);
	}

	private static String decodeString(int id, char[] s) {
		char key = (char) id;
		int len = s.length;

		for (int i = 0; i < len; i++) {
			int mod = i % 7;
			char c = s[i];

			switch (mod) {
				case 0:
					mod = 193;
					break;
				case 1:
					mod = 88;
					break;
				case 2:
					mod = 30;
					break;
				case 3:
					mod = 32;
					break;
				case 4:
					mod = 70;
					break;
				case 5:
					mod = 114;
					break;
				default:
					mod = 220;
			}

			mod ^= key;
			mod ^= c;
			s[i] = (char) mod;
		}

		return (new String(s)).intern();
	}

	private static char[] toDecodedChars(String s) {
		char[] charArray = s.toCharArray();

		if (charArray.length < 2) {
			charArray[0] = (char) (charArray[0] ^ 0xdc);
		}

		return charArray;
	}

	private static GeneratorException rethrow(GeneratorException ex) {
		return ex;
	}

	/**
	 * Appends modules to the bit set.
	 * @param bars digits giving run lengths that alternate between spaces (even positions)
	 *             and bars (odd positions)
	 */
	private void appendBarPattern(String bars) {
		boolean val;
		for (int i = 0; i < bars.length(); i++) {

			int run = Character.digit(bars.charAt(i), 10);

			val = i % 2 != 0;

			for (int r = 0; r < run; r++) {
				modules.set(moduleOffset++, (val));
			}

		}

	}

	/**
	 * Draws the barcode with row indicators.
	 * @param writer Destination to write to.
	 */
	private void drawWithRowIndicators(PageWriter writer) {
		moduleOffset = 0;

		writer.setGraphicsMode();
		writer.setFillColor(super.getColor());
		modules = new BitSet(((17 * (cols)) + 69) * rows);
		float symbolWidth = getSymbolWidth();

		int codeWordIndex = 0;
		for (int r = 1; r <= rows; r++) {
			appendBarPattern(Pdf417Tables.getFirstString());
			appendBarPattern(getLeftRowIndicator(r));

			for (int c = 1; c <= cols; c++) {
				appendBarPattern(Pdf417Tables.lookupValue(codeWordss[codeWordIndex++], r));
			}

			appendBarPattern(getRightRowIndicator(r));
			appendBarPattern(Pdf417Tables.getSecondString());
		}

		int w = getPixelsPerXDimension() * 3;
		BitSet pixels = modules;
		byte[] imageData = BarCode.toScaledImageData(pixels,
				getPixelsPerXDimension(),
				w,
				moduleOffset / rows,
				rows);

		int xm = getPixelsPerXDimension() * (moduleOffset / rows);
		w = rows * w;

		writer.writeInlineImage(getX(), getY() + getSymbolHeight(), symbolWidth,
				getSymbolHeight(), xm, w, imageData);

	}

	private String getLeftRowIndicator(int row) {
		String s = "";
		clusterIndex = ((row - 1) % 3) * 3;

		if (clusterIndex == 0) {
			int lookupIndex = (((row - 1) / 3) * 30) + (rows - 1) / 3;
			s = String.valueOf(Pdf417Tables.firstTable[lookupIndex]);
		}
		else if (clusterIndex == 3) {
			int lookupIndex = (((row - 1) / 3) * 30) + (errorCorrectionValue * 3) +
					((rows - 1) % 3);
			s = String.valueOf(Pdf417Tables.secondTable[lookupIndex]);
		}
		else if (clusterIndex == 6) {
			int lookupIndex = (((row - 1) / 3) * 30) +
					(cols - 1);
			s = String.valueOf(Pdf417Tables.thirdTable[lookupIndex]);
		}
		return s;
	}

	private void drawWithoutRightIndicator(PageWriter writer) {
		moduleOffset = 0;

		writer.setGraphicsMode();
		writer.setFillColor(super.getColor());
		modules = new BitSet(((17 * (cols)) + 69) * rows);
		float symbolWidth = getSymbolWidth();

		int codeWordIndex = 0;
		for (int r = 1; r <= rows; r++) {
			appendBarPattern(Pdf417Tables.getFirstString());
			appendBarPattern(getLeftRowIndicator(r));

			for (int c = 1; c <= cols; c++) {
				appendBarPattern(Pdf417Tables.lookupValue(codeWordss[codeWordIndex++], r));
			}

			appendBarPattern(Pdf417Tables.getSecondString());
		}

		BitSet pixels = modules;
		byte[] imageData = BarCode.toImageData(pixels,
				moduleOffset,
				moduleOffset / rows,
				rows);

		writer.writeInlineImage(getX(), getY() + getSymbolHeight(), symbolWidth,
				getSymbolHeight(), moduleOffset / rows, rows, imageData);
	}

	private String getRightRowIndicator(int row) {
		String s = "";
		clusterIndex = ((row - 1) % 3) * 3;

		if (clusterIndex == 0) {
			int lookupIndex = (((row - 1) / 3) * 30) + (cols - 1);
			s = String.valueOf(Pdf417Tables.firstTable[lookupIndex]);
		}
		else if (clusterIndex == 3) {
			int lookupIndex = (((row - 1) / 3) * 30) + (rows - 1) / 3;
			s = String.valueOf(Pdf417Tables.secondTable[lookupIndex]);
		}
		else if (clusterIndex == 6) {
			int lookupIndex = (((row - 1) / 3) * 30) + (errorCorrectionValue * 3) + (rows -
					1) % 3;
			s = String.valueOf(Pdf417Tables.thirdTable[lookupIndex]);
		}
		return s;
	}

	private void drawWithEndPattern(PageWriter writer) {
		moduleOffset = 0;

		writer.setGraphicsMode();
		writer.setFillColor(super.getColor());
		modules = new BitSet(((17 * (cols)) + 69) * rows);
		float symbolWidth = getSymbolWidth();

		int codeWordIndex = 0;
		for (int r = 1; r <= rows; r++) {
			appendBarPattern(Pdf417Tables.getFirstString());
			appendBarPattern(getLeftRowIndicator(r));

			for (int c = 1; c <= cols; c++) {
				appendBarPattern(Pdf417Tables.lookupValue(codeWordss[codeWordIndex++], r));
			}

			appendBarPattern(Pdf417Tables.getEmptyString());
		}

		int w = getPixelsPerXDimension() * 3;
		BitSet pixels = modules;
		byte[] imageData = BarCode.toScaledImageData(pixels,
				getPixelsPerXDimension(),
				w,
				moduleOffset / rows,
				rows);

		writer.writeInlineImage(getX(), getY() + getSymbolHeight(), symbolWidth,
				getSymbolHeight(), getPixelsPerXDimension() * (moduleOffset / rows), rows * w,
				imageData);
	}


	/**
	 * Generates a barcode from data.
	 */
	private void encode() {
		Pdf417Encoder encoder = new Pdf417Encoder(this.value, compaction);
		codeWords = encoder.encode();

		try {
			dataCodewordCount = codeWords.length;
			ErrorCorrection level = errorCorrectionLevel;

			if (errorCorrectionLevel == ErrorCorrection.AUTO) {
				level = chooseErrorCorrection(codeWords.length);
				errorCorrectionValue = level.getValue();
				errorCorrectionCount = (int) Math.pow(2, errorCorrectionValue + 1);
			}
			else {
				errorCorrectionValue = errorCorrectionLevel.getValue();
				errorCorrectionCount = (int) Math.pow(2, errorCorrectionValue + 1);
			}

			if (aspectRatio == -1) {
				if (cols != -1) {
					computeDimensionsFromColumns();
				}
			}
			else {
				computeDimensionsFromAspectRatio();
			}

			encoded = true;

			symbolLengthDescriptor = dataCodewordCount + 1 + paddingCodewords;
			codeWordss = new int[1 + codeWords.length + paddingCodewords];
			codeWordss[0] = symbolLengthDescriptor;

			System.arraycopy(codeWords, 0, codeWordss, 1, codeWords.length);
			for (int i = codeWords.length + 1; i < codeWordss.length; i++) {
				codeWordss[i] = 900;
			}

			errorCorrections = ErrorCorrectionCalculator.calculate(
					codeWordss, level);
			int[] finalSymbols = new int[codeWordss.length + errorCorrections.length];
			System.arraycopy(codeWordss, 0, finalSymbols, 0, codeWordss.length);
			int k = errorCorrections.length;
			for (int i = codeWordss.length; i < finalSymbols.length; i++) {
				finalSymbols[i] = errorCorrections[--k];
			}

			codeWordss = new int[finalSymbols.length];
			System.arraycopy(finalSymbols, 0, codeWordss, 0, finalSymbols.length);
		}
		catch (GeneratorException ge) {
			throw rethrow(ge);
		}
	}

	/**
	 * Chooses the error correction based on the number of codewords.
	 *
	 * @param codeWordCount The number of codewords computed.
	 * @return The correct error correction given the codewords counted.
	 */
	ErrorCorrection chooseErrorCorrection(int codeWordCount) {
		ErrorCorrection ec;

		if (codeWordCount >= 1 && codeWordCount <= 10) {
			ec = ErrorCorrection.LEVEL1;
		}
		else if (codeWordCount >= 11 && codeWordCount <= 40) {
			ec = ErrorCorrection.LEVEL2;
		}
		else if (codeWordCount >= 41 && codeWordCount <= 160) {
			ec = ErrorCorrection.LEVEL3;
		}
		else if (codeWordCount >= 161 && codeWordCount <= 320) {
			ec = ErrorCorrection.LEVEL4;
		}
		else {
			ec = (codeWordCount >= 321 && codeWordCount <= 863) ? ErrorCorrection.LEVEL5 : ErrorCorrection.LEVEL1;
		}
		return ec;
	}

	void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}

	void setLayoutFixed(boolean layoutFixed) {
		this.layoutFixed = layoutFixed;
	}

	/**
	 * Draws the barcode, wrapping it in tagged content when the document is tagged.
	 *
	 * @param writer Page writer object to write the image data to.
	 */
	public void drawWithTag(PageWriter writer) {
		try {
			if (writer.getDocument().getTag() != null) {
				writer.setGraphicsMode();
				super.beginTaggedContent(writer);
			}
		}
		catch (GeneratorException ge) {
			throw rethrow(ge);
		}
		try {
			if (!compactPdf417) {
				drawWithRowIndicators(writer);
			}
			else {
				drawWithEndPattern(writer);
			}
		}
		catch (GeneratorException ge) {
			throw rethrow(ge);
		}
		try {
			if (writer.getDocument().getTag() != null) {
				Tag.endTaggedContent(writer);
			}
		}
		catch (GeneratorException ge) {
			throw rethrow(ge);
		}
	}

	/**
	 * Draws the <b>Pdf417</b> to the Adobe PDF document.
	 * @param writer The page writer that writes commands to the page content.
	 */
	@Override
	public void draw(PageWriter writer) {
		try {
			if (!encoded) {
				encode();
			}
			drawRotated(writer);
		}
		catch (GeneratorException ge) {
			throw rethrow(ge);
		}
	}

	/**
	 * Draw the barcode based on the angle property.
	 *
	 * @param writer Page writer object to write the image data to.
	 */
	void drawRotated(PageWriter writer) {
		float angle = getAngle();

		if (angle != 0f) {
			try {
				writer.setDimensionsSimpleRotate(getX(), getY(), angle);
				drawWithTag(writer);
				writer.resetDimensions();
			}
			catch (GeneratorException ge) {
				throw rethrow(ge);
			}
		}
		else {
			drawWithTag(writer);
		}
	}

	void computeDimensionsFromAspectRatio() {
		try {
			yDimension = getXDimension() * 3;
			if (aspectRatio >= 1) {
				throw new GeneratorException(messages[8]);
			}
		}
		catch (GeneratorException ex) {
			throw rethrow(ex);
		}
		// Solves the quadratic for the column count that gives the requested aspect ratio.
		float root = (float) Math.pow(aspectRatio * 17 * 4 * ((dataCodewordCount + 1 + errorCorrectionCount)
				* (yDimension / getXDimension())) + (float) Math.pow(aspectRatio * 73 - 4, 2), 0.5);
		float calculatedCols = (-(73 * aspectRatio - 4) + root) / (aspectRatio * 17 * 2);
		this.cols = (int) calculatedCols;
		try {
			rows = (((dataCodewordCount + 1 + errorCorrectionCount) / cols) + 1);
			if (cols * rows >= (dataCodewordCount + 1 + errorCorrectionCount + cols)) {
				rows = rows - 1;
			}

			if (dataCodewordCount + 1 + errorCorrectionCount <= cols * rows && cols * rows < 929) {
				paddingCodewords = (cols * rows) - (dataCodewordCount + 1 + errorCorrectionCount);
			}

			if (compactPdf417) {
				width = ((17 * cols) + 35) * getXDimension();
			}
			else {
				width = ((17 * cols) + 69) * getXDimension();
			}
			height = yDimension * rows;
			if (cols > 30) {
				throw new GeneratorException(messages[5]);
			}
			if (rows > 90) {
				throw new GeneratorException(messages[14]);
			}
		}
		catch (GeneratorException ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Gets the compactPdf417 flag.
	 * @return Whether the symbol is drawn in compact form.
	 */
	public boolean getCompactPdf417() {
		return compactPdf417;
	}

	/**
	 * Returns the Pdf417 compaction object.
	 * @return Used to within the Pdf417 barcode.
	 */
	public Compaction getCompaction() {
		return compaction;
	}

	/**
	 * Returns the Pdf417 error correction level setting.
	 * @return Returns the Pdf417 error correction level setting.
	 */
	public ErrorCorrection getErrorCorrectionLevel() {
		return errorCorrectionLevel;
	}

	/**
	 * Returns the barcode symbol height.
	 * @return The barcode symbol height.
	 */
	@Override
	public float getSymbolHeight() {
		try {
			if (!encoded) {
				encode();
				encoded = false;
			}
		}
		catch (GeneratorException ex) {
			throw rethrow(ex);
		}
		return height;
	}

	/**
	 * Returns the barcode symbol width.
	 * @return The barcode symbol width.
	 */
	@Override
	public float getSymbolWidth() {
		try {
			if (!encoded) {
				encode();
				encoded = false;
			}
		}
		catch (GeneratorException ex) {
			throw rethrow(ex);
		}
		return width;
	}

	/**
	 * Returns the generated symbolValue.
	 * @return The value in the symbol.
	 */
	public String getValue() {
		return text;
	}

	/**
	 * Gets the X dimension in millimeters.
	 * @return The X dimension in millimeters.
	 */
	@Override
	public float getXDimensionMilliMeters() {
		return getXDimension() * 0.35277778f;
	}

	/**
	 * Gets the X dimension in mils.
	 * @return The X dimension in mils.
	 */
	@Override
	public float getXDimensionMils() {
		return getXDimension() * 13.888889f;
	}

	/**
	 * Gets the Y dimension.
	 * @return The Y dimension.
	 */
	public float getYDimension() {
		return yDimension;
	}

	/**
	 * Gets the Y dimension in millimeters.
	 * @return The Y dimension in millimeters.
	 */
	public float getYDimensionMilliMeters() {
		return getYDimension() * 0.35277778f;
	}

	/**
	 * Gets the Y dimension in mils.
	 * @return The Y dimension in mils.
	 */
	public float getYDimensionMils() {
		return getYDimension() * 13.888889f;
	}

	/**
	 * Gets the y dimension per centimeter.
	 * @return The y dimension per centimeter.
	 */
	public float getYDimensionsPerCentiMeter() {
		return yDimension * 28.346457f;
	}

	/**
	 * Gets the y dimension per inch.
	 * @return The y dimension per inch.
	 */
	public float getYDimensionsPerInch() {
		return yDimension * 72;
	}

	void computeDimensionsFromColumns() {
		float yModulesPerXModule = 3f;
		yDimension = getXDimension() * yModulesPerXModule;

		try {
			if (this.cols > 30) {
				throw new GeneratorException(messages[9]);
			}

			rows = ((dataCodewordCount + 1 + errorCorrectionCount) / this.cols) + 1;

			if (this.cols * rows >= (dataCodewordCount + 1 + errorCorrectionCount) + this.cols) {
				rows = rows - 1;
			}

			if (rows < 3) {
				rows = 3;
			}

			if (dataCodewordCount + 1 + errorCorrectionCount <= this.cols * rows && this.cols * rows < 929) {
				paddingCodewords = (this.cols * rows) - (dataCodewordCount + 1 + errorCorrectionCount);
			}

			if (compactPdf417) {
				width = ((17 * this.cols) + 35) * getXDimension();
			}
			else {
				width = ((17 * this.cols) + 69) * getXDimension();
			}
			height = yDimension * rows;
			if (rows > 90) {
				throw new GeneratorException(messages[7]);
			}
		}
		catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	void validateLayout() {

		try {
			if (rows < 3) {
				throw new GeneratorException(messages[11]);
			}
		}
		catch (GeneratorException ex) {
			throw rethrow(ex);
		}
		float yModulesPerXModule = 3f;
		yDimension = getXDimension() * yModulesPerXModule;
		try {
			if (this.cols > 30) {
				throw new GeneratorException(messages[13]);
			}

			if (rows > 90) {
				throw new GeneratorException(messages[13]);
			}

			if ((cols * rows > 929)) {
				throw new GeneratorException(messages[0]);
			}

			if (compaction == Compaction.AUTOMATIC) {
				if (cols * rows <= (dataCodewordCount + 1 + errorCorrectionCount + 2)) {
					throw new GeneratorException(messages[10]);
				}
			}
			else {
				if (cols * rows <= (dataCodewordCount + 1 + errorCorrectionCount)) {
					throw new GeneratorException(messages[10]);
				}
			}

			if (compactPdf417) {
				width = ((17 * cols) + 35) * getXDimension();
			}
			else {
				width = ((17 * cols) + 69) * getXDimension();
			}
			height = yDimension * rows;
			layoutFixed = true;
		}
		catch (GeneratorException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Indicates whether this instance is encoded.
	 * @return A value indicating whether this instance is encoded.
	 */
	boolean isEncoded() {
		return encoded;
	}

	/**
	 * Indicates whether this instance is in a fixed layout or not.
	 * @return A value indicating whether this instance is in a fixed layout or not.
	 */
	boolean isLayoutFixed() {
		return layoutFixed;
	}

	/**
	 * Sets the compactPdf417 flag.
	 * @param compactPdf417 Compact the specified PDF417 symbol
	 *    by drawing it without the right row indicators and with a shorter stop pattern.
	 */
	public void setCompactPdf417(boolean compactPdf417) {
		this.compactPdf417 = compactPdf417;
	}

	/**
	 * Sets the Pdf417 compaction object.
	 * @param compaction Used to within the Pdf417 barcode.
	 */
	public void setCompaction(Compaction compaction) {
		this.compaction = compaction;
	}

	/**
	 * Sets the Pdf417 error correction level. A GeneratorException is thrown when the
	 * level is too high for the number of codewords.
	 * @param errorCorrectionLevel Used to specify the Pdf417 error correction level.
	 */
	public void setErrorCorrection(ErrorCorrection errorCorrectionLevel) {
		int codeWordCount = new Pdf417Encoder(this.value, compaction).encode().length;
		try {
			if (codeWordCount >= 415) {
				if (errorCorrectionLevel == ErrorCorrection.LEVEL8) {
					throw new GeneratorException(messages[6]);
				}
			}

			if (codeWordCount >= 671) {
				if (errorCorrectionLevel == ErrorCorrection.LEVEL7 || errorCorrectionLevel == ErrorCorrection.LEVEL8) {
					throw new GeneratorException(messages[1]);
				}
			}

			if (codeWordCount >= 799) {
				if (errorCorrectionLevel == ErrorCorrection.LEVEL6 ||
						errorCorrectionLevel == ErrorCorrection.LEVEL7 ||
						errorCorrectionLevel == ErrorCorrection.LEVEL8) {
					throw new GeneratorException(messages[4]);
				}
			}
		}
		catch (GeneratorException e) {
			throw rethrow(e);
		}
		this.errorCorrectionLevel = errorCorrectionLevel;
	}

	/**
	 * Sets the text data to be encoded.
	 * @param value Text to be encoded in the barcode.
	 */
	public void setValue(String value) {
		this.text = value;
		this.encoded = false;
		try {
			this.value = value.getBytes(messages[3]);
		}
		catch (UnsupportedEncodingException ex) {
			throw new GeneratorException(messages[12] + ex);
		}
	}

	/**
	 * Sets the X dimension in millimeters.
	 * @param xDimensionMilliMeters The new X dimension in millimeters.
	 */
	@Override
	public void setXDimensionMilliMeters(float xDimensionMilliMeters) {
		setXDimension(xDimensionMilliMeters / 0.35277778f);
	}

	/**
	 * Sets the X dimension in mils.
	 * @param xDimensionMils The new X dimension in mils.
	 */
	@Override
	public void setXDimensionMils(float xDimensionMils) {
		setXDimension(xDimensionMils / 13.888889f);
	}

	/**
	 * Sets the Y dimension.
	 * @param yDimension The new Y dimension.
	 */
	public void setYDimension(float yDimension) {
		this.yDimension = yDimension;
		setXDimension(this.yDimension / 3);
	}

	/**
	 * Sets the Y dimension in millimeters.
	 * @param yDimensionMilliMeters The new Y dimension in millimeters.
	 */
	public void setYDimensionMilliMeters(float yDimensionMilliMeters) {
		setYDimension(yDimensionMilliMeters / 0.35277778f);
	}

	/**
	 * Sets the Y dimension in mils.
	 * @param yDimensionMils The new Y dimension in mils.
	 */
	public void setYDimensionMils(float yDimensionMils) {
		setYDimension(yDimensionMils / 13.888889f);
	}

	/**
	 * Sets the y dimensions per centimeter.
	 * @param yDimensionsPerCentiMeter The new y dimensions per centimeter.
	 */
	public void setYDimensionsPerCentiMeter(float yDimensionsPerCentiMeter) {
		yDimension = yDimensionsPerCentiMeter / 28.346457f;
		setXDimension(this.yDimension / 3f);
	}

	/**
	 * Sets the y dimensions per inch.
	 * @param yDimensionsPerInch The new y dimensions per inch.
	 */
	public void setYDimensionsPerInch(float yDimensionsPerInch) {
		yDimension = yDimensionsPerInch / 72f;
		setXDimension(this.yDimension / 3f);
	}
}
