package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A bookmark of the document's outline.
 */
public class Outline extends Resource {
	private static final byte[] colorKey = { 'C' };
	private static final byte[] flagsKey = { 'F' };
	private static final byte[] actionKey = { 'A' };
	private String text;
	private Action action;
	private int style;
	private RgbColor color;

	/**
	 * @param text the title.
	 * @param action the action performed when the bookmark is chosen, or null.
	 * @param style the style flags: 1 italic, 2 bold.
	 */
	public Outline(String text, Action action, int style) {
		this.text = text;
		this.action = action;
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public RgbColor getColor() {
		return color;
	}

	public void setColor(RgbColor color) {
		this.color = color;
	}

	protected void drawTitle(DocumentWriter writer) {
		writer.writeName(text_Title);
		writer.writeText(text);
	}

	protected void drawColor(DocumentWriter writer) {
		if (color != null) {
			writer.writeName(colorKey);
			color.drawArray(writer);
		}
	}

	/**
	 * Writes the bookmark's object: its title, colour, style and action.
	 */
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		drawTitle(writer);
		drawColor(writer);
		if (style != 0) {
			writer.writeName(flagsKey);
			writer.writeNumber(style);
		}
		if (action != null) {
			writer.writeName(actionKey);
			writer.writeReference(action);
		}
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
