/*
 * Draws a measurement grid over the page body, with numeric edge labels, an optional title and a
 * solid border. draw reads the body size from the PageWriter and picks one of four grid routines
 * from the GridType value. Each routine follows the same order: the title in text mode, then
 * 6-point labels on all four edges, then dotted subdivision lines in gray, heavier half-cell
 * lines, and black cell lines. Title texts come from the static labels array, filled once at class
 * load, and each getter reads a fixed slot of it. Between draws, the only state is the title flag
 * and the grid type.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Draws a grid to aid in the layout of elements.
 */
public class LayoutGrid extends PageElement {
	/**
	 * Decoded title texts of the grids.
	 */
	private static final String labels[];

	/**
	 * Whether to display the title.
	 */
	private boolean title = true;

	/**
	 * Id handed to the base element on construction.
	 */
	private long id = 1979032355532309791L;

	/**
	 * Type of grid for the LayoutGrid.
	 */
	private GridType type;

	static {
		// Fills the five title slots once at class load; the first loop stores from slot 0 upward
		// and the second loop continues at the slot where the first stopped, so the fixed indexes
		// used by the title getters depend on this order.
		String[] decoded = new String[5];
		int secondStart = -1;
		char length = 'L';
		int index = 0;
		int start = -1;
		int next;
		// Each chunk is prefixed by its length character
		while (true) {
			start++;
			// A chunk covers [start, end); the character at end then gives the next chunk's
			// length, and the start++ at the loop head steps past that character.
			int end = length + start;
			String text = decodeString(219, prepareChars(""
					.substring(start, end)));
			next = index + 1;
			decoded[index] = text;
			// The first loop ends once a chunk reaches offset 204 in its source; the second loop
			// ends at 129.
			if (end >= 204) {
				break;
			}
			length = "".charAt(end);
			index = next;
			start = end;
		}
		char secondLength = 'N';
		while (true) {
			secondStart++;
			int end = secondLength + secondStart;
			String text = decodeString(111, prepareChars(""
					.substring(secondStart, end)));
			int following = next + 1;
			decoded[next] = text;
			if (end >= 129) {
				break;
			}
			secondLength = "".charAt(end);
			next = following;
			secondStart = end;
		}
		labels = decoded;
	}

	/**
	 * Draws the grid to the given PageWriter.
	 * 
	 * @param writer
	 *            PageWriter that receives the PageElement to draw.
	 */
	@Override
	public void draw(PageWriter writer) {
		float headerWidth = 0;
		float headerHeight = 0;

		// Body dimensions are used, so grid coordinates start at the body's corner; the titles are
		// shifted by the margins to sit outside it.
		headerWidth = writer.getDimensions().getBody().getWidth();
		headerHeight = writer.getDimensions().getBody().getHeight();

		// type must be non-null here; any value other than 0 to 3 skips the grid and draws only
		// the border.
		switch (type.getValue()) {
		case 0:
			drawDecimalGrid(writer, headerWidth, headerHeight);
			break;
		case 1:
			drawInchGrid(writer, headerWidth, headerHeight);
			break;
		case 2:
			drawCentimetreGrid(writer, headerWidth, headerHeight);
			break;
		case 3:
			drawTwelfthsGrid(writer, headerWidth, headerHeight);
			break;
		}
		// The border is stroked last and in solid black, so it sits on top of the grid and
		// supplies the far right and bottom edges that the line loops stop short of.
		writer.setGraphicsMode();
		writer.setLineWidth(1);
		writer.setStrokeColor(Grayscale.getBlack());
		writer.setFillColor(Grayscale.getBlack());
		writer.setLineStyle(LineStyle.getSolid());
		writer.write_re(000F, 000F, headerWidth, headerHeight);
		writer.write_S();
	}

	/**
	 * Creates a LayoutGrid with a <code>GridType</code> of
	 * <code>GridType.Decimal</code>
	 */
	public LayoutGrid() {
		this(GridType.DECIMAL, true);
	}

	/**
	 * Creates a Layout Grid with the specified <code>GridType</code>.
	 * 
	 * @param type
	 *            <code>GridType</code>
	 */
	public LayoutGrid(GridType type) {
		this(type, true);
	}

