/*
 * Builds the PDF content stream that draws a form text field's appearance. drawContents paints the
 * background, the border and, for comb fields, the cell dividers. drawText then clips to the inner
 * rectangle and draws the display text in one of four ways: as a password mask, one character per
 * comb cell, as a single line, or as wrapped lines. When the field's font size is zero or less, a
 * size is chosen by fitFontSize, fitFontSizeAuto or searchFontSize, each a search whose step
 * halves after each overflow. Fonts come from resolveFonts, which registers form-ready fonts in
 * the document form's font resources before they are drawn.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Ref;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.TextField;
import com.dravomex.dynamicpdf.merger.forms.FontNotFoundException;
import com.dravomex.dynamicpdf.merger.forms.FormFont;
import com.dravomex.dynamicpdf.pageelements.forms.FormFieldFont;
import com.dravomex.dynamicpdf.text.CffFontData;
import com.dravomex.dynamicpdf.text.CoreLatinFont;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.TextLineList;
import com.dravomex.dynamicpdf.text.TrueTypeFontData;

public class TextFieldAppearance extends FormFieldAppearance
{
	/**
	 * Message for the FontNotFoundException thrown by drawText when the field has no font and no
	 * substitute font can be used.
	 */
	private static final String missingFontMessage = decodeString(50, toXorChars(""));

	/**
	 * The same field given to the base constructor, kept with its TextField type for flags,
	 * maximum length, alignment and display text.
	 */
	private TextField textField;

	public TextFieldAppearance(TextField textField, float width, float height, DocumentWriter writer,
			AppearanceContext context)
	{
		super(textField, width, height, writer, context);
		this.textField = textField;
	}

	/**
	 * Draws the vertical lines between comb cells, starting one cell width from the left. For
	 * example, width 100 with maximum length 5 gives cells of 20 and lines at x = 20, 40, 60 and
	 * 80.
	 */
	private void drawCombDividers()
	{
		float cellWidth = this.getCombCellWidth();
		// A field of n cells needs n - 1 dividers, one between each pair of neighbouring cells.
		int count = (this.textField.getMaximumLength() - 1);
		boolean stub417 = isSingleRun();
		// Lines stop half a border width below the top so they meet the border stroke instead of
		// crossing it.
		float bottom = this.height - super.getBorderWidth() / 2.0F;
		float cellX = cellWidth;

		for (int i = 0; i < count; i++)
		{
			write_m_(cellX, 1);
			write_l_(cellX, bottom);
			cellX += cellWidth;
			if (stub417)
			{
				break;
			}
		}

		// The path built by the loop is stroked once, after all segments have been added.
		write_s_();
	}

	private float getCombCellWidth()
	{
		return this.width / this.textField.getMaximumLength();
	}

	/**
	 * Writes the marked, clipped text block. It first works out the color, margins and font, then
	 * takes the first matching branch of the drawing block: password, comb, single line, or
	 * multi-line. The caller has already checked that the display text is not null.
	 */
	private void drawText()
	{
		Font font = this.textField.getFont();
		boolean stub561 = isSingleRun();
		float fontSize = this.textField.getFontSize();

		DeviceColor fontColor;
		try {
			// With no text color in the style, the text falls back to black.
			if (this.getStyle().getTextColor() != null)
			{
				fontColor = this.getStyle().getTextColor();
			}
			else
			{
				fontColor = Grayscale.getBlack();
			}
		} catch (FontNotFoundException e1) {
			throw wrap(e1);
		}

		// The usable area excludes one border width on each side, so a field 100 wide with border
		// 2 leaves 96.
		float availableWidth = this.width - this.getBorderWidth() * 2;
		float availableHeight = this.height - this.getBorderWidth() * 2;
		// A zero border is treated as 1 for margins and clipping, so text never touches the field
		// edge.
		int borderWidth = this.getBorderWidth() == 0 ? 1 : this.getBorderWidth();
		int alignment = this.textField.getAlignment().getValue();

		float leftMargin;
		boolean checkMultiline;
		// Alignment values 0 and 1 get a margin of twice the border width; value 2 starts with no
		// margin.
		if (alignment == 0 || alignment == 1)
		{
			leftMargin = borderWidth * 2;
			checkMultiline = stub561;
		}
		else
		{
			leftMargin = 0.0F;
			checkMultiline = alignment == 2;
		}

		// Bit 0x1000 is the multiline flag. Single-line fields that qualify here get the same
		// two-border margin.
		if (checkMultiline && this.getBorderWidth() != 0 && (this.textField.getFlagBits() & 0x1000) != 0x1000)
		{
			leftMargin = borderWidth * 2;
		}

		// Border types 66 and 73 draw a wider border, so the margin is doubled. Multi-line layout
		// below checks the same two types.
		if (this.textField.getBorderStyle() != null
				&& (this.textField.getBorderStyle().getType() == 66
						|| this.textField.getBorderStyle().getType() == 73))
		{
			leftMargin *= 2;
		}

		float textY = this.height;

		this.setUp(true);

		// Without a field font, a substitute font must be both allowed by the style and set on the
		// document form; otherwise drawing stops with FontNotFoundException.
		if (font == null)
		{
			if (!this.getStyle().getUseSubstituteFont())
			{
				throw new FontNotFoundException(missingFontMessage);
			}

			if (this.getStyle().getUseSubstituteFont()
					&& this.getDocument().getForm().getSubstituteFont() == null)
			{
				throw new FontNotFoundException(missingFontMessage);
			}

			font = this.getDocument().getForm().getSubstituteFont();
			super.applyFont(font);

			if (stub561)
			{
				this.applyFonts(this.resolveFonts(font));
			}
		}
		else
		{
			this.applyFonts(this.resolveFonts(font));
		}

		// resolveFonts returns two slots. Slot 1 (the original or embedded font) is preferred over
		// slot 0 (the form-ready font), and when both are empty the field's own font is used.
		if (super.getFonts() != null)
		{
			if (super.getFonts()[1] != null)
			{
				font = super.getFonts()[1];
			}
			else if (super.getFonts()[0] != null)
			{
				font = super.getFonts()[0];
			}
			else
			{
				font = this.textField.getFont();
			}
		}

		this.write_BMC();
		this.write_q_();
		float doubleBorder = borderWidth * 2;
		// Clip to the rectangle inset by the border (the q saves the graphics state) so no text
		// spills over the border. write_Q later restores the state.
		this.write_re(borderWidth, borderWidth, this.width - doubleBorder, this.height - doubleBorder);
		this.write_W();
		this.write_n();

		char[] textChars = this.textField.getDisplayText().toCharArray();

		int flags = this.textField.getFlags().getValue();

		drawing:
		{
			// Bit 0x2000 marks a password field. Branches are tested in the order password, comb,
			// single line, multi-line; each exits the block with break drawing unless
			// isSingleRun() returns true.
			if ((flags & 0x2000) == 0x2000)
			{
				// Password field: every character is shown masked
				for (int i = 0; i < textChars.length; i++)
				{
					textChars[i] = '*';
					if (stub561)
					{
						break;
					}
				}

				// A zero border counts as 1 when the field is shrunk for automatic sizing.
				float lineWidth = this.getBorderWidth() == 0 ? 1.0F : this.getBorderWidth();
				if (fontSize <= 0)
				{
					fontSize = this.fitFontSizeAuto(textChars, font, this.width - lineWidth * 2,
							this.height - lineWidth * 2, false);
				}

				// Centers the text vertically. For example, height 20, ascent 718, descent -207
				// and size 10 give a baseline at 10 - 255.5 * 0.01 = 7.445.
				textY = this.getBaselineOffset(textY, font, fontSize);

				int textAlign = this.textField.getAlignment().getValue();
				if (textAlign == 1)
				{
					// Centering adds half the free width. For example, available width 96, text
					// width 30 and doubleBorder 2 add (96 - 30 - 2) / 2 = 32 to the margin.
					leftMargin += (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder) / 2;
				}
				else if (textAlign == 2)
				{
					leftMargin += availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder;
					if (stub561)
					{
						leftMargin += (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder)
								/ 2;
					}
				}

				this.write_BT();
				this.setFont(font, fontSize);
				this.setFillColor(fontColor);
				this.write_Td_(leftMargin, textY);
				this.write_Tj_(textChars, false);
				this.write_ET();

				if (!stub561)
				{
					break drawing;
				}
			}

			if ((flags & 0x1000000) == 0x1000000)
			{
				// Comb field: each character sits in its own cell
				int length = textChars.length;
				float cellWidth = this.getCombCellWidth();
				// Starting at minus half a cell makes the first character's center land in the
				// middle of its cell.
				float charOffset = -cellWidth / 2;

				if (fontSize <= 0)
				{
					// Composite OpenType fonts and form fonts are fitted with the border removed
					// from the height; other fonts use the full height.
					if ((font instanceof OpenTypeFont
							&& ((OpenTypeFont) font).getFontData().getHeader().isComposite())
							|| font.isFormFont())
					{
						// Sizing uses an empty text array, so only the height limit and cell width
						// decide the size, never the string.
						fontSize = this.fitFontSizeAuto(new char[] {}, font,
								cellWidth - this.getBorderWidth() * 2, this.height - this.getBorderWidth() * 2, true);

						if (stub561)
						{
							fontSize = this.fitFontSizeAuto(new char[] {}, font,
									cellWidth - this.getBorderWidth() * 2, this.height, true);
						}
					}
					else
					{
						fontSize = this.fitFontSizeAuto(new char[] {}, font,
								cellWidth - this.getBorderWidth() * 2, this.height, true);
					}
				}

				textY = this.getBaselineOffset(textY, font, fontSize);

				int textAlign = this.textField.getAlignment().getValue();
				int numEmptyCells = 0;
				float currentCellStart = 0.0F;

				// Alignment 2 fills the last cells: the empty-cell count is the maximum length
				// minus the text length. Alignment 1 centers the text in the cells.
				if (textAlign == 1 || textAlign == 2)
				{
					boolean centered = true;
					if (textAlign == 2)
					{
						leftMargin += availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder;
						numEmptyCells = this.textField.getMaximumLength() - length;
						centered = stub561;
					}

					if (centered)
					{
						leftMargin += (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder) / 2;
						// Example: maximum length 5 and text length 3 give halfCells 2,
						// filledCells 1 and one leading empty cell, so the text fills cells 1 to
						// 3. When both lengths are even, filledCells drops by one.
						int halfCells = (this.textField.getMaximumLength() - 1) / 2;
						int filledCells = length / 2;

						if (this.textField.getMaximumLength() % 2 == 0 && length % 2 == 0)
						{
							filledCells--;
						}

						numEmptyCells = halfCells - filledCells;

						if (stub561)
						{
							leftMargin = 0.0F;
						}
					}
				}
				else
				{
					leftMargin = 0.0F;
				}

				// Shifts the first character one cell width to the right for each leading empty
				// cell. A negative count, from text longer than the cells, adds no shift.
				while (numEmptyCells > 0)
				{
					currentCellStart += cellWidth;
					numEmptyCells--;
					if (stub561)
					{
						break;
					}
				}

				this.write_BT();
				this.setFont(font, fontSize);
				this.setFillColor(fontColor);

				for (int i = 0; i < length; i++)
				{
					char[] currentChar = new char[1];
					currentChar[0] = textChars[i];
					// Each Td after the first is relative, so the move is one cell width minus the
					// current half glyph width plus the previous one. Example: cell 20, glyph
					// widths 600 at size 10 (half width 3): first x = 20 - 3 - 10 = 7, next move =
					// 20 - 3 + 3 = 20, so glyph centers fall at 10 and 30.
					leftMargin = currentCellStart + cellWidth
							- font.getGlyphWidth(textChars[i]) * fontSize / 1000.0F / 2.0F + charOffset;
					this.write_Td_(leftMargin, textY);
					this.write_Tj_(currentChar, false);
					charOffset = font.getGlyphWidth(textChars[i]) * fontSize / 1000.0F / 2.0F;

					// Td positions are relative after the first character
					textY = 0.0F;
					if (stub561)
					{
						break;
					}
					currentCellStart = 0.0F;
				}

				this.write_ET();

				if (!stub561)
				{
					break drawing;
				}
			}

			// Single-line text, used when the multiline flag is not set. A missing font falls back
			// to Helvetica here.
			if ((flags & 0x1000) != 0x1000)
			{
				if (font == null)
				{
					font = Font.getHelvetica();
				}

				float lineWidth = this.getBorderWidth() == 0 ? 1.0F : this.getBorderWidth();

				if (fontSize <= 0)
				{
					fontSize = this.fitFontSizeAuto(textChars, font, this.width - lineWidth * 2,
							this.height - lineWidth * 2, false);
				}

				textY = this.getBaselineOffset(textY, font, fontSize);

				float textX;
				int textAlign = this.textField.getAlignment().getValue();
				if (textAlign == 1)
				{
					// For centered text, the margin and the free width are added and then halved
					// together.
					textX = (leftMargin + (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder))
							/ 2;
				}
				else if (textAlign == 2)
				{
					float start;
					// With border types 66 and 73 the margin was already doubled, so right
					// alignment measures from x = 0 instead.
					if (this.textField.getBorderStyle() != null
							&& (this.textField.getBorderStyle().getType() == 66
									|| this.textField.getBorderStyle().getType() == 73))
					{
						start = 0.0F;
					}
					else
					{
						start = leftMargin;
					}

					textX = start + (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder);

					if (stub561)
					{
						textX = (textX + (availableWidth - font.getTextWidth(textChars, fontSize) - doubleBorder))
								/ 2;
					}
				}
				else
				{
					textX = leftMargin;
				}

				// The start x is the larger of the computed x and the margin, so text wider than
				// the field still starts at the margin rather than left of it.
				if (!(textX < leftMargin))
				{
					leftMargin = textX;
				}

				this.write_BT();
				this.setFont(font, fontSize);
				this.setFillColor(fontColor);
				this.write_Td_(leftMargin, textY);
				this.write_Tj_(textChars, false);
				this.write_ET();

				if (!stub561)
				{
					break drawing;
				}
			}

			// Multi-line text
			float lineWidth = this.getBorderWidth() == 0 ? 1.0F : this.getBorderWidth();

			// Multi-line sizing uses fitFontSize, which measures wrapped lines rather than one
			// line's width.
			if (fontSize <= 0)
			{
				fontSize = this.fitFontSize(textChars, font, this.width, this.height, lineWidth);
			}

			Ref ascent = new Ref(0.0F);
			Ref descent = new Ref(0.0F);
			this.loadFontMetrics(ascent, descent, font);
			// Line height is ascent minus descent scaled by size / 1000. For example, 718 and -207
			// at size 10 give 9.25.
			float lineHeight = (ascent.value - descent.value) * fontSize / 1000.0F;
			float doubleLine = lineWidth * 2;

			TextLineList lines;

			if (font instanceof CoreLatinFont)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 66
								|| this.textField.getBorderStyle().getType() == 73))
				{
					float inset;
					// With border types 66 and 73, the inset depends on the integer border width:
					// 4x for 1, 8x for 2, 6x for 3, 2x otherwise. Case 1 falls into case 2 only
					// when isSingleRun() returns true.
					switch ((int) lineWidth)
					{
						case 1:
							inset = lineWidth * 4;
							if (!stub561)
							{
								break;
							}
						case 2:
							inset = 8 * lineWidth;
							if (stub561)
							{
								inset = lineWidth * 6;
							}
							break;
						case 3:
							inset = lineWidth * 6;
							break;
						default:
							inset = doubleLine;
							break;
					}

					availableWidth = this.width - inset;
					// The start y is lifted by the descent, which is negative in font units, so
					// descenders of the first line clear the border.
					textY = lineWidth * 4 - descent.value * fontSize / 1000.0F;

					if (stub561)
					{
						availableWidth = this.width - lineWidth * 4;
						textY = doubleLine - descent.value * fontSize / 1000.0F;
					}
				}
				else
				{
					availableWidth = this.width - lineWidth * 4;
					textY = doubleLine - descent.value * fontSize / 1000.0F;
				}

				// Core Latin fonts wrap with the ascent-to-descent line height as leading.
				lines = font.getTextLinesWithLeading(textChars, availableWidth, availableHeight, fontSize, lineHeight);
			}
			else if (font instanceof OpenTypeFont
					&& ((OpenTypeFont) font).getFontData() instanceof CffFontData)
			{
				boolean bordered = this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 66
								|| this.textField.getBorderStyle().getType() == 73);

				if (bordered)
				{
					switch ((int) lineWidth)
					{
						case 1:
							availableWidth = this.width - 5 * lineWidth;
							textY = doubleLine + font.getDefaultLeading(fontSize) / 2;
							if (!stub561)
							{
								break;
							}
						case 2:
							availableWidth = this.width - lineWidth * 6;
							textY = doubleLine + lineWidth + font.getDefaultLeading(fontSize) / 2;
							if (stub561)
							{
								availableWidth = this.width - lineWidth * 6 - lineWidth / 2;
								textY = doubleLine + lineWidth + font.getDefaultLeading(fontSize) / 2;
							}
							break;
						case 3:
							availableWidth = this.width - lineWidth * 6 - lineWidth / 2;
							textY = doubleLine + lineWidth + font.getDefaultLeading(fontSize) / 2;
							break;
						default:
							break;
					}
				}

				if (!bordered || stub561)
				{
					if (fontSize >= 6)
					{
						availableWidth = this.width - lineWidth * 2.75f;
						if (stub561)
						{
							availableWidth = this.width - doubleLine;
						}
					}
					else
					{
						availableWidth = this.width - doubleLine;
					}

					textY = doubleLine + font.getDefaultLeading(fontSize) / 2;
				}

				lines = font.getTextLinesWithLeading(textChars, availableWidth, availableHeight, fontSize, lineHeight);

				// If the start y plus one leading would pass the inner height, y is pulled down to
				// the inner height minus the leading, but only when it is above that value.
				if (lines.getLeading() + textY > availableHeight - doubleLine
						&& textY > availableHeight - lines.getLeading())
				{
					textY = availableHeight - lines.getLeading();
				}
			}
			else
			{
				boolean bordered = this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 66
								|| this.textField.getBorderStyle().getType() == 73);

				if (bordered)
				{
					switch ((int) lineWidth)
					{
						case 1:
							availableWidth = this.width - 5 * lineWidth;
							if (!stub561)
							{
								break;
							}
						case 2:
							availableWidth = this.width - 8 * lineWidth;
							if (stub561)
							{
								availableWidth = this.width - lineWidth * 6 - lineWidth / 2;
							}
							break;
						case 3:
							availableWidth = this.width - lineWidth * 6 - lineWidth / 2;
							break;
						default:
							break;
					}

					// A border of width 1 starts text at twice the width; wider borders start it
					// at three times the width.
					textY = lineWidth == 1 ? doubleLine : 3 * lineWidth;
				}

				if (!bordered || stub561)
				{
					availableWidth = this.width - doubleLine;
					textY = lineWidth / 2 * lineWidth;
				}

				float fontHeight = (ascent.value - descent.value) * fontSize / 1000.0F;
				float defaultLeading = font.getDefaultLeading(fontSize);
				// Leading is the default leading plus half the gap to the font height. For
				// example, default 12 and font height 11 give 12 + 1 / 2 = 12.5.
				lines = font.getTextLinesWithLeading(textChars, availableWidth, availableHeight, fontSize,
						defaultLeading + (fontHeight > defaultLeading ? fontHeight - defaultLeading
								: defaultLeading - fontHeight) / 2);

				// When the start y leaves less than one line of room, it drops back to the line
				// width.
				float maxY = availableHeight - lines.getLeading();
				if (textY > maxY)
				{
					textY = lineWidth;
				}
			}

			int textAlign = this.textField.getAlignment().getValue();
			if (textAlign == 1)
			{
				lines.draw(this, leftMargin, textY, TextAlign.CENTER, fontColor, null, 0, false, false, false);

				if (stub561)
				{
					lines.draw(this, leftMargin, textY, TextAlign.LEFT, fontColor, null, 0, false, false, false);
				}
			}
			else if (textAlign == 2)
			{
				// Right alignment centers the wrap width within the field by offsetting it by half
				// the unused width.
				leftMargin = (this.width - availableWidth) / 2;

				lines.draw(this, leftMargin, textY, TextAlign.RIGHT, fontColor, null, 0, false, false, false);

				if (stub561)
				{
					lines.draw(this, leftMargin, textY, TextAlign.CENTER, fontColor, null, 0, false, false, false);
					lines.draw(this, leftMargin, textY, TextAlign.LEFT, fontColor, null, 0, false, false, false);
				}
			}
			else
			{
				lines.draw(this, leftMargin, textY, TextAlign.LEFT, fontColor, null, 0, false, false, false);
			}
		}

		// Closes the q and BMC opened before clipping. Each pair must stay balanced for the stream
		// to stay valid.
		this.write_Q();
		this.write_EMC();
	}

	/**
	 * Font height at a size: (ascent - descent) * size / 1000, with the metrics in the units
	 * loadFontMetrics fills.
	 */
	private float getFontHeight(float fontSize, Font font)
	{
		Ref ascent = new Ref(0.0F);
		Ref descent = new Ref(0.0F);
		this.loadFontMetrics(ascent, descent, font);

		return (ascent.value - descent.value) * (fontSize / 1000);
	}

	/**
	 * Returns a baseline y that places the midpoint between ascent and descent at half the given
	 * height.
	 */
	private float getBaselineOffset(float height, Font font, float fontSize)
	{
		Ref ascent = new Ref(0.0F);
		Ref descent = new Ref(0.0F);
		this.loadFontMetrics(ascent, descent, font);
		return height / 2 - (ascent.value + descent.value) / 2 * (fontSize / 1000);
	}

	/**
	 * Shrinks the box by border and font kind, scales the height by the box's aspect ratio, then
	 * searches for the largest size whose wrapped lines fit. The result is clamped to 4 through
	 * 12.
	 */
	private float fitFontSize(char[] text, Font font, float width, float height, float borderWidth)
	{
		boolean stub285 = isFastPath();
		boolean retry = true;

		fitting:
		{
			// Each font-kind block exits the labeled block through break fitting when isFastPath()
			// returns true; otherwise control falls through to the later adjustments.
			if (font instanceof CoreLatinFont)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 66
								|| this.textField.getBorderStyle().getType() == 73))
				{
					switch ((int) borderWidth)
					{
						case 1:
							height -= borderWidth * 2;
							width -= borderWidth * 4;
							if (stub285)
							{
								break;
							}
						case 2:
							height -= borderWidth * 4;
							width -= borderWidth * 6;
							if (stub285)
							{
								break;
							}
						case 3:
							height -= borderWidth * 5;
							width = width - borderWidth * 5 - borderWidth;
							break;
						default:
							break;
					}

					// For border types 66 and 73 the box loses two more border widths of width,
					// and 8 percent of the height is held back.
					width -= borderWidth * 2;
					height = (height - borderWidth * 2) * 0.92F;
					if (stub285)
					{
						break fitting;
					}
				}

				width -= borderWidth * 4;
				height = (height - borderWidth * 2) * 0.9F;
				if (stub285)
				{
					break fitting;
				}
			}

			if (font instanceof OpenTypeFont
					&& ((OpenTypeFont) font).getFontData() instanceof TrueTypeFontData)
			{
				if (this.textField.getBorderStyle() != null
						&& (this.textField.getBorderStyle().getType() == 66
								|| this.textField.getBorderStyle().getType() == 73))
				{
					switch ((int) borderWidth)
					{
						case 1:
							height -= borderWidth;
							width -= borderWidth * 4;
							if (stub285)
							{
								break;
							}
						case 2:
							height -= borderWidth * 2;
							width -= borderWidth * 6;
							if (stub285)
							{
								break;
							}
						case 3:
							height -= borderWidth * 3;
							width = width - borderWidth * 6 - borderWidth;
							break;
						default:
							break;
					}
				}

				width -= borderWidth * 2;
				height -= borderWidth * 2;

				// A TrueType box taller than it is wide loses 15 percent of its height; other
				// boxes lose 8 percent.
				if (height > width)
				{
					height *= 0.85F;
					if (stub285)
					{
						break fitting;
					}
				}

				height *= 0.92F;
				if (stub285)
				{
					break fitting;
				}
			}

			// For fonts other than core Latin and TrueType, the border adjustment for types 66 and
			// 73 removes more height than for the other kinds.
			if (this.textField.getBorderStyle() != null
					&& (this.textField.getBorderStyle().getType() == 66
							|| this.textField.getBorderStyle().getType() == 73))
			{
				switch ((int) borderWidth)
				{
					case 1:
						height -= borderWidth * 2;
						width -= borderWidth * 6;
						if (stub285)
						{
							break;
						}
					case 2:
						height -= borderWidth * 6;
						width -= borderWidth * 6;
						if (stub285)
						{
							break;
						}
					case 3:
						height -= borderWidth * 5;
						width -= 7 * borderWidth;
						break;
					default:
						break;
				}

				height *= 0.85F;
				if (stub285)
				{
					break fitting;
				}
			}

			// Scale the height down by the field's aspect ratio
			scaling:
			{
				// Wider, flatter boxes get a stronger height cut. For example, width 100 and
				// height 8 meet 10 * 8 < 100, so the height becomes 4.
				if (height > width)
				{
					height -= 0.175F * height;
					if (stub285)
					{
						break scaling;
					}
				}

				if (height == width)
				{
					height *= 0.9F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (10 * height < width)
				{
					height *= 0.5F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (9 * height < width)
				{
					height *= 0.55F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (6 * height < width)
				{
					height *= 0.83F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (height * 4 < width)
				{
					height *= 0.78F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (3 * height < width)
				{
					height *= 0.8F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (height * 2 < width)
				{
					height *= 0.81F;
					if (stub285)
					{
						break scaling;
					}
				}

				if (height <= width / 2)
				{
					height *= 0.71F;
					if (!stub285)
					{
						height *= 0.82F;
					}
				}
				else
				{
					height *= 0.82F;
				}
			}

			// Two and a half border widths of horizontal space are held back for fonts that reach
			// this point.
			width -= borderWidth * 2.5f;
		}

		Ref ascent = new Ref(0.0F);
		Ref descent = new Ref(0.0F);
		this.loadFontMetrics(ascent, descent, font);
		float decrement = 5;
		float nextSize = 1;

		// Starts at size 1 with a step of 5, grows while the lines fit, and on overflow steps back
		// and halves the step. Example: 1, 6 and 11 overflow, then back to 6 with step 2.5, then
		// 8.5, and so on. The search stops once the step is 0.01 or less on an overflow, or the
		// size reaches 1600.
		while (retry && nextSize < 1600)
		{
			float fontHeight = (ascent.value - descent.value) * nextSize / 1000.0F;
			TextLineList lines = null;
			boolean keepPlainLines = false;

			// TrueType fonts are measured with getTextLines. When isFastPath() returns false, that
			// result is replaced by getTextLinesWithLeading.
			if (font instanceof OpenTypeFont
					&& ((OpenTypeFont) font).getFontData() instanceof TrueTypeFontData)
			{
				lines = font.getTextLines(text, width, height, nextSize);
				keepPlainLines = stub285;
			}

			if (!keepPlainLines)
			{
				lines = font.getTextLinesWithLeading(text, width, height, nextSize, fontHeight);
			}

			if (lines.hasOverflow())
			{
				if (decrement <= 0.01f)
				{
					nextSize = nextSize - decrement;
					retry = false;
					if (stub285)
					{
						continue;
					}
				}
				nextSize = nextSize - decrement;
				decrement /= 2;
				if (stub285)
				{
					continue;
				}
			}

			nextSize += decrement;
			if (!stub285)
			{
				break;
			}
		}

		// Sizes below 4 become 4 and sizes above 12 become 12.
		float finalSize = nextSize < 4 ? 4 : nextSize;

		if (finalSize > 12)
		{
			finalSize = 12;
		}

		return finalSize;
	}

	/**
	 * Picks a single-line or comb font size. For border types 66 and 73 it removes the border from
	 * both sides. Fonts that are neither composite OpenType nor form fonts are searched with the
	 * default leading; the rest go to searchFontSize.
	 */
	private float fitFontSizeAuto(char[] text, Font font, float width, float height, boolean isComb)
	{
		boolean stub834 = isSingleRun();
		float nextSize = 1;

		if (this.textField.getBorderStyle() != null
				&& (this.textField.getBorderStyle().getType() == 66
						|| this.textField.getBorderStyle().getType() == 73))
		{
			int lineWidth = this.getBorderWidth() == 0 ? 1 : this.getBorderWidth();
			float borderOffset = lineWidth * 2;
			width = width - borderOffset;
			height = height - borderOffset;
		}

		boolean retry = true;

		// Non-comb text loses 1 to 3 percent of its width depending on border width 1, 2 or 3. Any
		// other border width loses 1 percent.
		if (!isComb)
		{
			if (this.getBorderWidth() == 1)
			{
				width *= 0.99F;
			}
			else if (this.getBorderWidth() == 2)
			{
				width *= 0.98F;
			}
			else if (this.getBorderWidth() == 3)
			{
				width *= 0.97F;
			}
			else
			{
				width *= 0.99F;
			}
		}

		if (!(font instanceof OpenTypeFont
				&& ((OpenTypeFont) font).getFontData().getHeader().isComposite())
				&& !font.isFormFont())
		{
			// Height is cut by 15 percent because the test below compares it to the default
			// leading.
			height *= 0.85F;

			if (!stub834)
			{
				float decrement = 5;

				while (retry && nextSize < 1600)
				{
					float fontWidth = font.getTextWidth(text, nextSize);
					float fontHeight = font.getDefaultLeading(nextSize);

					// A size fails when the text width or the default leading reaches the limit.
					// The step then halves as in fitFontSize.
					if (!(fontWidth < width) || !(fontHeight < height))
					{
						if (decrement <= 0.01f)
						{
							nextSize = nextSize - decrement;
							retry = false;
							if (!stub834)
							{
								continue;
							}
						}
						nextSize = nextSize - decrement;
						decrement /= 2;
						if (!stub834)
						{
							continue;
						}
					}

					nextSize += decrement;
					if (stub834)
					{
						break;
					}
				}

				// The search result is raised to at least 4, with no upper bound.
				return nextSize < 4 ? 4 : nextSize;
			}
		}

		return this.searchFontSize(text, font, width, height, false);
	}

	/**
	 * Fills the two Ref holders with the font's ascender and descender units. Callers divide these
	 * by 1000 and multiply by the size.
	 */
	private void loadFontMetrics(Ref ascent, Ref descent, Font font)
	{
		ascent.value = font.getAscenderUnits();
		descent.value = font.getDescenderUnits();
	}

	/**
	 * Same halving search as fitFontSizeAuto, but the height test uses ascent minus descent rather
	 * than default leading. It has a minimum of 4 and no maximum.
	 */
	private float searchFontSize(char[] text, Font font, float width, float height, boolean isComb)
	{
		boolean stub969 = isSingleRun();
		boolean retry = true;
		float nextSize = 1;
		float decrement = 5;

		while (retry && nextSize < 1600)
		{
			float textWidth = font.getTextWidth(text, nextSize);
			float fontHeight = this.getFontHeight(nextSize, font);

			if (!(textWidth < width) || !(fontHeight < height))
			{
				if (decrement <= 0.01f)
				{
					nextSize = nextSize - decrement;
					retry = false;
					if (!stub969)
					{
						continue;
					}
				}
				nextSize = nextSize - decrement;
				decrement /= 2;
				if (!stub969)
				{
					continue;
				}
			}

			nextSize += decrement;
			if (stub969)
			{
				break;
			}
		}

		return nextSize < 4 ? 4 : nextSize;
	}

    /**
     * Returns its argument unchanged, so each throw wrap(e) rethrows the original exception.
     */
    private static FontNotFoundException wrap(FontNotFoundException t) {
        return t;
    }

    /**
     * Rebuilds a string by XORing each char with a mask that cycles every 7 positions, combined
     * with seed. The encoded array is overwritten in place and the result is interned.
     */
    private static String decodeString(int seed, final char[] encoded) {
        int length = encoded.length;
        int i = 0;

        while (length > i) {
            char ch = encoded[i];
            char mask;
            switch (i % 7) {
                case 0:
                    mask = (char) 0x07;
                    break;
                case 1:
                    mask = (char) 0xC4;
                    break;
                case 2:
                    mask = (char) 0xE1;
                    break;
                case 3:
                    mask = (char) 0x9E;
                    break;
                case 4:
                    mask = (char) 0x84;
                    break;
                case 5:
                    mask = (char) 0x9A;
                    break;
                default:
                    mask = (char) 0xA3;
                    break;
            }
            encoded[i] = (char) (ch ^ (mask ^ seed));
            i++;
        }

		return new String(encoded).intern();
    }

    /**
     * Arrays shorter than 2 chars have their first char XORed with 0xA3; longer strings come back
     * unchanged.
     */
    private static char[] toXorChars(final String message) {
        char[] chars = message.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0xA3);
        }
        return chars;
    }

	/**
	 * Returns a two-slot array: slot 0 holds a form-ready font and slot 1 holds the original or
	 * embedded font. Either slot may stay null, and both stay null for a null font.
	 */
	private Font[] resolveFonts(Font originalFont)
	{
		Font[] fonts = new Font[2];
		boolean stub508 = isSingleRun();

		if (originalFont != null)
		{
			if (originalFont instanceof OpenTypeFont)
			{
				boolean isComposite = ((OpenTypeFont) originalFont).getFontData().getHeader().isComposite();

				// Only non-composite OpenType fonts are wrapped in FormFieldFont. Composite ones
				// get slot 1 only.
				if (!isComposite)
				{
					Font formFont = new FormFieldFont((OpenTypeFont) originalFont, LineBreaker.getDefault());

					// An equal font already in the form's resources is reused instead of adding a
					// duplicate.
					if (this.getDocument().getForm().getFontResources().find(formFont) == null)
					{
						this.getDocument().getForm().getFontResources().add(formFont);
						if (stub508)
						{
							formFont = this.getDocument().getForm().getFontResources().find(formFont);
						}
					}
					else
					{
						formFont = this.getDocument().getForm().getFontResources().find(formFont);
					}

					fonts[0] = formFont;
				}

				fonts[1] = originalFont;
				return fonts;
			}

			if (originalFont.isFormFont())
			{
				FormFont formFont = (FormFont) originalFont;

				if (formFont.getEmbeddedFont() != null)
				{
					Font embeddedFont = formFont.getEmbeddedFont();

					// A form font goes in slot 0 only when canUseOriginal allows it. Its embedded
					// font is registered and placed in slot 1.
					if (formFont.canUseOriginal())
					{
						fonts[0] = originalFont;
					}

					if (this.getDocument().getForm().getFontResources().find(embeddedFont) == null)
					{
						this.getDocument().getForm().getFontResources().add(embeddedFont);
						if (stub508)
						{
							embeddedFont = this.getDocument().getForm().getFontResources().find(embeddedFont);
						}
					}
					else
					{
						embeddedFont = this.getDocument().getForm().getFontResources().find(embeddedFont);
					}

					fonts[1] = embeddedFont;
					return fonts;
				}

				// Form fonts without an embedded font, and all other font kinds, use only slot 0.
				fonts[0] = originalFont;
				return fonts;
			}

			fonts[0] = originalFont;
			return fonts;
		}

		return fonts;
	}

	/**
	 * Draws, in order, the background fill, the border color and style, the comb dividers, and
	 * then the text. Later steps paint over earlier ones.
	 */
	@Override
	public void drawContents() 
	{
		boolean stub551 = isFastPath();

		try {
			// The background rectangle covers the whole field, from the origin to the full width
			// and height.
			if (this.getStyle().getBackgroundColor() != null)
			{
				this.getStyle().getBackgroundColor().drawFill(this);
				this.write_re(0, 0, this.width, this.height);
				this.write_f();
			}
		} catch (FontNotFoundException e) {
			throw wrap(e);
		}

		try {
			if (this.getStyle().getBorderColor() != null)
			{
				this.getStyle().getBorderColor().drawStroke(this);
			}
		} catch (FontNotFoundException e) {
			throw wrap(e);
		}

		// A border is drawn only when the style has both a border style and a border color.
		if (this.getStyle().getBorderStyle() != null && this.getStyle().getBorderColor() != null)
		{
			this.drawBorderStyle(this.getStyle().getBorderStyle());
			boolean underlined = this.getStyle().getBorderStyle().getType() == 85;

			if (underlined)
			{
				this.write_s_();
			}

			if (!underlined || !stub551)
			{
				// The rectangle is inset by half the border width because PDF strokes are centered
				// on the path; this keeps the whole stroke inside the field.
				this.write_re(this.getBorderWidth() / 2.0F, this.getBorderWidth() - this.getBorderWidth() / 2.0F, this.width - this.getBorderWidth(), this.height - this.getBorderWidth());
				this.write_s_();
			}

			try {
				// Comb dividers are drawn only for border types 83 and 68, and type 68 first sets
				// a 3-unit dash pattern.
				if ((this.textField.getFlags().getValue() & 0x1000000) == 0x1000000)
				{
					if (this.getStyle().getBorderStyle().getType() == 83
							|| this.getStyle().getBorderStyle().getType() == 68)
					{
						if (this.getStyle().getBorderStyle().getType() == 68)
						{
							this.write_d(3, 0);
						}
						this.drawCombDividers();
					}
				}
			} catch (FontNotFoundException e) {
				try {
					throw wrap(e);
				} catch (FontNotFoundException e1) {
					throw wrap(e1);
				}
			}
		}

		// Text is skipped when the display text is null, which is what allows drawText to call
		// toCharArray on it without a check.
		try {
			if (this.textField.getDisplayText() != null)
			{
				this.drawText();
			}
		} catch (FontNotFoundException e) {
			throw wrap(e);
		}
	}
}
