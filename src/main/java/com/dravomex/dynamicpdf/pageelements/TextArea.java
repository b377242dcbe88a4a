/*
 * Lays out and draws a rectangular block of wrapped text as a rotatable page element. Constructors
 * pass the text, width, height and leading to a font, which builds a TextLineList; width and most
 * text metrics then live in that list, while colour, alignment, outline, underline and direction
 * flags stay on the area. Drawing places the lines by vertical alignment, or in a tagged document
 * wraps them in structure elements first. Overflow text moves to a new TextArea that copies this
 * one's styling and tag, and toggling kerning swaps in a line list rebuilt by the font.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.AttributeClassList;
import com.dravomex.dynamicpdf.AttributeObject;
import com.dravomex.dynamicpdf.AttributeOwner;
import com.dravomex.dynamicpdf.AttributeTypeList;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.VAlign;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.KernedTextLineList;
import com.dravomex.dynamicpdf.text.KerningValues;
import com.dravomex.dynamicpdf.text.TextLineList;

public class TextArea extends RotatingPageElement implements IArea, ICoordinate
{

    private static final float defaultFontSize = 12.0f;
    /**
     * Exception text for getKerningValues when kerning is off, decoded once at class load by
     * decodeChars with key 226.
     */
    private static final String kerningDisabledMessage = decodeChars(226, toCharsAdjusted(
            ""));
    private static Font defaultFont = Font.getHelvetica();
    private static final TextAlign defaultAlign = TextAlign.LEFT;
    private static Color defaultColor = Grayscale.getBlack();
    /**
     * Holds the wrapped lines along with font, size, leading, width and text; setKerningEnabled
     * replaces this object entirely.
     */
    private TextLineList textLines;
    private TextAlign align;
    private Color textColor;
    private Color textOutlineColor;
    private VAlign vAlign = VAlign.TOP;
    private boolean underline = false;
    private float textOutlineWidth = 1.0F;
    private boolean autoLeading = true;
    private boolean rightToLeft = false;
    private boolean kerningEnabled = false;
    private boolean strikethrough = false;

    /**
     * Used for overflow areas: tl already holds the remaining text sized to width and height, so
     * width is not passed to the parent, which keeps only position and height. Styling, angle and
     * the kerning flag are copied from ta.
     */
    TextArea(TextArea ta, float x, float y, float width, float height, TextLineList tl)
            {
        super(x, y, height);
        textLines = tl;
        align = ta.align;
        textColor = ta.textColor;
        vAlign = ta.vAlign;
        setAngle(ta.getAngle());
        autoLeading = ta.autoLeading;
        rightToLeft = ta.rightToLeft;
        underline = ta.underline;
        strikethrough = ta.strikethrough;
        textOutlineColor = ta.textOutlineColor;
        textOutlineWidth = ta.textOutlineWidth;
        kerningEnabled = ta.kerningEnabled;
        // Copies the source list's own kerning switch, in addition to the area flag set above.
        textLines.setkerningEnabled(ta.textLines.getkerningEnabled());
    }

    public TextArea(String text, float x, float y, float width, float height)
    {
        this(text, x, y, width, height, defaultFont, defaultFontSize, defaultAlign, defaultColor);
    }

    public TextArea(String text, float x, float y, float width, float height, Font font)
    {
        this(text, x, y, width, height, font, defaultFontSize, defaultAlign, defaultColor);
    }

    public TextArea(String text, float x, float y, float width, float height, Font font, float leading)
    {
        this(text, x, y, width, height, font, leading, defaultAlign, defaultColor);
    }

    public TextArea(String text, float x, float y, float width, float height, Font font, float leading,
                    Color textColor)
    {
        this(text, x, y, width, height, font, leading, defaultAlign, textColor);
    }

    public TextArea(String text, float x, float y, float width, float height, Font font, float leading, TextAlign align)
    {
        this(text, x, y, width, height, font, leading, align, defaultColor);
    }

    /**
     * Unlike the char[] overload, this one does not replace nulls with defaults; text and font
     * must be non-null, or building the lines throws a NullPointerException.
     */
    public TextArea(String text, float x, float y, float width, float height, Font font, float leading, TextAlign align,
                    Color textColor)
    {
        super(x, y, height);
        textLines = font.getTextLines(text.toCharArray(), width, height, leading);
        this.align = align;
        setTextColor(textColor);
    }

    public TextArea(char[] text, float x, float y, float width, float height, Font font, float leading, TextAlign align)
    {
        this(text, x, y, width, height, font, leading, align, defaultColor);
    }

    /**
     * A null font, alignment or colour falls back to the class defaults before the lines are
     * built.
     */
    public TextArea(char[] text, float x, float y, float width, float height, Font font, float leading, TextAlign align,
                    Color textColor)
    {
        super(x, y, height);
        if (font == null)
        {
            font = defaultFont;
        }
        if (align == null)
        {
            align = defaultAlign;
        }
        if (textColor == null)
        {
            textColor = defaultColor;
        }
        textLines = font.getTextLines(text, width, height, leading);
        this.align = align;
        setTextColor(textColor);
    }

    @Override
    public byte getKindCode()
    {
        return 65;
    }

    @Override
    protected void applyLong(long key)
    {
    }

    @Override
    protected void drawRotated(PageWriter writer)
    {
        // In a tagged document, all drawing goes through drawStructured after the writer is
        // switched to text mode and the lines are laid out; the plain path below is skipped.
        if (writer.getDocument().getTag() != null)
        {
            writer.setTextMode();
            textLines.layoutLines();
            drawStructured(writer);
            return;
        }
        // Vertical offset from the area top: value 1 draws at y; value 2 adds height/2 -
        // textHeight/2, so height 100 with text height 40 gives y + 30; value 3 adds height -
        // textHeight, giving y + 60. Any other value draws nothing.
        switch (vAlign.getValue())
        {
            case 1:
                textLines.draw(writer, super.getX(), super.getY(), align, textColor, textOutlineColor,
                               textOutlineWidth, underline, rightToLeft, strikethrough);
                break;
            case 2:
                textLines.draw(writer, super.getX(), super.getY() + super.getHeight() / 2.0F - textLines.getTextHeight() / 2.0F, align, textColor, textOutlineColor, textOutlineWidth, underline, rightToLeft, strikethrough);
                break;
            case 3:
                textLines.draw(writer, super.getX(), super.getY() + super.getHeight() - textLines.getTextHeight(), align, textColor, textOutlineColor, textOutlineWidth, underline, rightToLeft, strikethrough);
                break;
        }
    }

    /**
     * Single-character input gets an extra XOR with '1'; longer input is returned unchanged.
     */
    private static char[] toCharsAdjusted(String s)
    {
        char[] cs = s.toCharArray();
        if (cs.length < 2)
        {
            cs[0] = ((char) (cs[0] ^ '1'));
        }
        return cs;
    }

    /**
     * Each char is XORed with key ^ offset, the offset chosen by position mod 7, and the result is
     * interned; with key 226 the first mask is 226 ^ 150 = 116.
     */
    private static String decodeChars(int key, char[] chars)
    {
        int offset = 3;
        int L = chars.length;
        for (int i = 0; i < L; i++)
        {
            char c = chars[i];
            switch (i % 7)
            {
                case 0:
                    offset = 150;
                    break;
                case 1:
                    offset = 53;
                    break;
                case 2:
                    offset = 13;
                    break;
                case 3:
                    offset = 3;
                    break;
                case 4:
                    offset = 67;
                    break;
                case 5:
                    offset = 79;
                    break;
                default:
                    offset = 49;
            }
            int n = key ^ offset;
            chars[i] = ((char) (c ^ n));
        }
        return new String(chars).intern();
    }

    /**
     * Decides how the lines are tagged, then draws them. With per-line tagging, elem and the
     * attribute lists go to drawTagged so each line can be tagged there. Otherwise one tag is
     * opened here around the whole area and closed after drawing.
     */
    private void drawStructured(PageWriter writer)
    {
        StructureElement elem = null;
        AttributeClassList layoutAttrs = null;
        AttributeTypeList glyphAttrs = null;
        if (textLines.isTaggedPerLine())
        {
            // With no tag set, builds a paragraph element with a layout attribute object filled
            // from this area, and a glyph attribute list only when the text is underlined. The
            // element is nested under the writer's current structure parent when there is one.
            if (getTag() == null)
            {
                elem = new StructureElement(TagType.getParagraph(), true);
                AttributeObject _attrs = new AttributeObject(AttributeOwner.LAYOUT);
                _attrs.populate(writer, this);
                elem.getAttributeLists().add(_attrs);
                if (underline)
                {
                    glyphAttrs = elem.getAttributeTypeList();
                }
                elem.setOrder(getTagOrder());
                if (writer.getStructureParent() != null)
                {
                    elem.setParent(writer.getStructureParent());
                }
            }
            else if (getTag().isStructureElement())
            {
                // A tag that is a structure element is prepared against the document's structure
                // tree root and supplies both attribute lists.
                elem = (StructureElement) getTag();
                elem.prepare(writer, this, writer.getDocument().getStructureTreeRoot());
                glyphAttrs = elem.getAttributeTypeList();
                layoutAttrs = elem.getAttributeClassList();
                if (writer.getStructureParent() != null)
                {
                    elem.setParent(writer.getStructureParent());
                }
            }
            else
            {
                // Any other tag wraps the whole area. Turning per-line tagging off here also makes
                // the check after drawing call Tag.end to close it.
                getTag().begin(writer, this);
                textLines.setTaggedPerLine(false);
            }
        }
        else
        {
            if (getTag() == null)
            {
                // Tags the whole area as one paragraph; the lines are drawn without a structure element.
                StructureElement paragraph = new StructureElement(TagType.getParagraph(), true);
                paragraph.setOrder(getTagOrder());
                paragraph.begin(writer, this);
            }
            else
            {
                getTag().begin(writer, this);
            }
        }
        // Uses the same vertical offsets as the untagged path in drawRotated.
        switch (vAlign.getValue())
        {
            case 1:
                textLines.drawTagged(writer, super.getX(), super.getY(), align, textColor, textOutlineColor, textOutlineWidth, underline, rightToLeft, strikethrough, elem, glyphAttrs, layoutAttrs);
                break;
            case 2:
                textLines.drawTagged(writer, super.getX(), super.getY() + super.getHeight() / 2.0F - textLines.getTextHeight() / 2.0F, align, textColor, textOutlineColor, textOutlineWidth, underline, rightToLeft, strikethrough, elem, glyphAttrs, layoutAttrs);
                break;
            case 3:
                textLines.drawTagged(writer, super.getX(), super.getY() + super.getHeight() - textLines.getTextHeight(), align, textColor, textOutlineColor, textOutlineWidth, underline, rightToLeft, strikethrough, elem, glyphAttrs, layoutAttrs);
                break;
        }
        // Closes the single area-wide tag opened above. Per-line tags are left to drawTagged, and
        // no end is issued here when underline is set.
        if ((!textLines.isTaggedPerLine()) && (!underline))
        {
            Tag.end(writer);
        }
    }

    public TextLineList getTextLineList()
    {
        return textLines;
    }

    public TextAlign getAlign()
    {
        return align;
    }

    public boolean getAutoLeading()
    {
        return textLines.getAutoLeading();
    }

    public boolean getCleanParagraphBreaks()
    {
        return textLines.getCleanParagraphBreaks();
    }

    public Font getFont()
    {
        return textLines.getFont();
    }

    public float getFontSize()
    {
        return textLines.getFontSize();
    }

    @Override
    public float getHeight()
    {
        return super.getHeight();
    }

    public boolean getKerningEnabled()
    {
        return kerningEnabled;
    }

    /**
     * Throws unless kerning was switched on through setKerningEnabled. The cast relies on that
     * call having swapped in a kerned line list from the font. Values are returned for the current
     * text direction.
     */
    public KerningValues getKerningValues()
    {
        if (!kerningEnabled)
        {
            throw new GeneratorException(kerningDisabledMessage);
        }
        textLines.setkerningEnabled(true);
        return ((KernedTextLineList) textLines).getKerningValues(rightToLeft);
    }

    public float getLeading()
    {
        return textLines.getLeading();
    }

    /**
     * Lays out the lines first, so the width reflects the current text, font and size.
     */
    public float getLineTextWidth(int index)
    {
        textLines.layoutLines();
        return textLines.getLineTextWidth(index);
    }

    public String getOverflowText()
    {
        return textLines.getOverflowText();
    }

    /**
     * Places the overflow area at this area's own position and gives it this area's size.
     */
    public TextArea getOverflowTextArea()
    {
        return getOverflowTextArea(super.getX(), super.getY(), getWidth(), getHeight());
    }

    public TextArea getOverflowTextArea(float x, float y)
    {
        return getOverflowTextArea(x, y, getWidth(), getHeight());
    }

    /**
     * Returns null when no text overflows. The new area is built from the overflow list sized to
     * width and height, copies this area's styling, and reuses this area's tag object and tag
     * order.
     */
    public TextArea getOverflowTextArea(float x, float y, float width, float height)
    {
        TextLineList tl = textLines.getOverflow(width, height);
        if (tl == null)
        {
            return null;
        }
        TextArea textArea = new TextArea(this, x, y, width, height, tl);
        textArea.setTag(getTag());
        textArea.setTagOrder(getTagOrder());
        return textArea;
    }

    public float getParagraphIndent()
    {
        return textLines.getParagraphIndent();
    }

    public float getParagraphSpacing()
    {
        return textLines.getParagraphSpacing();
    }

    public float getRequiredHeight()
    {
        return textLines.getRequiredHeight(0);
    }

    public boolean getRightToLeft()
    {
        return rightToLeft;
    }

    public boolean getStrikethrough()
    {
        return strikethrough;
    }

    public String getText()
    {
        return textLines.getText();
    }

    public Color getTextColor()
    {
        return textColor;
    }

    public float getTextHeight()
    {
        return textLines.getTextHeight();
    }

    public Color getTextOutlineColor()
    {
        return textOutlineColor;
    }

    public float getTextOutlineWidth()
    {
        return textOutlineWidth;
    }

    public boolean getUnderline()
    {
        return underline;
    }

    public VAlign getVAlign()
    {
        return vAlign;
    }

    /**
     * Lays out the lines first, so the count matches the current settings.
     */
    public int getVisibleLineCount()
    {
        textLines.layoutLines();
        return textLines.getVisibleLineCount();
    }

    /**
     * Width is held only by the line list, which is why setWidth does not call the parent.
     */
    @Override
    public float getWidth()
    {
        return textLines.getWidth();
    }

    public boolean hasOverflowText()
    {
        return textLines.hasOverflow();
    }

    public void setAlign(TextAlign align)
    {
        this.align = align;
    }

    public void setAutoLeading(boolean autoLeading)
    {
        textLines.setAutoLeading(autoLeading);
    }

    public void setCleanParagraphBreaks(boolean cleanParagraphBreaks)
    {
        textLines.setCleanParagraphBreaks(cleanParagraphBreaks);
    }

    public void setFont(Font font)
    {
        textLines.setFont(font);
    }

    public void setFontSize(float fontSize)
    {
        textLines.setFontSize(fontSize);
    }

    /**
     * Height is stored both on the element, where drawing uses it for vertical alignment, and in
     * the line list; the two must change together.
     */
    @Override
    public void setHeight(float height)
    {
        super.setHeight(height);
        textLines.setHeight(height);
    }

    /**
     * Acts only when the value changes. The font rebuilds a kerned or plain list from the existing
     * one, and the flag is updated after the swap.
     */
    public void setKerningEnabled(boolean kerningEnabled)
    {
        if (this.kerningEnabled != kerningEnabled)
        {
            if (kerningEnabled)
            {
                textLines = getFont().getKernedTextLines(textLines);
            }
            else
            {
                textLines = getFont().getTextLines(textLines);
            }
            this.kerningEnabled = kerningEnabled;
        }
    }

    public void setLeading(float leading)
    {
        textLines.setLeading(leading);
    }

    public void setParagraphIndent(float paragraphIndent)
    {
        textLines.setParagraphIndent(paragraphIndent);
    }

    public void setParagraphSpacing(float paragraphSpacing)
    {
        textLines.setParagraphSpacing(paragraphSpacing);
    }

    public void setRightToLeft(boolean rightToLeft)
    {
        this.rightToLeft = rightToLeft;
    }

    public void setStrikethrough(boolean strikethrough)
    {
        this.strikethrough = strikethrough;
    }

    public void setText(String text)
    {
        textLines.setText(text);
    }

    public void setTextColor(Color textColor)
    {
        this.textColor = textColor;
    }

    public void setTextOutlineColor(Color textOutlineColor)
    {
        this.textOutlineColor = textOutlineColor;
    }

    public void setTextOutlineWidth(float textOutlineWidth)
    {
        this.textOutlineWidth = textOutlineWidth;
    }

    public void setUnderline(boolean underline)
    {
        this.underline = underline;
    }

    public void setVAlign(VAlign vAlign)
    {
        this.vAlign = vAlign;
    }

    @Override
    public void setWidth(float width)
    {
        textLines.setWidth(width);
    }

}