	/**
	 * Creates a Layout Grid with the specified <code>GridType</code>.
	 * 
	 * @param type
	 *            <code>GridType</code>
	 * @param drawTitle
	 *            Whether to display the title.
	 */
	public LayoutGrid(GridType type, boolean drawTitle) {
		// The id field's initializer has already run when this line executes, so the field's
		// initial value is what gets passed; super.a calls the base version, not the empty
		// override below.
		super.a(id);
		this.title = drawTitle;
		this.type = type;
	}

	/**
	 * Creates a Layout Grid with a <code>GridType</code> of
	 * <code>GridType.Decimal</code>.
	 * 
	 * @param drawTitle
	 *            Whether to display the title.
	 */
	public LayoutGrid(boolean drawTitle) {
		this(GridType.DECIMAL, drawTitle);
	}

	/**
	 * XORs the character with the key and with one of seven constants chosen by index % 7, so the
	 * pattern repeats every seven positions.
	 */
	private static char prepareChar(char chr, int key, int index) {
		return (char) (chr
				^ (key ^ (((index % 7 == 1) ? 81 : ((index % 7 == 2) ? 84 : ((index
						% 7 == 3) ? 118 : ((index % 7 == 4) ? 19 : ((index % 7 == 5) ? 148
						: ((index % 7 == 6) ? 251 : 76)))))))));
	}

	/**
	 * Transforms the array in place, one position at a time, and returns the interned string.
	 */
	private static String decodeString(int key, char[] chr) {
		int chrLength = chr.length;
		for (int idx = 0; chrLength > idx; idx++) {
			chr[idx] = prepareChar(chr[idx], key, idx);
		}
		return new String(chr).intern();
	}

	/**
	 * A chunk shorter than two characters gets one extra XOR on its first character before the
	 * per-position step.
	 */
	private static char[] prepareChars(String chr) {
		char chrArr[] = chr.toCharArray();
		if (chrArr.length < 2) {
			chrArr[0] = (char) (chrArr[0] ^ 251);
		}
		return chrArr;
	}

	/**
	 * Title slots: 0 is inch, 1 is the centimetre grid's second (blue) title, 2 is twelfths, 3 is
	 * decimal and 4 is the centimetre grid's first title.
	 */
	private String getDecimalString() {
		return labels[3];
	}

