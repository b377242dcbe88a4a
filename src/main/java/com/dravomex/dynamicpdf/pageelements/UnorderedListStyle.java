package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * The bullet of an unordered list; NONE draws none.
 */
public final class UnorderedListStyle extends Enums {
	public static final UnorderedListStyle NONE = new UnorderedListStyle(0);

	private UnorderedListStyle(int value) {
		super(value);
	}

	/** Draws a disc (ZapfDingbats 'l') before the item, one font size left of x. */
	void drawBullet(PageWriter writer, float x, float y, ListItem item, UnorderedListStyle style) {
		if (style == NONE) {
			return;
		}
		Font font = Font.getZapfDingbats();
		writer.setTextMode();
		writer.setFont(font, item.getFontSize() / 2);
		writer.write_Tm(x - item.getFontSize(), y + item.getFont().getAscender(item.getFontSize()));
		writer.write_Tj_(new char[] {'l'}, false);
	}

	@Override
	public String getName() {
		return "NONE";
	}
}
