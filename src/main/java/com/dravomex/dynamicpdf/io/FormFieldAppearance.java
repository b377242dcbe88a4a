package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

/**
 * Writes the appearance stream of a form field: a content stream of the field's width and height.
 */
public abstract class FormFieldAppearance extends PageWriter {
	private static boolean singleRun;
	private static boolean fastPath = true;
	protected float width;
	protected float height;
	private final AppearanceContext style;
	private Font[] fonts;

	protected FormFieldAppearance(TextField field, float width, float height, DocumentWriter writer,
			AppearanceContext style) {
		super(writer, null, 0, new AreaDimensions(new Dimensions(width, height)) {
		});
		this.width = width;
		this.height = height;
		this.style = style;
	}

	static boolean isSingleRun() {
		return singleRun;
	}

	static boolean isFastPath() {
		return fastPath;
	}

	public abstract void drawContents();

	protected AppearanceContext getStyle() {
		return style;
	}

	protected int getBorderWidth() {
		return style.getBorderWidth();
	}

	/**
	 * Gets the fonts the text is drawn with: [0] the form's own font, [1] the embedded one; either may be null.
	 */
	protected Font[] getFonts() {
		return fonts;
	}

	protected void applyFont(Font font) {
		fonts = new Font[] {font, null};
	}

	protected void applyFonts(Font[] fonts) {
		this.fonts = fonts;
	}

	/**
	 * Starts drawing the field's value; the fonts chosen for an earlier value are forgotten when asked.
	 */
	protected void setUp(boolean clearFonts) {
		if (clearFonts) {
			fonts = null;
		}
	}

	/**
	 * Draws what a border style adds to the stroked border: the dashes of D, the path of the line of U,
	 * the light and dark edges of B (beveled) and I (inset).
	 */
	protected void drawBorderStyle(BorderStyle borderStyle) {
		float b = getBorderWidth();
		setLineWidth(b);
		switch (borderStyle.getType()) {
		case 'D':
			write_d(3, 0);
			break;
		case 'U':
			write_m_(0, b / 2);
			write_l_(width, b / 2);
			break;
		case 'B':
		case 'I':
			boolean beveled = borderStyle.getType() == 'B';
			write(beveled ? "1 g\n" : "0.5 g\n");
			write_m_(b, b);
			write_l_(b, height - b);
			write_l_(width - b, height - b);
			write_l_(width - 2 * b, height - 2 * b);
			write_l_(2 * b, height - 2 * b);
			write_l_(2 * b, 2 * b);
			write_f();
			write(beveled ? "0.5 g\n" : "0.75 g\n");
			write_m_(width - b, height - b);
			write_l_(width - b, b);
			write_l_(b, b);
			write_l_(2 * b, 2 * b);
			write_l_(width - 2 * b, 2 * b);
			write_l_(width - 2 * b, height - 2 * b);
			write_f();
			fillColor = null;
			break;
		default:
			break;
		}
	}

	protected void write_BMC() {
		writeOperator("/Tx BMC");
	}

	protected void write_EMC() {
		setGraphicsMode();
		writeOperator("EMC");
	}

	protected void write_q_() {
		write_q_(false);
	}

	protected void write_Q() {
		write_Q(true);
	}

	protected void write_W() {
		writeOperator("W");
	}

	protected void write_n() {
		writeOperator("n");
	}

	protected void write_f() {
		writeOperator("f");
	}

	protected void write_s_() {
		writeOperator("s");
	}

	/**
	 * Sets a dash pattern of dashes and gaps of the given length.
	 */
	protected void write_d(int dash, int phase) {
		write("[" + dash + "] " + phase + " ");
		writeOperator("d");
	}

	protected void write_BT() {
		setTextMode();
	}

	protected void write_ET() {
		setGraphicsMode();
	}

	protected void write_Td_(float x, float y) {
		writeNumber(x);
		writeNumber(y);
		writeOperator("Td");
	}
}