	/**
	 * Calculates and draws the grid for GridType.Decimal
	 */
	private void drawDecimalGrid(PageWriter writer, float headerWidth,
			float headerHeight) {
		/***************** Labels ***********************/
		writer.setTextMode();

		// The title goes at (2 - leftMargin, -topMargin), which is near the page corner in the
		// margin area, in a 400 by 10 box at 10 points.
		if (title) {
			Label lbl = new Label(getDecimalString(), 2 - writer.getDimensions().getLeftMargin(), 0 - writer.getDimensions()
							.getTopMargin(), 400, 10, Font.getHelvetica(), 10F);
			lbl.draw(writer);
		}
		// The font is set after the title so that the edge labels use 6-point Helvetica whatever
		// the title drawing left behind.
		writer.setFont(Font.getHelvetica(), 6);
		drawVerticalLabels(writer, headerWidth, headerHeight, 10);
		drawHorizontalLabels(writer, headerWidth, headerHeight, 10);
		/*********** Thin centers to all grid lines ********************/
		writer.setGraphicsMode();
		// A {1, 2} dash pattern makes the thin subdivision lines dotted.
		writer.setLineStyle(new LineStyle(new float[] {
				1, 2 }));

		writer.setLineWidth((float) 0.5);

		writer.setStrokeColor(new Grayscale(127));

		// Each call draws lines at offset + 100k; for a width of 250, offset 30 gives x = 30, 130
		// and 230, so the eight calls split every 100-unit cell into tenths.
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 10); // 10%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 20); // 20%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 30); // 30%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 40); // 40%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 60); // 60%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 70); // 70%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 80); // 80%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 90); // 90%

		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 10); // 10%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 20); // 20%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 30); // 30%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 40); // 40%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 60); // 60%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 70); // 70%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 80); // 80%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 90); // 90%

		/************ Medium centers to all grid lines **********************/
		writer.setStrokeColor(new Grayscale(63));
		writer.setLineWidth(1);
		// The offset 50 lines mark each cell's middle, drawn darker and twice as thick.
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 50); // 50%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 50); // 50%

		writer.setStrokeColor(Grayscale.getBlack());
		// Offset 0 gives the black cell boundaries at 0, 100, 200 and so on; they keep the dotted
		// dash pattern.
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 00); // 0%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 00); // 0%

	}

	/**
	 * Calculates and writes the vertical labels for all GridTypes.
	 */
	private void drawVerticalLabels(PageWriter writer, float headerWidth,
			float headerHeight, int headerType) {
		int offSet = 2;
		float dpVer = 0;

		// Labels go at 0, step, 2*step and so on while j < width - 6; for a width of 540 and step
		// 10 they stop at 530, and the 6-unit margin keeps a step label from crowding the
		// exact-edge label written after the loop.
		for (int j = 0; j < headerWidth - 6; j += headerType) {
			Integer textItem = new Integer(j);
			dpVer = j;

			char[] text = textItem.toString().toCharArray();

			// The matrix (0, 1, -1, 0) turns the text a quarter turn; this copy is placed at
			// -offSet, just outside the top edge.
			writer.write_Tm(000F, 1F, -1F, 000F, dpVer + offSet,
					-offSet);
			writer.write_Tj_(text, false);
			// The far copy is pushed past headerHeight by its own text width plus the offset, so
			// the turned text clears the bottom edge.
			writer.write_Tm(0, 1, -1, 0, dpVer + offSet, headerHeight
					+ Font.getHelvetica().getTextWidth(text, 6) + offSet);
			writer.write_Tj_(text, false);

		}

		// write last left edge
		Float textItemFloat = new Float(headerWidth);
		// Float.toString gives the exact width, for example "540.0", so the right edge is labelled
		// even when it is not a multiple of the step.
		char[] text = textItemFloat.toString().toCharArray();
		writer.write_Tm(000F, 1F, -1F, 000F, headerWidth + offSet,
				-offSet);
		writer.write_Tj_(text, false);
		writer.write_Tm(0, 1, -1, 0, headerWidth + offSet, headerHeight
				+ Font.getHelvetica().getTextWidth(text, 6) + offSet);
		writer.write_Tj_(text, false);

	}

	private String getInchString() {
		return labels[0];
	}

	/**
	 * Calculates and draws the grid for GridType.Inch
	 */
	private void drawInchGrid(PageWriter writer, float headerWidth,
			float headerHeight) {

		/***************** Labels ***********************/
		writer.setTextMode();
		if (title) {
			Label lbl = new Label(getInchString(), 2
					- writer.getDimensions().getLeftMargin(), 0
					- writer.getDimensions().getTopMargin(), 400, 10, Font
					.getHelvetica(), 10F);
			lbl.draw(writer);
		}

		writer.setFont(Font.getHelvetica(), 6);
		// A step of 18 puts labels every quarter inch at 72 units per inch.
		drawVerticalLabels(writer, headerWidth, headerHeight, 18);
		drawHorizontalLabels(writer, headerWidth, headerHeight, 18);
		/*********** Thin centers to all grid lines ********************/
		writer.setGraphicsMode();
		writer.setLineStyle(new LineStyle(new float[] {
				1, 2 }));

		writer.setLineWidth((float) 0.5);

		writer.setStrokeColor(new Grayscale(127));
		// Offsets 9 to 63 in steps of 9 split each 72-unit inch into eighths; 36 is left out here
		// because it is drawn as the heavier half-inch line below.
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 9);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 18);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 27);

		drawVerticalLines(writer, headerWidth, headerHeight, 72, 45);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 54);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 63);

		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 9);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 18);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 27);

		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 45);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 54);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 63);

		/************ Medium centers to all grid lines **********************/
		writer.setStrokeColor(new Grayscale(63));
		writer.setLineWidth(1);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 36); // 50%
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 36); // 50%
		writer.setStrokeColor(Grayscale.getBlack());
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 00); // 0%
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 00); // 0%

	}

	/**
	 * Calculates the measurement for drawing the specified vertical line.
	 */
	private void drawVerticalLines(PageWriter writer, float headerWidth,
			float headerHeight, float chunkSize, float j) {
		float yPos = 0;
		float xPos = j;

		// The test is strict, so a line at exactly headerWidth is never drawn; for a width of 200
		// with offset 0 and chunk 100, lines fall at 0 and 100 only, and the border covers 200.
		while (xPos < headerWidth) {
			writer.write_m_(xPos, yPos);
			yPos = headerHeight;
			writer.write_l_(xPos, yPos);
			writer.write_S();

			xPos += chunkSize;
			yPos = 0;
		}
	}

	/**
	 * Calculates the measurement for drawing the specified horizontal line.
	 */
	private void drawHorizontalLines(PageWriter writer, float headerWidth,
			float headerHeight, float chunkSize, float j) {
		float yPos = j;
		float xPos = 0;

		// As with the vertical lines, y = headerHeight is excluded and is left to the border.
		while (yPos < headerHeight) {
			writer.write_m_(xPos, yPos);
			xPos = headerWidth;
			writer.write_l_(xPos, yPos);
			writer.write_S();
			xPos = 0;
			yPos += chunkSize;
		}
	}

	/**
	 * Calculates and writes the horizontal labels for all GridTypes.
	 */
	private void drawHorizontalLabels(PageWriter writer, float headerWidth,
			float headerHeight, int chunkSize) {
		float dpVer = 0;
		float dpHor = 0;
		float offSet = (float) 2.5;

		// Rows are labelled at multiples of chunkSize while j < height - 6, and the exact height
		// is labelled afterwards.
		for (int j = 0; j < headerHeight - 6; j += chunkSize) {
			Integer textItem = new Integer(j);
			dpHor = j;
			char[] text = textItem.toString().toCharArray();

			// Get the width of the text and move the draw cursor the set width
			dpVer = -offSet
					- Font.getHelvetica().getTextWidth(textItem.toString(), 6);

			// The left copy ends 2.5 units left of x = 0: a label of width w starts at -2.5 - w
			// and is raised 2 units above its line.
			writer.write_Tm(dpVer, dpHor + 2);
			writer.write_Tj_(text, false);
			// The right copy starts 2.5 units past the right edge and needs no width adjustment.
			writer.write_Tm(headerWidth + offSet, dpHor + 2);
			writer.write_Tj_(text, false);

		}

		// write last top edge
		Float textItemFloat = new Float(headerHeight);
		char[] text = textItemFloat.toString().toCharArray();
		// Get the width of the text and move the draw cursor the set width
		dpVer = -offSet
				- Font.getHelvetica().getTextWidth(textItemFloat.toString(), 6);
		// The final label uses the float text of headerHeight, for example "792.0", measured in
		// the same way so it aligns with the other left labels.
		writer.write_Tm(dpVer, headerHeight + 2);
		writer.write_Tj_(text, false);
		writer.write_Tm(headerWidth + offSet, headerHeight + 2);
		writer.write_Tj_(text, false);

	}

	private String getCentimetreString() {
		return labels[4];
	}

	private String getTwelfthsString() {
		return labels[2];
	}

	/**
	 * Calculates and draws the grid for GridType.Centimetre
	 */
	private void drawCentimetreGrid(PageWriter writer, float headerWidth,
			float headerHeight) {
		/***************** Labels ***********************/
		writer.setTextMode();
		if (title) {
			Label lbl = new Label(getCentimetreString(), 2
					- writer.getDimensions().getLeftMargin(), 0
					- writer.getDimensions().getTopMargin(), 400, 10, Font
					.getHelvetica(), 10F);
			lbl.draw(writer);

			// The second title is drawn in blue at 230 - leftMargin, level with the first.
			lbl = new Label(labels[1], 230
					- writer.getDimensions().getLeftMargin(), 0
					- writer.getDimensions().getTopMargin(), 400, 10, Font
					.getHelvetica(), 10F, RgbColor.getBlue());
			lbl.draw(writer);
		}
		writer.setFont(Font.getHelvetica(), 6);
		// Resets the fill to black so the numeric labels are not drawn in whatever colour the blue
		// title left set.
		writer.setFillColor(Grayscale.getBlack());
		drawVerticalLabels(writer, headerWidth, headerHeight, 10);
		drawHorizontalLabels(writer, headerWidth, headerHeight, 10);
		/*********** Thin centers to all grid lines ********************/
		writer.setGraphicsMode();

		writer.setLineStyle(new LineStyle(new float[] {
				2, 1 }));
		writer.setLineWidth((float) 0.5);

		writer.setStrokeColor(RgbColor.getBlue());
		// 28.346 units is one centimetre at 72 units per inch (72 / 2.54); these blue lines use a
		// {2, 1} dash so they stand apart from the dotted 100-unit grid drawn over them.
		drawVerticalLines(writer, headerWidth, headerHeight,
				(float) 28.346, 00);
		drawHorizontalLines(writer, headerWidth, headerHeight,
				(float) 28.346, 00);

		// From here on, the same 100-unit grid as the decimal type is overlaid on the centimetre
		// lines.
		writer.setLineStyle(new LineStyle(new float[] {
				1, 2 }));

		writer.setStrokeColor(new Grayscale(127));

		drawVerticalLines(writer, headerWidth, headerHeight, 100, 10); // 10%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 20); // 20%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 30); // 30%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 40); // 40%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 60); // 60%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 70); // 70%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 80); // 80%
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 90); // 90%

		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 10); // 10%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 20); // 20%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 30); // 30%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 40); // 40%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 60); // 60%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 70); // 70%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 80); // 80%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 90); // 90%

		/************ Medium centers to all grid lines **********************/
		writer.setStrokeColor(new Grayscale(63));
		writer.setLineWidth(1);
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 50); // 50%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 50); // 50%
		writer.setStrokeColor(Grayscale.getBlack());
		drawVerticalLines(writer, headerWidth, headerHeight, 100, 00); // 0%
		drawHorizontalLines(writer, headerWidth, headerHeight, 100, 00); // 0%

	}

	/**
	 * Calculates and draws the grid for GridType.Twelfths
	 */
	private void drawTwelfthsGrid(PageWriter writer, float headerWidth,
			float headerHeight) {
		/***************** Labels ***********************/
		writer.setTextMode();
		if (title) {
			Label lbl = new Label(getTwelfthsString(), 2
					- writer.getDimensions().getLeftMargin(), 0
					- writer.getDimensions().getTopMargin(), 400, 10, Font
					.getHelvetica(), 10F);
			lbl.draw(writer);
		}
		writer.setFont(Font.getHelvetica(), 6);
		// A step of 12 labels every sixth of an inch.
		drawVerticalLabels(writer, headerWidth, headerHeight, 12);
		drawHorizontalLabels(writer, headerWidth, headerHeight, 12);
		/*********** Thin centers to all grid lines ********************/
		writer.setGraphicsMode();
		writer.setLineStyle(new LineStyle(new float[] {
				1, 2 }));
		writer.setLineWidth((float) 0.5);

		writer.setStrokeColor(new Grayscale(127));
		// Offsets in steps of 6 split each 72-unit inch into twelfths; 36 is skipped here because
		// it is drawn heavier below.
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 6);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 12);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 18);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 24);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 30);

		drawVerticalLines(writer, headerWidth, headerHeight, 72, 42);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 48);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 54);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 60);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 66);

		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 6);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 12);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 18);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 24);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 30);

		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 42);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 48);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 54);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 60);
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 66);
		/************ Medium centers to all grid lines **********************/
		writer.setStrokeColor(new Grayscale(63));
		writer.setLineWidth(1);
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 36); // 50%
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 36); // 50%
		writer.setStrokeColor(Grayscale.getBlack());
		drawVerticalLines(writer, headerWidth, headerHeight, 72, 00); // 0%
		drawHorizontalLines(writer, headerWidth, headerHeight, 72, 00); // 0%

	}

	/**
	 * The empty body means calls that dispatch to this override do nothing.
	 */
	@Override
	protected void a(long id) {

	}

	/**
	 * Get whether the title is displayed.
	 * 
	 * @return Whether to display the title.
	 */
	public boolean getTitle() {
		return title;
	}

	/**
	 * Get the <code>GridType</code> of the grid to be rendered.
	 * 
	 * @return GridType.
	 */
	public GridType getType() {
		return type;
	}

	/**
	 * Set whether the title is displayed.
	 * 
	 * @param drawTitle
	 *            Whether to display the title.
	 */
	public void setTitle(boolean drawTitle) {
		// The flag is read only inside the grid routines, so a change shows on the next draw.
		this.title = drawTitle;
	}

	
	/**
	 * @param type the type to set
	 */
	public void setType(GridType type) {
		// draw reads type on every call, so it must be non-null by the time the grid is drawn.
		this.type = type;
	}
}
