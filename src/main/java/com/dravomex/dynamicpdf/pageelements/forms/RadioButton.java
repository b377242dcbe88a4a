package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a radio button form element.
 */
public class RadioButton
        extends FormElement {

    private boolean required = false;
    private boolean noExport = false;
    private boolean defaultChecked = false;
    private boolean radiosInUnison = false;
    private String exportValue = RadioButton.decodedStrings[3];
    private int flags = 0;
    private Symbol symbol = Symbol.CIRCLE;
    private static final String[] decodedStrings = setDecodedStrings();

    public RadioButton(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }

    // Decodes the class's string table from consecutive length-prefixed chunks.
    private static final String[] setDecodedStrings() {
        int index = 0;
        String[] strings = new String[4];
        int firstPos = -1;
        char c = ',';
        while (true) {
            firstPos++;
            int lastPos = firstPos + c;
            strings[index++] = decrypt(187,
                    toCharBuffer("".substring(firstPos, lastPos)));
            if (lastPos >= 48)
                break;

            c = "".charAt(lastPos);
            firstPos = lastPos;
        }

        firstPos = -1;
        c = 2;
        while (true) {
            firstPos++;
            int lastPos = firstPos + c;
            strings[index++] = decrypt(232,
                    toCharBuffer("".substring(firstPos, lastPos)));
            if (lastPos >= 6)
                break;

            c = "".charAt(lastPos);
            firstPos = lastPos;
        }
        return strings;
    }

    private RadioButtonWidget createWidget(String widgetName, PageWriter writer) {
        int i = FormElement.guardOffset();
        float top = writer.getDimensions().getPdfY(this.getY());
        float left = writer.getDimensions().getPdfX(this.getX());

        float right;
        float bottom;
        float height;
        float width;
        try {
            if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
                right = writer.getDimensions().getPdfEdgeX(this.getX() + this.getHeight());
                bottom = writer.getDimensions().getPdfEdgeY(this.getY() + this.getWidth());
                height = this.getWidth() * writer.getDimensions().getScaleY();
                width = this.getHeight() * writer.getDimensions().getScaleX();
                if (i != 0) {
                    return new RadioButtonWidget(widgetName,
                            this,
                            height,
                            width,
                            top,
                            left,
                            right,
                            bottom,
                            writer.getPageNumber());
                }
            }

            right = writer.getDimensions().getPdfEdgeX(this.getX() + this.getWidth());
            bottom = writer.getDimensions().getPdfEdgeY(this.getY() + this.getHeight());
            height = this.getWidth() * writer.getDimensions().getScaleX();
            width = this.getHeight() * writer.getDimensions().getScaleY();
        }
        catch (GeneratorException e) {
            throw rethrow(e);
        }
        return new RadioButtonWidget(widgetName,
                this,
                height,
                width,
                top,
                left,
                right,
                bottom,
                writer.getPageNumber());
    }

    private static char[] toCharBuffer(String string) {
        char[] buffer = string.toCharArray();
        if (buffer.length < 2)
            buffer[0] ^= 23;
        return buffer;
    }

    private static String decrypt(int key, char[] buffer) {
        int len = buffer.length;

        for (int i = 0; len > i; i++) {
            char c = buffer[i];
            char k;

            switch (i % 7) {
                case 0:
                    k = 76;
                    break;
                case 1:
                    k = 47;
                    break;
                case 2:
                    k = 189;
                    break;
                case 3:
                    k = 250;
                    break;
                case 4:
                    k = 83;
                    break;
                case 5:
                    k = 55;
                    break;
                default:
                    k = 23;
                    break;
            }

            buffer[i] = (char) (c ^ k ^ key);
        }

        return new String(buffer).intern();
    }

    private static GeneratorException rethrow(GeneratorException ex) {
        return ex;
    }

    @Override
    public void registerField(PageWriter writer) {
        String[] fieldNameChunks = this.getName().split(decodedStrings[1]);
        String terminalFieldName = fieldNameChunks[fieldNameChunks.length - 1];

        int offset = FormElement.guardOffset();
        FormFieldList owner = writer.getDocument().getFormFieldList(fieldNameChunks, fieldNameChunks.length - 1);
        RadioButtonWidget rbw = this.createWidget(terminalFieldName, writer);
        FormField match = owner.getFormField(terminalFieldName);
        if (match != null) {
            if (!(match instanceof RadioButtonWidget))
                throw new GeneratorException(decodedStrings[0]);

            if (!match.hasChildFields()) {
                owner.remove(match);
                RadioButtonWidget filler = (RadioButtonWidget) ((RadioButtonWidget) match).createParentField(owner);
                filler.setFieldFlags(this.flags);
                filler.setToolTip(this.getToolTip());
                if (this.defaultChecked)
                    filler.applyDefault(this);
                rbw.setName("");
                rbw.writeField(writer);
                if (offset != 0)
                    return;
            }

            ((RadioButtonWidget) match).setFieldFlags(this.flags);
            ((RadioButtonWidget) match).setToolTip(this.getToolTip());
            if (this.defaultChecked)
                ((RadioButtonWidget) match).applyDefault(this);
            rbw.setName("");
            rbw.writeField(writer);
            if (offset == 0)
                throw new GeneratorException(decodedStrings[0]);
        }
        else {
            rbw.writeField(writer);
        }
    }

    @Override
    public void draw(PageWriter writer) {
        String[] fieldNameChunks = this.getName().split(decodedStrings[2]);
        int i = FormElement.guardOffset();
        String terminalFieldName = fieldNameChunks[fieldNameChunks.length - 1];

        FormFieldList owner = writer.getDocument().getFormFieldList(fieldNameChunks, fieldNameChunks.length - 1);
        RadioButtonWidget rbw = this.createWidget(terminalFieldName, writer);
        FormField match = owner.getFormField(terminalFieldName);
        if (match != null) {
            if (!(match instanceof RadioButtonWidget))
                throw new GeneratorException(decodedStrings[0]);

            boolean hasChildFields = match.hasChildFields();
            if (!hasChildFields) {
                owner.remove(match);
                RadioButtonWidget filler = (RadioButtonWidget) ((RadioButtonWidget) match).createParentField(owner);
                filler.setFieldFlags(this.getFlags());
                filler.setToolTip(this.getToolTip());
                if (this.defaultChecked)
                    filler.applyDefault(this);
                rbw.setName("");
                filler.getChildFields().add(rbw);
            }

            if (hasChildFields || i == 0) {
                ((RadioButtonWidget) match).setFieldFlags(this.getFlags());
                ((RadioButtonWidget) match).setToolTip(this.getToolTip());
                if (this.defaultChecked)
                    ((RadioButtonWidget) match).applyDefault(this);
                rbw.setName("");
                match.getChildFields().add(rbw);
                if (i == 0)
                    throw new GeneratorException(decodedStrings[0]);
            }
        }
        else {
            owner.add(rbw);
        }

        rbw.setOutput(this.getOutput());
        writer.getAnnotations().add(rbw);
        this.applyStructure(writer, rbw);
        rbw.setStructureElement((StructureElement) this.getTag());
    }

    /**
     * Gets the export value of the radio button when it is checked.
     *
     * @return export value.
     */
    public String getExportValue() {
        return exportValue;
    }

    /**
     * Gets the symbol displayed when radio button is on.
     *
     * @return symbol.
     */
    public Symbol getSymbol() {
        return symbol;
    }

    /**
     * Gets whether the radio button is checked when the document is opened.
     *
     * @return {@code true} if radio button is checked, {@code false} otherwise.
     */
    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    /**
     * Gets whether the radio button does not export.
     *
     * @return {@code true} if radio button does not export, {@code false} otherwise.
     */
    public boolean isNoExport() {
        return noExport;
    }

    /**
     * Gets whether to select all radio buttons with the same export value at the same time.
     *
     * @return {@code true} if radio buttons are selected at the same time, {@code false} otherwise.
     */
    public boolean isRadiosInUnison() {
        return radiosInUnison;
    }

    /**
     * Gets whether the radio button is required.
     *
     * @return {@code true} if radio button is required, {@code false} otherwise.
     */
    public boolean isRequired() {
        return required;
    }

    int getFlags() {
        if (this.flags == 0) {
            // The flags are not derived from the button's settings here.
            this.isReadOnly();
        }

        return flags;
    }

    Font getSymbolFont() {
        return Font.getZapfDingbats();
    }

    float getFontSize() {
        return 0.0F;
    }

    /**
     * Sets whether the radio button is checked when the document is opened.
     *
     * @param defaultChecked whether the radio button is checked.
     */
    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    /**
     * Sets the export value of the radio button when it is checked.
     *
     * @param exportValue export value.
     */
    public void setExportValue(String exportValue) {
        this.exportValue = exportValue;
    }

    /**
     * Sets whether the radio button does not export.
     *
     * @param noExport whether the radio button is not exported.
     */
    public void setNoExport(boolean noExport) {
        this.noExport = noExport;
    }

    /**
     * Sets whether to select all radio buttons with the same export value at the same time.
     *
     * @param radiosInUnison whether to select all radio buttons with the same export value
     *                       at the same time.
     */
    public void setRadiosInUnison(boolean radiosInUnison) {
        this.radiosInUnison = radiosInUnison;
    }

    /**
     * Sets whether the radio button is required.
     *
     * @param required whether the radio button is required.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Sets the symbol displayed when radio button is on.
     *
     * @param symbol symbol.
     */
    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
    }
}
