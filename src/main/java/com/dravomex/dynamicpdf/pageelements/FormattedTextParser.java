/*
 * Lays out tag-marked text into measured lines while the object is being constructed: the
 * constructor calls parse, which moves one cursor through the character array and sends each
 * position to the whitespace, word, entity or tag handlers. Characters build up into a segment
 * with one style. Segments are committed into a TextWord, words into a TextLine, and lines into a
 * list, while a running vertical offset grows as each line is finalized. Each tag replaces the
 * current style with a copy and uses stacks so that closing tags restore the earlier paragraph,
 * font, line and rise settings. Callers then ask how many lines fit a height, the required and
 * text heights, and vertical alignment offsets.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FontFamily;
import com.dravomex.dynamicpdf.LineLeadingType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class FormattedTextParser 
{
	/**
	 * Indexed lookup table filled by the static block; the alignment, leading-type and font-face
	 * handlers compare attribute values against chosen entries.
	 */
	private static final String[] keywords;
	private final FormattedTextArea owner;
	private FormattedTextArea sourceArea;
	/**
	 * Text being parsed; entity handling overwrites characters in this array in place.
	 */
	private char[] chars;
	/**
	 * Current style; tag handlers replace it with a copy before changing it, so words and lines
	 * that already hold the old object keep their settings.
	 */
	private FormattedTextAreaStyle style;
	/**
	 * Cached font from style.getFont(), refreshed in measureChar only when fontChanged is set.
	 */
	private Font currentFont;
	/**
	 * Each style stack keeps its bottom entry, the style in effect before the first tag, because
	 * closing handlers pop only while more than one entry remains.
	 */
	private Stack fontStack;
	private Stack paragraphStack;
	private Stack lineStack;
	private Stack superStack;
	private Stack subStack;
	/**
	 * Index in chars where the segment being built starts; segmentChars and segmentWidth count its
	 * non-space characters, spaceChars and spaceWidth its trailing spaces.
	 */
	private int segmentStart;
	private int segmentChars;
	private float segmentWidth;
	/**
	 * Totals of the segments already committed into currentWord; both reset to zero when the word
	 * moves to a line.
	 */
	private int wordChars;
	private float wordWidth;
	private int spaceChars;
	private ArrayList lines;
	private TextLine currentLine;
	/**
	 * Running vertical offset; finalizeLine receives it and returns the advanced value, and
	 * paragraph spacing is added between lines.
	 */
	private float yOffset;
	private TextWord currentWord;
	/**
	 * Set when a paragraph ends, so the next line created in addLine is marked as starting a new
	 * paragraph; it is cleared right after that line is created.
	 */
	private boolean pendingNewParagraph;
	private int position;
	float extraHeight;
	/**
	 * True only until the first word is committed, because it is set to true only at construction;
	 * it lets an over-wide first word stay on the first line.
	 */
	private boolean atLineStart;
	/**
	 * Line that was current right after a line-break tag; applyParagraph compares it with
	 * currentLine to avoid adding a second break.
	 */
	private TextLine lastLine;
	private boolean fontChanged;
	private float spaceWidth;
	/**
	 * Marks that a space came from an entity, so commitSegmentToWord keeps it even at the start of
	 * a line.
	 */
	private boolean spaceFromEntity;

	// Each packed string holds its pieces, every piece followed by the length of the next one
	static
	{
		// The first loop decodes pieces of one packed string with one key argument and the second
		// loop does the same for another; the entries are stored in that order, twelve in total.
		String[] decoded = new String[12];
		int count = 0;
		int start = 0;
		int length = 4;
		while (true)
		{
			int end = start + length;
			decoded[count++] = decodeString(61, stringToChars(""
			.substring(start, end)));
			if (end >= 76)
			{
				break;
			}
			length = ""
			.charAt(end);
			start = end + 1;
		}
		start = 0;
		length = 5;
		while (true)
		{
			int end = start + length;
			decoded[count++] = decodeString(5, stringToChars("".substring(start, end)));
			if (end >= 13)
			{
				break;
			}
			length = "".charAt(end);
			start = end + 1;
		}
		// Published only after both loops finish, so all entries are filled before any handler can
		// read them.
		keywords = decoded;
	}

    /**
     * Initializes a new instance of FormattedTextParser
     */
	public FormattedTextParser(FormattedTextArea owner, FormattedTextArea sourceArea, 
			                    char[] chars, int position) 
	{
 		// All fields are reset and then assigned from the arguments; the style is copied from the
 		// source area so that tag changes do not reach that area's own style.
 		this.fontStack = new Stack();
		this.paragraphStack = new Stack();
		this.lineStack = new Stack();
		this.superStack = null;
		this.subStack = null;
		this.position = 0;
		this.sourceArea = null;
		this.style = null;
		this.chars = null;
		this.lines = new ArrayList();
		this.currentFont = null;
		this.currentLine = null;
		this.currentWord = null;
		this.pendingNewParagraph = true;
		this.fontChanged = true;
		this.spaceFromEntity = false;
		this.yOffset = (float)(0);
		this.lastLine = null;
		this.owner = owner;
		this.atLineStart = true;
		this.sourceArea = sourceArea;
		this.chars = chars;
		this.position = position;
		this.style = new FormattedTextAreaStyle(sourceArea.getStyle());
		this.currentWord = new TextWord(owner, style);
		// currentLine is still null here, so this only creates the first line, marked as a new
		// paragraph because pendingNewParagraph is true.
		addLine(false, true);
		// All parsing and line layout happen during construction; the query methods read only the
		// finished lines and yOffset.
		parse();
	}

	/**
	 * Width is the glyph width in thousandths of an em scaled by the font size: a glyph width of
	 * 500 at size 12 gives 500*12/1000 = 6.
	 */
	private float measureChar()
	{
		if (fontChanged)
		{
			currentFont = style.getFont();
			fontChanged = false;
		}
		return (float)(currentFont.getGlyphWidth(chars[position])*style.font.size / 1000) ;
	}

	// Packs five bits per character, folding every six characters into the result
	private int hashRange(int start, int length)
	{
		// Bits from earlier characters are shifted out of the int once more than six are packed,
		// so each chunk is folded into hash after every sixth character.
		int chunk = 0;
		int index = 0;
		int hash = 0;
		while (index < length)
		{
			// Only the low five bits are used, so upper and lower case letters hash the same,
			// which makes tag and attribute names match without regard to case; for "ab", 97%32=1
			// and 98%32=2 give chunk (1<<5)|2 = 34, and 34 is returned.
			chunk = ((chunk << 5) | (chars[start + index] % 32));
			if (index % 6 == 5)
			{
				hash = (hash ^ chunk);
				chunk = 0;
			}
			index++;
		}
		// If the length is a multiple of six, the last chunk has already been folded in; zero
		// length returns 0.
		return ((index % 6 == 0) ? hash : (hash ^ chunk));
	}

	/**
	 * XORs each character in place with a key that cycles every seven positions, combined with
	 * rand, and returns the interned string; the array passed in is changed.
	 */
	private static String decodeString(int rand, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 253;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 136;
					break;
				case 3:
					key = 101;
					break;
				case 4:
					key = 144;
					break;
				case 5:
					key = 145;
					break;
				default:
					key = 76;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ rand));
		}
		return new String(chars).intern();

	}

	/**
	 * Commits the pending segment and word, then starts a new line with a hard return; the segment
	 * restarts after the current character so that a newline causing the break is not rendered.
	 */
	private void breakLine(boolean isEndParagraph)
	{
		commitSegmentToWord();
		commitWordToLine();
		addLine(true, isEndParagraph);
		segmentStart = position + 1;
	}

	private boolean isBreakChar(byte c)
	{
		return ((c == 62) || (c == 32) || (c == 61));
	}
	
	private static char[] stringToChars(String subString) {
		char[] theChars = subString.toCharArray();
		
		// A one-character piece gets an extra XOR before decodeString handles it.
		if (theChars.length < 2)
			theChars[0] = (char)((int)theChars[0] ^ (int)'L');
		return theChars;
	}

	private void applyTagStyle(boolean isDone)
	{
		// Needs at least one more character after the cursor, otherwise the tag is ignored.
		if (this.position + 1 >= this.chars.length)
		{
			return;
		}
		// Tag names are matched by their hash
		switch (readTagId())
		{
			case 2:
				applyBold(!isDone);
				return;
			case 659111367:
				applyBold(!isDone);
				return;
			case 9:
				applyItalic(!isDone);
				return;
			case 173:
				applyItalic(!isDone);
				return;
			case 21:
				applyUnderline(!isDone);
				return;
			case 16:
				applyParagraph(isDone);
				return;
			case 82:
				// A closing line-break tag has no effect.
				if (isDone)
				{
					return;
				}
				// A break on an empty line clears that line's new-paragraph mark, so the empty
				// line it leaves behind does not get paragraph spacing.
				if (currentLine.getWords().getCount() == 0 && wordChars == 0)
				{
					currentLine.markNewParagraph(false);
				}
				breakLine(false);
				lastLine = currentLine;
				return;
			case 212436:
				applyFont(isDone);
				return;
			case 402885:
				applyLine(isDone);
				return;
			case 20144:
				applySuper(isDone);
				return;
			case 20130:
				applySub(isDone);
				return;
				default:
					return;
		}

	}

	/**
	 * Looks past the next '>' and reports whether a line feed comes before the next character
	 * above 32; with preserved whitespace, setSpace already breaks on that newline, so tag
	 * handlers skip their own break.
	 */
	private boolean isFollowedByNewline()
	{
		int i = position;
		while ((i < chars.length) && (chars[i] != 62))
		{
			i++;
		}
		i++;
		while ((i < chars.length) && (chars[i] <= 32))
		{
			if (chars[i] == 10)
			{
				return true;
			}
			i++;
		}
		return false;
	}

	/**
	 * Expects the cursor on the '=' after an attribute name and skips the value: to the closing
	 * quote if quoted, or to a space, '/' or '>' if not; without '=' it leaves the cursor
	 * unchanged.
	 */
	private void skipAttribute()
	{
		boolean doubleQuoted = false;
		boolean singleQuoted = false;
		if ((position + 2 >= chars.length) || (chars[position] != 61))
		{
			return;
		}
		position++;
		if (chars[position] == 34)
		{
			position++;
			doubleQuoted = true;
		}
		else if (chars[position] == 39)
		{
			position++;
			singleQuoted = true;
		}
		if (doubleQuoted)
		{
			while ((position < chars.length) && (chars[position] != 34))
			{
				position++;
			}
		}
		else if (singleQuoted)
		{
			while ((position < chars.length) && (chars[position] != 39))
			{
				position++;
			}
		}
		else
		{
			while ((position < chars.length) && (chars[position] != 32) && (chars[position] != 47) && (chars[position] != 62))
			{
				position++;
			}
		}
	}

	private void applyParagraph(boolean isDone)
	{
		boolean forceBreak = false;
		if (isDone)
		{
			// Closing paragraph: the bottom entry is never popped, so extra closing tags fall back
			// to the paragraph style the parser began with.
			this.style = new FormattedTextAreaStyle(this.style);
			if (paragraphStack.size() > 1)
			{
				paragraphStack.pop();
			}
			if (paragraphStack.size() > 0)
			{
				style.paragraph = (ParagraphStyle)paragraphStack.peek();
			}
			commitWordToLine();
			// Ends the paragraph with a break unless whitespace is preserved and a newline follows
			// the tag, which then causes the break itself.
			if (!style.paragraph.preserveWhiteSpace || (style.paragraph.preserveWhiteSpace && !isFollowedByNewline()))
			{
				currentWord.applyStyle(style);
				breakLine(true);
			}
			return;
		}
		// A line-break tag came just before this opening tag, so the break it made is reused
		// instead of adding another.
		if (lastLine == currentLine)
		{
			// When the line before the current one is empty and nothing is pending, the current
			// line just becomes a paragraph start.
			if (lines.size() > 1 && ((TextLine)lines.get(lines.size() - 2)).getWords().getCount() == 0 && currentLine.getWords().getCount() == 0 && wordChars == 0)
			{
				currentLine.markNewParagraph(true);
			}
			else if (lines.size() > 1 && ((TextLine)lines.get(lines.size() - 2)).getWords().getCount() > 0 && currentLine.getWords().getCount() == 0 && wordChars == 0)
			{
				((TextLine)lines.get(lines.size() - 2)).setEndParagraph(true);
				yOffset += ((TextLine)lines.get(lines.size() - 2)).getStyle().paragraph.spacingAfter;
				currentLine.markNewParagraph(true);
			}
			else
			{
				if (lines.size() > 1 && ((TextLine)lines.get(lines.size() - 2)).getWords().getCount() == 0 && (currentLine.getWords().getCount() > 0 || wordChars > 0))
				{
					currentLine.markNewParagraph(true);
				}
				// Content is already pending after the break, so a fresh break is forced below.
				forceBreak = true;
			}
		}
		// Saves the style in effect before the first paragraph tag as the bottom entry.
		if (paragraphStack.size() == 0)
		{
			paragraphStack.push(style.paragraph);
		}
		this.style = new FormattedTextAreaStyle(this.style);
		// Reads attribute name and value pairs until '>'; the cases are hashes of attribute names,
		// and unknown attributes have their value skipped.
		while (!atTagEnd())
		{
			switch (readTagKey())
			{
				case 316806612:
					applyIndent();
					continue;
				case 407979258:
					applyLeftIndent();
					continue;
				case 611432285:
					applyRightIndent();
					continue;
				case 689167772:
					applySpacingAfter();
					continue;
				case 690099417:
					applySpacingBefore();
					continue;
				case 667321232:
					applyAllowOrphanLines();
					continue;
				case 1451246:
					applyAlignment();
					continue;
				case 104950243:
					applyPreserveWhiteSpace();
					continue;
					default:
						skipAttribute();
						continue;
			}
		}
		// The cursor sits on '>', so the character before it tells whether the tag was
		// self-closing; atTagEnd skips the slash for this to work.
		if (chars[position - 1] != 47)
		{
			paragraphStack.push(style.paragraph);
			if ((currentLine.getWords().getCount() < 1) && (segmentChars == 0) && (wordChars <= 0))
			{
				// An empty line takes the new paragraph style directly rather than breaking; the
				// second argument is true only while it is the first line.
				currentLine.setStyle(style, size() == 1);
			}
			// Breaks only if there is pending or placed content, or a break was forced, and
			// preserved whitespace will not break on a newline that follows.
			if ((wordChars > 0 || currentLine.getWords().getCount() > 0 || forceBreak) && (!style.paragraph.preserveWhiteSpace || (style.paragraph.preserveWhiteSpace && !isFollowedByNewline())))
			{
				if (wordChars == 0 && currentLine.getWords().getCount() > 0)
				{
					currentWord.applyStyle(style);
				}
				breakLine(true);
			}
			return;
		}
		// A self-closing paragraph tag keeps none of its attributes; it restores the stacked style
		// and only adds a break.
		style.paragraph = (ParagraphStyle)paragraphStack.peek();
		if (!style.paragraph.preserveWhiteSpace || (style.paragraph.preserveWhiteSpace && !isFollowedByNewline()))
		{
			breakLine(true);
		}
	}

	private void applyFont(boolean isDone)
	{
		if (isDone)
		{
			style = new FormattedTextAreaStyle(style);
			// Pops while more than one entry remains and then uses the new top, so the bottom font
			// is never removed.
			if (fontStack.size() > 1)
			{
				style.font = (FontStyle)fontStack.pop();
			}
			if (fontStack.size() <= 0)
			{
				return;
			}
			style.font = (FontStyle)fontStack.peek();
			// Forces measureChar to fetch the font again for the restored style.
			fontChanged = true;
			return;
		}
		if (fontStack.size() == 0)
		{
			fontStack.push(style.font);
		}
		style = new FormattedTextAreaStyle(style);
		while (!atTagEnd())
		{
			switch (readTagKey())
			{
				case 632645:
					applyFontSizeKeyword();
					continue;
				case 197733:
					applyFontFace();
					continue;
				case 552902102:
					applyFontSize();
					continue;
				case 3650034:
					applyColor();
					continue;
					default:
						skipAttribute();
						continue;
			}
		}
		if (chars[position - 1] != 47)
		{
			fontStack.push(style.font);
		}
		else
		{
			// A self-closing font tag does not keep its attributes; the font on top of the stack
			// is restored.
			style.font = (FontStyle)fontStack.peek();
		}
	}

	/**
	 * Skips whitespace, '/' and quote characters, then reports whether the tag ends at '>' or at
	 * the end of the text.
	 */
	private boolean atTagEnd()
	{
		while ((position < chars.length) && ((chars[position] < 33) || (chars[position] == 47) || (chars[position] == 39) || (chars[position] == 34)))
		{
			position++;
		}
		if (position >= chars.length)
		{
			return true;
		}
		return (chars[position] == 62);
	}

	/**
	 * Reads an attribute name up to whitespace or '=' and returns its hash, leaving the cursor on
	 * the '=' for the value readers.
	 */
	private int readTagKey()
	{
		while ((position < chars.length) && (chars[position] < 33))
		{
			position++;
		}
		int i = position;
		int length = 0;
		while ((position < chars.length) && (chars[position] > 32) && (chars[position] != 61))
		{
			position++;
			length++;
		}
		return hashRange(i, length);
	}

	private void applyLine(boolean isDone)
	{
		if (isDone)
		{
			style = new FormattedTextAreaStyle(style);
			// As with fonts, the bottom line style stays in place however many closing tags
			// appear.
			if (lineStack.size() > 1)
			{
				lineStack.pop();
			}
			if (lineStack.size() <= 0)
			{
				return;
			}
			style.line = (LineStyle)lineStack.peek();
			return;
		}
		if (lineStack.size() == 0)
		{
			lineStack.push(style.line);
		}
		style = new FormattedTextAreaStyle(style);
		while (!atTagEnd())
		{
			switch (readTagKey())
			{
				case 405468971:
					applyLeadingType();
					continue;
				case 407933225:
					applyLeading();
					continue;
					default:
						skipAttribute();
						continue;
			}
		}
		if (chars[position - 1] != 47)
		{
			lineStack.push(style.line);
			// A line with no words and no pending segment takes the new line style at once.
			if ((currentLine.getWords().getCount() < 1) && (segmentChars == 0))
			{
				currentLine.setStyle(style, size() == 1);
			}
		}
		else
		{
			style.line = (LineStyle)lineStack.peek();
		}
	}

	/**
	 * Reads a tag name up to whitespace, '/' or '>' and returns its hash.
	 */
	private int readTagId()
	{
		int i = position;
		int length = 0;
		while ((position < chars.length) && (chars[position] > 32) && (chars[position] != 47) && (chars[position] != 62))
		{
			position++;
			length++;
		}
		return hashRange(i, length);
	}

	private void applyBold(boolean isBold)
	{
		style = new FormattedTextAreaStyle(style);
		style.bold = isBold;
		fontChanged = true;
	}

	private void applySpacingBefore()
	{
		style.paragraph.spacingBefore = readFloatAttr();
	}

	private void applyItalic(boolean isItalic)
	{
		style = new FormattedTextAreaStyle(style);
		style.italic = isItalic;
		fontChanged = true;
	}

	private void applySpacingAfter()
	{
		style.paragraph.spacingAfter = readFloatAttr();
	}

	private void applyUnderline(boolean isUnderline)
	{
		style = new FormattedTextAreaStyle(style);
		style.underline = isUnderline;
		fontChanged = true;
	}

	private void applyIndent()
	{
		style.paragraph.indent = readFloatAttr();
	}

	/**
	 * The stack is created on first use, and the closing branch also runs that check.
	 */
	private void applySuper(boolean isDone)
	{
		if (superStack == null)
		{
			superStack = new Stack();
		}
		if (isDone)
		{
			style = new FormattedTextAreaStyle(style);
			if (superStack.size() <= 0)
			{
				return;
			}
			// Closing subtracts exactly the rise that was pushed, so nested tags return to their
			// earlier baseline; without an open tag the rise does not change.
			style.textRise -= ((Float)superStack.pop()).floatValue();
			return;
		}
		style = new FormattedTextAreaStyle(style);
		float rise = 0;
		while (!atTagEnd())
		{
			switch (readTagKey())
			{
				case 509824180:
					rise = readFloatAttr();
					continue;
				case 248468565:
					rise = readFloatAttr();
					continue;
					default:
						skipAttribute();
						continue;
			}
		}
		// Without a rise attribute, or with one of zero, the default is a third of the font size:
		// size 12 gives a rise of 4.
		if (rise == 0)
		{
			rise = style.font.size / 3;
		}
		style.textRise += rise;
		superStack.push(new Float(rise));
	}

	private void applySub(boolean isDone)
	{
		if (subStack == null)
		{
			subStack = new Stack();
		}
		if (isDone)
		{
			style = new FormattedTextAreaStyle(style);
			if (subStack.size() <= 0)
			{
				return;
			}
			// Closing adds back the amount that was taken off, which mirrors applySuper.
			style.textRise += ((Float)subStack.pop()).floatValue();
			return;
		}
		style = new FormattedTextAreaStyle(style);
		float rise = 0;
		while (!atTagEnd())
		{
			switch (readTagKey())
			{
				case 509824180:
					rise = readFloatAttr();
					continue;
				case 248468565:
					rise = readFloatAttr();
					continue;
					default:
						skipAttribute();
						continue;
			}
		}
		if (rise == 0)
		{
			rise = style.font.size / 3;
		}
		style.textRise -= rise;
		subStack.push(new Float(rise));
	}

	private void applyLeftIndent()
	{
		style.paragraph.leftIndent = readFloatAttr();
	}

	private void applyRightIndent()
	{
		style.paragraph.rightIndent = readFloatAttr();
	}

	private void applyAllowOrphanLines()
	{
		// Boolean.parseBoolean returns true only for "true", ignoring case; any other value, empty
		// included, gives false.
		style.paragraph.allowOrphanLines = Boolean.parseBoolean(readAttrValue());
	}

	private void applyPreserveWhiteSpace()
	{
		style.paragraph.preserveWhiteSpace = Boolean.parseBoolean(readAttrValue());
	}

	private void applyAlignment()
	{
		// Values that match no entry leave the alignment unchanged.
		String lower = readAttrValue().toLowerCase();
		if (lower.equals(keywords[0]))
		{
			style.paragraph.align = TextAlign.LEFT;
		}
		if (lower.equals(keywords[7]))
		{
			style.paragraph.align = TextAlign.RIGHT;
		}
		if (lower.equals(keywords[4]))
		{
			style.paragraph.align = TextAlign.CENTER;
		}
		if (lower.equals(keywords[5]))
		{
			style.paragraph.align = TextAlign.JUSTIFY;
		}
	}

	private void applyLeading()
	{
		style.line.leading = readFloatAttr();
	}

	private void applyLeadingType()
	{
		// Two different table entries both select AUTO; values that match none leave the leading
		// type unchanged.
		String lower = readAttrValue().toLowerCase();
		if (lower.equals(keywords[2]))
		{
			style.line.leadingType = LineLeadingType.AUTO;
		}
		if (lower.equals(keywords[11]))
		{
			style.line.leadingType = LineLeadingType.AUTO;
		}
		if (lower.equals(keywords[9]))
		{
			style.line.leadingType = LineLeadingType.EXACTLY;
		}
	}

	private void applyFontSizeKeyword()
	{
		// Keywords 0 to 7 map to sizes from 6 to 36; other numbers are ignored, and values that
		// are not numbers throw NumberFormatException from Integer.valueOf.
		switch (readIntAttr())
		{
			case 0:
				style.font.size = (float)(6);
				return;
			case 1:
				style.font.size = (float)(8);
				return;
			case 2:
				style.font.size = (float)(10);
				return;
			case 3:
				style.font.size = (float)(12);
				return;
			case 4:
				style.font.size = (float)(14);
				return;
			case 5:
				style.font.size = (float)(18);
				return;
			case 6:
				style.font.size = (float)(24);
				return;
			case 7:
				style.font.size = (float)(36);
				return;
		}
	}

	private void applyFontSize()
	{
		style.font.size = readFloatAttr();
	}

	private void applyFontFace()
	{
		FontFamily family = null;
		// Built-in families are matched first; any other name is looked up in the source area's
		// font faces, and if none is found the face stays unchanged.
		String lower = readAttrValue().toLowerCase();
		if (lower.equals(keywords[8]))
		{
			style.font.face = FontFamily.getHelvetica();
		}
		else if (lower.equals(keywords[10]))
		{
			style.font.face = FontFamily.getTimes();
		}
		else if (lower.equals(keywords[3]))
		{
			style.font.face = FontFamily.getCourier();
		}
		else if (lower.equals(keywords[1]))
		{
			style.font.face = FontFamily.getSymbol();
		}
		else if (lower.equals(keywords[6]))
		{
			style.font.face = FontFamily.getZapfDingbats();
		}
		else
		{
			family = sourceArea.getFontFaces().getFontFamily(lower);
		}
		if (family != null)
		{
			style.font.face = family;
		}
		// Set even when no face matched, so measureChar fetches the font again.
		fontChanged = true;
	}

	private void applyColor()
	{
		style.font.color = Color.parseColor(readAttrValue());
	}

	private float readFloatAttr()
	{
		// Float.valueOf throws NumberFormatException on an empty or non-numeric value, for example
		// when the attribute has no '='.
		return Float.valueOf(readAttrValue()).floatValue();
	}

	private int readIntAttr()
	{
		return Integer.valueOf(readAttrValue()).intValue();
	}

	/**
	 * Moves forward to the next '=' and returns the value after it without its quotes, leaving the
	 * cursor on the closing quote or terminator; for size="12" it returns "12".
	 */
	private String readAttrValue()
	{
		String str = "";
		boolean doubleQuoted = false;
		boolean singleQuoted = false;
		while ((position < chars.length) && (chars[position] != 61))
		{
			position++;
		}
		// Fewer than three characters from the '=' to the end, or no '=' at all: steps past any
		// '=' and returns an empty string.
		if ((position + 2 >= chars.length) || (chars[position] != 61))
		{
			if ((position < chars.length) && (chars[position] == 61))
			{
				position++;
			}
			return str;
		}
		position++;
		while ((position < chars.length) && (chars[position] <= 32))
		{
			position++;
		}
		if (chars[position] == 34)
		{
			position++;
			doubleQuoted = true;
		}
		else if (chars[position] == 39)
		{
			position++;
			singleQuoted = true;
		}
		int start = position;
		int length = 0;
		if (doubleQuoted)
		{
			while ((position < chars.length) && (chars[position] != 34))
			{
				position++;
				length++;
			}
		}
		else if (singleQuoted)
		{
			while ((position < chars.length) && (chars[position] != 39))
			{
				position++;
				length++;
			}
		}
		else
		{
			while ((position < chars.length) && (chars[position] != 32) && (chars[position] != 47) && (chars[position] != 62))
			{
				position++;
				length++;
			}
		}
		return new String(chars, start, length);
	}

	/**
	 * Finalizes the current line, adding spacing before if it starts a paragraph and spacing after
	 * if it ends one, then opens a new line with the current word's style.
	 */
	public void addLine(boolean useHardReturn, boolean isNewParagraph)
	{
		if (currentLine != null)
		{
			if ((currentLine.getNewParagraph()) && (lines.size() > 0))
			{
				// Spacing before is added ahead of finalizeLine, so it moves this line's own
				// position down.
				yOffset += currentLine.getStyle().paragraph.spacingBefore;
			}
			if (useHardReturn)
			{
				currentLine.setHardReturn(true);
				currentLine.setEndParagraph(isNewParagraph);
				if (isNewParagraph)
				{
					pendingNewParagraph = true;
				}
			}
			yOffset = currentLine.finalizeLine(yOffset);
			if (useHardReturn && isNewParagraph)
			{
				yOffset += currentLine.getStyle().paragraph.spacingAfter;
			}
		}
		// A new line starts a paragraph only if the previous one ended a paragraph, or at
		// construction.
		currentLine = new TextLine(owner, sourceArea, currentWord.getWordStyle(), pendingNewParagraph);
		lines.add(currentLine);
		pendingNewParagraph = false;
	}

	/**
	 * Moves the pending segment with its trailing spaces into the current word and resets the
	 * segment counters.
	 */
	public void commitSegmentToWord()
	{
		if ((segmentChars == 0) && (spaceChars == 0))
		{
			return;
		}
		// A segment made only of spaces is dropped at the start of a line unless it came from an
		// entity or whitespace is preserved; leading whitespace therefore takes no width.
		if (segmentChars > 0 || wordChars > 0 || currentLine.getLength() > 0 || spaceFromEntity || style.paragraph.preserveWhiteSpace)
		{
			currentWord.addSegment(new TextSegment(owner, style, segmentStart, segmentChars, segmentWidth, spaceChars, spaceWidth));
			wordWidth += segmentWidth + spaceWidth;
			wordChars += segmentChars + spaceChars;
		}
		segmentWidth = 0;
		segmentChars = 0;
		spaceWidth = 0;
		spaceChars = 0;
	}

	public void commitWordToLine()
	{
		if (wordChars == 0)
		{
			return;
		}
		// Wraps when the word is wider than the space left: with a maximum of 200, a width of 180
		// and a 30-wide word, 30 > 20 starts a new line; only the first word of the text can go
		// past this check.
		if ((!atLineStart || currentWord.getSegmentCount() > 1) && (currentWord.getTotalWidth() > currentLine.getMaximumWidth() - currentLine.getWidth()))
		{
			addLine(false, false);
		}
		currentLine.addWord(currentWord);
		// The next word starts with the current style, so style changes made by tags inside a word
		// apply from the next segment on.
		currentWord = new TextWord(owner, style);
		wordWidth = 0;
		wordChars = 0;
		atLineStart = false;
		spaceFromEntity = false;
	}

	public Iterator getInumerator()
	{
		return lines.iterator();
	}

	public TextLine getLine(int index)
	{
		return (TextLine)lines.get(index);
	}

	/**
	 * Counts the lines from firstLine that fit in the height yOffset, always at least one; the
	 * yOffset of firstLine minus its ascender is added so the comparisons use absolute line
	 * positions.
	 */
	public int getLineCount(float yOffset, int firstLine)
	{
		int i = 0;
		if (firstLine != 0 && firstLine < size())
		{
			yOffset += getLine(firstLine).getYOffset() - getLine(firstLine).getAscender();
		}
		if (firstLine >= size())
		{
			return 0;
		}
		int j = firstLine;
		// A line fits while the available height is greater than its offset plus descender; the i
		// == 0 check always takes the first line even if it does not fit.
		while ((j < size()) && ((i == 0) || (yOffset > getLine(j).getYOffset() + getLine(j).getDescender())))
		{
			j++;
			i++;
		}
		// When more than two lines fit and the last one's paragraph does not allow orphan lines,
		// the split is moved so paragraphs are not left with a single line on either side.
		if (i > 2 && !getLine(j - 1).getStyle().paragraph.allowOrphanLines)
		{
			// The last fitting line starts a paragraph that goes on, so it moves to the next area.
			if ((getLine(j - 1).getNewParagraph()) && (!getLine(j - 1).getEndParagraph()))
			{
				i--;
				return i;
			}
			// Two lines of a paragraph fit and its third, final line does not, so both fitting
			// lines move together with it.
			if ((getLine(j - 2).getNewParagraph()) && (j + 1 < size()) && (!getLine(j - 1).getEndParagraph()) && (getLine(j).getEndParagraph()))
			{
				i -= 2;
				return i;
			}
			// The next line ends a paragraph, so one more line is held back to go with it.
			if ((j > 2) && (size() > j) && (getLine(j).getEndParagraph()))
			{
				i--;
			}
		}
		return i;
	}

	/**
	 * Same as getLineCount except that it can return zero when not even the first line fits.
	 */
	public int getLineCountNoMin(float yOffset, int firstLine)
	{
		int i = 0;
		if (firstLine != 0 && firstLine < size())
		{
			yOffset += getLine(firstLine).getYOffset() - getLine(firstLine).getAscender();
		}
		if (firstLine >= size())
		{
			return 0;
		}
		int j = firstLine;
		while ((j < size()) && (yOffset > getLine(j).getYOffset() + getLine(j).getDescender()))
		{
			j++;
			i++;
		}
		if (i > 2 && !getLine(j - 1).getStyle().paragraph.allowOrphanLines)
		{
			if ((getLine(j - 1).getNewParagraph()) && (!getLine(j - 1).getEndParagraph()))
			{
				i--;
				return i;
			}
			if ((getLine(j - 2).getNewParagraph()) && (j + 1 < size()) && (!getLine(j - 1).getEndParagraph()) && (getLine(j).getEndParagraph()))
			{
				i -= 2;
				return i;
			}
			if ((j > 2) && (size() > j) && (getLine(j).getEndParagraph()))
			{
				i--;
			}
		}
		return i;
	}

	/**
	 * Height from the top of firstLine to the final offset, plus 0.001; for the first line this is
	 * the whole yOffset.
	 */
	public float getRequiredHeight(int firstLine)
	{
		if (firstLine == 0)
		{
			return yOffset + (float)(1.0E-3D);
		}
		return yOffset - getLine(firstLine).getYOffset() + getLine(firstLine).getAscender() + (float)(1.0E-3D);
	}

	/**
	 * Spans from the top of the first line (offset minus ascender) to the bottom of the last
	 * (offset plus descender).
	 */
	public float getTextHeight(int offset, int count)
	{
		int i = offset + count - 1;
		return (float)(getLine(i).getYOffset() - getLine(offset).getYOffset() + getLine(i).getDescender() + getLine(offset).getAscender());
	}

	/**
	 * Returns the shift inside the free space: for value 2 with 100 available and 60 of text it is
	 * (100-60)/2 = 20, for value 3 it is 40, and any other value gives 0.
	 */
	public float getVAlignOffset(VAlign vAlign, float yOffset, int lineStart, int lineCount)
	{
		switch (vAlign.getValue())
		{
			case 1:
				return 0;
			case 2:
				return ((yOffset - getTextHeight(lineStart, lineCount)) / 2);
			case 3:
				return yOffset - getTextHeight(lineStart, lineCount);
		}
		return 0;
	}

	public void parse()
	{
		// Each handler moves the cursor forward, so the loop ends when the text is used up.
		while (position < chars.length)
		{
			parseData();
		}
		commitSegmentToWord();
		commitWordToLine();
		// A last line with content is finalized as a paragraph end, but no spacing after is added.
		if (currentLine.getWidth() > 0)
		{
			currentLine.setHardReturn(true);
			currentLine.setEndParagraph(true);
			if ((currentLine.getNewParagraph()) && (lines.size() > 0))
			{
				yOffset += currentLine.getStyle().paragraph.spacingBefore;
			}
			yOffset = currentLine.finalizeLine(yOffset);
			return;
		}
		// An empty trailing line is removed and yOffset is set back to the bottom of the line
		// before it, which drops any spacing after added for it.
		if (lines.size() > 1)
		{
			yOffset = getLine(lines.size() - 2).getYOffset() + getLine(lines.size() - 2).getDescender();
			lines.remove(lines.size() - 1);
		}
	}

	public void parseData()
	{
		// Characters above 32 start a word, tag or entity; control characters and space go to
		// setSpace.
		if (chars[position] > 32)
		{
			setWord();
		}
		else
		{
			setSpace();
		}
	}

	/**
	 * The cursor enters on '&'; a reference is read up to ';', at most six characters, and its
	 * result is written over the ';' so that one character is measured as its own segment.
	 */
	public void setEntity()
	{
		position++;
		boolean found = false;
		commitSegmentToWord();
		int start = position;
		int length = 0;
		if (start < chars.length)
		{
			while ((chars[position] != 59) && (length < 6))
			{
				position++;
				length++;
				// If the text ends before ';', the method returns and those characters are never
				// added to a segment.
				if (position >= chars.length)
				{
					return;
				}
			}
		}
		if (chars[start] == 35)
		{
			// Numeric character reference
			int code = 0;
			int i = start + 1;
			// For &#65; the cursor ends on ';', length is 3, and the digits '6' and '5' give 65,
			// which replaces the ';'; characters that are not digits are skipped.
			for (int j = (i + length) - 1; (i < j); i++)
			{
				if ((chars[i] >= 48) && (chars[i] <= 57))
				{
					code = code * 10 + chars[i] - 48;
				}
			}
			// Codes below 32 are not written, so the ';' itself is measured.
			if (code >= 32)
			{
				chars[position] =(char)(code);
			}
			found = true;
		}
		else
		{
			// Named entities are matched by their hash
			switch (hashRange(start, length))
			{
				case 244:
					chars[position] = (char)(62);
					found = true;
					break;
				case 404:
					chars[position] = (char)(60);
					found = true;
					break;
				case 1456:
					chars[position] = (char)(38);
					found = true;
					break;
				case 579060:
					chars[position] = (char)(34);
					found = true;
					break;
				case 49651:
					chars[position] = (char)(39);
					found = true;
					break;
				case 461424:
					chars[position] = (char)(32);
					found = true;
					spaceFromEntity = true;
					break;
				case 114201:
					chars[position] = (char)(169);
					found = true;
					break;
				case 653:
					chars[position] = (char)(8482);
					found = true;
					break;
				case 21562501:
					chars[position] = (char)(8482);
					found = true;
					break;
				case 18599:
					chars[position] = (char)(174);
					found = true;
					break;
				case 185935:
					chars[position] = (char)(8364);
					found = true;
					break;
				case 103892:
					chars[position] = (char)(162);
					found = true;
					break;
				case 17290692:
					chars[position] = (char)(163);
					found = true;
					break;
				case 25774:
					chars[position] = (char)(165);
					found = true;
					break;
				case 4263:
					chars[position] = (char)(176);
					found = true;
					break;
			}
		}
		if (found)
		{
			segmentStart = position;
			segmentWidth += measureChar();
			segmentChars++;
			position++;
			// A reference that comes right after another is handled by recursion, without going
			// back through setWord.
			if ((position + 1 < chars.length) && (chars[position] == 38) && (chars[position + 1] > 32) && (chars[position + 1] != 38) && (chars[position + 1] != 60))
			{
				setEntity();
			}
		}
		else
		{
			// Unknown reference: moves the cursor back to the '&' and measures it as an ordinary
			// character, so the text after it is read again as normal text.
			position -= length + 1;
			segmentStart = position;
			segmentWidth += measureChar();
			segmentChars++;
			position++;
		}
	}

	/**
	 * Without preserved whitespace, a whole run of whitespace becomes one space written over its
	 * first character, and the loop below has nothing left to read.
	 */
	public void setSpace()
	{
		int branch = 0;
		if (!style.paragraph.preserveWhiteSpace)
		{
			chars[position] = (char)(32);
			spaceChars++;
			spaceWidth += measureChar();
			position++;
			
			while ((position < chars.length) && (chars[position] < 33))
			{
				position++;
			}
		}
		while ((position < chars.length) && (chars[position] < 33))
		{
			// With preserved whitespace, CR breaks the line and sets branch so that a following LF
			// only moves the segment start past itself; "\r\n" therefore gives one break, while LF
			// on its own breaks.
			switch (chars[position])
			{
				case 10:
					if (branch == 0)
					{
						breakLine(true);
						branch = 0;
					}
					else
					{
						segmentStart++;
					}
					break;
				case 13:
					breakLine(true);
					branch = 1;
					break;
				default:
					{ spaceChars++;
					spaceWidth += measureChar();
					branch = 0; } break;
			}		
			position++;
		}
		// Whitespace always ends the current word, so a wrap can come before the next word.
		commitSegmentToWord();
		commitWordToLine();
	}

	/**
	 * The cursor enters on '<'; the pending segment is committed first, so it keeps the style that
	 * was in effect before the tag.
	 */
	public void setTag()
	{
		position++;
		commitSegmentToWord();
		if (((position < chars.length) && (chars[position] != 60)) || (chars[position] != 62))
		{
			if (chars[position] == 47)
			{
				position++;
				applyTagStyle(true);
			}
			else
			{
				applyTagStyle(false);
			}
			// Attribute parsing may stop early, so the cursor moves on to '>' and then past it.
			while ((position < chars.length) && (chars[position] != 62))
			{
				position++;
			}
			position++;
		}
		// A tag that comes right after another is handled by recursion; '<' followed by
		// whitespace, '>' or '<' is left as text.
		if ((position + 1 < chars.length) && (chars[position] == 60) && ((chars[position + 1] == 47) || ((chars[position + 1] > 32) && (chars[position + 1] != 62)) && (chars[position + 1] != 60)))
		{
			setTag();
		}
		// The next segment starts right after the tag.
		segmentStart = position;
	}

	/**
	 * Takes non-whitespace characters into the current segment, passing off to setEntity or setTag
	 * at their markers and returning after a tag so parseData carries on.
	 */
	public void setWord()
	{
		segmentStart = position;
		while ((position < chars.length) && (chars[position] > 32))
		{
			if ((chars[position] == 38) && (position + 1 < chars.length) && (chars[position + 1] > 32) && (chars[position + 1] != 38) && (chars[position + 1] != 60))
			{
				setEntity();
				if ((position >= chars.length) || (chars[position] <= 32))
				{
					break;
				}
			}
			if ((chars[position] == 60) && (position + 1 < chars.length))
			{
				if ((chars[position + 1] == 47) || ((chars[position + 1] > 32) && (chars[position + 1] != 62) && (chars[position + 1] != 60)))
				{
					setTag();
					return;
				}
			}
			float width = measureChar();
			// A word longer than the line is split inside itself: when a non-empty segment plus
			// the word so far plus this character would go past the maximum width, the text so far
			// is committed and a new line begins at this character.
			if (segmentChars > 0 && segmentWidth + width + currentWord.getTotalWidth() > currentLine.getMaximumWidth())
			{
				commitSegmentToWord();
				commitWordToLine();
				addLine(false, false);
				segmentStart = position;
			}
			// A hyphen not followed by another hyphen ends the word just after it, so "well-known"
			// can wrap as "well-" and "known"; a hyphen that is the last character does not split.
			if ((chars[position] == 45) && (position + 1 < chars.length) && (chars[position + 1] != 45))
			{
				segmentChars++;
				position++;
				segmentWidth += width;
				commitSegmentToWord();
				commitWordToLine();
				segmentStart = position;
				return;
			}
			segmentWidth += width;
			segmentChars++;
			position++;
		}
	}

	public int size()
	{
		return lines.size();
	}


}
