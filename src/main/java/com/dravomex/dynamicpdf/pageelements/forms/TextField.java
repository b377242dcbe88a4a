package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.text.ExtendedFontData;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

public class TextField extends FormElement {
    private static final String[] strings;
    private Font font = null;
    private float fontSize = 0.0F;
    private String defaultValue = null;
    private boolean comb = false;
    private boolean multiLine = false;
    private boolean password = false;
    private boolean required = false;
    private boolean noExport = false;
    private int maxLength = 0;
    private Align align;
    private int flags;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[4];
        int secondEnd = -1;
        char length = '\u0002';
        int index = 0;
        int end = -1;
        int next;
        while (true) {
            int start = end + 1;
            end = length + start;
            String s = decodeString(1, toChars(""
                    .substring(start, end)));
            next = index + 1;
            decoded[index] = s;
            if (end >= 57) {
                break;
            }
            length = ""
                    .charAt(end);
            index = next;
        }
        char secondLength = '+';
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s = decodeString(139, toChars(""
                    .substring(start, secondEnd)));
            int following = next + 1;
            decoded[next] = s;
            if (secondEnd >= 88) {
                break;
            }
            secondLength = ""
                    .charAt(secondEnd);
            next = following;
        }
        strings = decoded;
    }

    public TextField(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
        this.align = Align.LEFT;
        this.flags = 0;
    }

    private static String decodeString(int seed, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 184;
                    break;
                case 3:
                    key = 207;
                    break;
                case 4:
                    key = 218;
                    break;
                case 5:
                    key = 120;
                    break;
                default:
                    key = 202;
            }
            chars[i] = (char) (chars[i] ^ (key ^ seed));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 202);
        }
        return chars;
    }

    private TextFieldWidget createWidget(String name, PageWriter pageWriter) {
        float pdfY = pageWriter.getDimensions().getPdfY(getY());
        float pdfX = pageWriter.getDimensions().getPdfX(getX());
        float bottom = 0.0F;
        float right = 0.0F;
        float width = 0.0F;
        float height = 0.0F;
        // A quarter turn swaps the axes of width and height.
        if (getRotate() % 360 == 90 || getRotate() % 360 == 270) {
            right = pageWriter.getDimensions().getPdfRight(getX() + getHeight());
            bottom = pageWriter.getDimensions().getPdfBottom(getY() + getWidth());
            width = getWidth() * pageWriter.getDimensions().getVerticalScale();
            height = getHeight() * pageWriter.getDimensions().getHorizontalScale();
        } else {
            right = pageWriter.getDimensions().getPdfRight(getX() + getWidth());
            bottom = pageWriter.getDimensions().getPdfBottom(getY() + getHeight());
            width = getWidth() * pageWriter.getDimensions().getHorizontalScale();
            height = getHeight() * pageWriter.getDimensions().getVerticalScale();
        }

        return new TextFieldWidget(name, this, width, height, pdfY, pdfX, right, bottom, pageWriter.getPageNumber());
    }

    @Override
    public void addToPage(PageWriter pageWriter) {
        if (this.font instanceof OpenTypeFont && (((OpenTypeFont)this.font).getFontData() instanceof ExtendedFontData) && (pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_3 || pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_4 || pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_5)) {
            throw new GeneratorException(strings[1]);
        } else {
            String[] nameParts = getName().split(strings[0]);
            String fieldName = nameParts[nameParts.length - 1];
            FormFieldList fieldList = pageWriter.getDocument().getFormFieldList(nameParts, nameParts.length - 1);
            TextFieldWidget widget = this.createWidget(fieldName, pageWriter);
            FormField formField = fieldList.getFormField(fieldName);
            if (formField != null) {
                if (!(formField instanceof TextFieldWidget)) {
                    throw new GeneratorException(strings[3]);
                }

                if (!formField.hasChildFields()) {
                    fieldList.remove(formField);
                    FormField parent = ((TextFieldWidget)formField).createParent(fieldList);
                    ((TextFieldWidget)parent).addTextField(this);
                    widget.setName("");
                } else {
                    ((TextFieldWidget)formField).addTextField(this);
                    widget.setName("");
                }

                widget.writeTo(pageWriter);
            } else {
                widget.writeTo(pageWriter);
            }

        }
    }

    @Override
    public void draw(PageWriter pageWriter) {
        if (this.font instanceof OpenTypeFont && (((OpenTypeFont)this.font).getFontData() instanceof ExtendedFontData) && (pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_3 || pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_4 || pageWriter.getDocument().getPdfVersion() == PdfVersion.v1_5)) {
            throw new GeneratorException(strings[1]);
        } else {
            String[] nameParts = getName().split(strings[0]);
            String fieldName = nameParts[nameParts.length - 1];
            FormFieldList fieldList = pageWriter.getDocument().getFormFieldList(nameParts, nameParts.length - 1);
            TextFieldWidget widget = this.createWidget(fieldName, pageWriter);
            FormField formField = fieldList.getFormField(fieldName);
            if (formField != null) {
                if (formField instanceof TextFieldWidget) {
                    if (!formField.hasChildFields()) {
                        fieldList.remove(formField);
                        FormField parent = ((TextFieldWidget)formField).createParent(fieldList);
                        ((TextFieldWidget)parent).addTextField(this);
                        widget.setName("");
                        parent.getChildFields().add(widget);
                    } else {
                        ((TextFieldWidget)formField).addTextField(this);
                        widget.setName("");
                        formField.getChildFields().add(widget);
                    }
                } else {
                    throw new GeneratorException(strings[3]);
                }
            } else {
                fieldList.add(widget);
            }

            widget.setOutput(getOutput());
            pageWriter.getAnnotations().add(widget);
            applyStructure(pageWriter, widget);
            widget.setStructureElement((StructureElement) getTag());
        }
    }

    public FormFieldAlign getAlign() {
        switch(this.align.getValue()) {
            case 1:
                return FormFieldAlign.CENTER;
            case 2:
                return FormFieldAlign.RIGHT;
            default:
                return FormFieldAlign.LEFT;
        }
    }

    public String getDefaultValue() {
        if (this.defaultValue != null && this.maxLength > 0 && this.defaultValue.length() > this.maxLength) {
            this.defaultValue = this.defaultValue.substring(0, this.maxLength);
        }

        return this.defaultValue;
    }

    public Font getFont() {
        return this.font;
    }

    public float getFontSize() {
        return this.fontSize;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public boolean isMultiLine() {
        return this.multiLine;
    }

    public boolean isNoExport() {
        return this.noExport;
    }

    public boolean isPassword() {
        return this.password;
    }

    public boolean isRequired() {
        return this.required;
    }

    int computeFlags() {
        if (this.flags == 0) {
            if (this.multiLine) {
                this.flags ^= 4096;
            }

            if (this.password) {
                this.flags ^= 4202496;
            }

            if (this.comb) {
                this.flags ^= 29360128;
            }

            if (this.isReadOnly()) {
                this.flags ^= 1;
            }

            if (this.required) {
                this.flags ^= 2;
            }

            if (this.noExport) {
                this.flags ^= 4;
            }
        }

        return this.flags;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setMaxLength(int maxLength) {
        if (maxLength >= 1 && maxLength <= 1000000000) {
            this.maxLength = maxLength;
        } else {
            throw new GeneratorException(strings[2]);
        }
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
        if (multiLine) {
            this.password = false;
        }

    }

    public void setNoExport(boolean noExport) {
        this.noExport = noExport;
    }

    public void setPassword(boolean password) {
        this.password = password;
        if (password) {
            this.multiLine = false;
        }

    }

    public void setRequired(boolean required) {
        this.required = required;
    }

}
