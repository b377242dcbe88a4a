package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.TextAlign;

/**
 * The style of formatted text at one point: font, paragraph and line settings, text rise
 * and the bold, italic and underline switches. Copies share the font, paragraph and line
 * parts until the parser replaces them.
 */
public class FormattedTextAreaStyle {
	FontStyle font;
	ParagraphStyle paragraph;
	LineStyle line;
	float textRise;
	boolean bold;
	boolean italic;
	boolean underline;

	public FormattedTextAreaStyle(FontFamily face, float size, Color color) {
		font = new FontStyle(face, size, color);
		paragraph = new ParagraphStyle(TextAlign.LEFT);
		line = new LineStyle(LineLeadingType.AUTO, 0);
	}

	FormattedTextAreaStyle(FormattedTextAreaStyle style) {
		font = new FontStyle(style.font);
		paragraph = new ParagraphStyle(style.paragraph);
		line = new LineStyle(style.line.leadingType, style.line.leading);
		textRise = style.textRise;
		bold = style.bold;
		italic = style.italic;
		underline = style.underline;
	}

	/** The font of the face for the bold and italic switches. */
	Font getFont() {
		if (bold) {
			return italic ? font.face.getBoldItalic() : font.face.getBold();
		}
		return italic ? font.face.getItalic() : font.face.getRegular();
	}
}
