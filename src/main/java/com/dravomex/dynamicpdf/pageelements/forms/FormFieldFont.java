package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

import java.text.ParseException;

/**
 * An OpenType font as a resource of a form's fields: it measures and writes as that font, and
 * breaks lines with the given line breaker.
 */
public class FormFieldFont extends Font {
    private OpenTypeFont font;
    private LineBreaker lineBreaker;

    public FormFieldFont(OpenTypeFont font, LineBreaker lineBreaker) {
        super(font.getEncoder());
        this.font = font;
        this.lineBreaker = lineBreaker;
    }

    public String getName() {
        return font.getName();
    }

    public short getAscender() {
        return font.getAscender();
    }

    public short getDescender() {
        return font.getDescender();
    }

    public int getGlyphWidth(char c) {
        return font.getGlyphWidth(c);
    }

    public LineBreaker getLineBreaker() {
        return lineBreaker;
    }

    public void draw(DocumentWriter writer) throws ParseException {
        font.draw(writer);
    }
}
