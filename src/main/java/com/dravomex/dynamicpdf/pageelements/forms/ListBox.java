/*
 * Models a list box form element that becomes a ListBoxWidget in the document's form field tree
 * when a page is written. Both registerField and draw split the element's name into a path, fetch
 * the owning FormFieldList, build a widget through createWidget, and then either add it as a new
 * field or attach it under an existing ListBoxWidget of the same name. A childless match is first
 * turned into a parent. draw also lists the widget as a page annotation and links it into the
 * structure tree, while getFlags derives and caches the field flag bits.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a list form element.
 */
public class ListBox
        extends ChoiceField {

    private boolean multiselect = false;
    /**
     * Cached field flag bits. Zero means not yet derived, so getFlags recomputes them for as long
     * as the value stays zero.
     */
    private int flags = 0;
    /**
     * Static string table built at class load. Its entries serve as the name-path split pattern (a
     * regex, since String.split is used) and as the GeneratorException message for a name clash.
     */
    private static final String[] decodedStrings = setDecodedStrings();

    public ListBox(String name, float x, float y, float width, float height) {
        super(name, x, y, width, height);
    }

    // Decodes the class's string table from consecutive length-prefixed chunks.
    private static final String[] setDecodedStrings() {
        int index = 0;
        String[] strings = new String[3];
        int firstPos = -1;
        char c = 2;
        while (true) {
            firstPos++;
            int lastPos = firstPos + c;
            strings[index++] = decrypt(250,
                    toCharBuffer("".substring(firstPos, lastPos)));
            if (lastPos >= 51)
                break;

            c = "".charAt(lastPos);
            firstPos = lastPos;
        }
        return strings;
    }

    /**
     * Builds the widget's rectangle in PDF coordinates from the element's position and size, using
     * the writer's page dimensions. Top and left come from the element's origin, and right and
     * bottom come from its far edges.
     */
    private ListBoxWidget createWidget(String widgetName, PageWriter writer) {
        int i = FormElement.guardOffset();
        float top = writer.getPage().getDimensions().getPdfY(this.getY());
        float left = writer.getPage().getDimensions().getPdfX(this.getX());

        float right;
        float bottom;
        float height;
        float width;
        try {
            // For a quarter turn (90 or 270 after mod 360), width and height trade places, so the
            // far edges use x + height and y + width. The widget is returned from here only when
            // guardOffset gave a non-zero value; otherwise the unrotated values below replace
            // these.
            if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
                right = writer.getDimensions().getPdfEdgeX(this.getX() + this.getHeight());
                bottom = writer.getDimensions().getPdfEdgeY(this.getY() + this.getWidth());
                height = this.getWidth() * writer.getDimensions().getScaleY();
                width = this.getHeight() * writer.getDimensions().getScaleX();
                if (i != 0) {
                    return new ListBoxWidget(widgetName,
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
            // rethrow returns the same exception, so this rethrows it unchanged.
            throw rethrow(e);
        }
        return new ListBoxWidget(widgetName,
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
        // A one-character chunk gets an extra XOR with 120 before decrypt applies its own mask.
        if (buffer.length < 2)
            buffer[0] ^= 120;
        return buffer;
    }

    /**
     * Each char is XORed with a mask chosen by its index mod 7 and also with key. The result is
     * interned, so equal strings share one instance.
     */
    private static String decrypt(int key, char[] buffer) {
        int len = buffer.length;

        for (int i = 0; len > i; i++) {
            char c = buffer[i];
            char k;

            switch (i % 7) {
                case 0:
                    k = 167;
                    break;
                case 1:
                    k = 145;
                    break;
                case 2:
                    k = 44;
                    break;
                case 3:
                    k = 242;
                    break;
                case 4:
                    k = 168;
                    break;
                case 5:
                    k = 165;
                    break;
                default:
                    k = 120;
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
        // The name is split into a path. The last chunk names this field, and length - 1 tells
        // getFormFieldList how many leading chunks to follow to reach the owner.
        String[] fieldNameChunks = this.getName().split(decodedStrings[1]);
        String terminalFieldName = fieldNameChunks[fieldNameChunks.length - 1];

        int offset = FormElement.getGuard();
        FormFieldList owner = writer.getDocument().getFormFieldList(fieldNameChunks, fieldNameChunks.length - 1);
        ListBoxWidget lbw = this.createWidget(terminalFieldName, writer);
        FormField match = owner.getFormField(terminalFieldName);
        // A field with the same terminal name under this owner means this list box is another
        // widget of that field. Anything other than a ListBoxWidget in that slot raises a
        // GeneratorException.
        if (match != null) {
            if (!(match instanceof ListBoxWidget)) {
                throw new GeneratorException(decodedStrings[2]);
            }

            // A childless match is still a plain widget. It is removed and replaced by a parent
            // from createParentField, which takes this element's settings through applyFrom, and
            // the new widget is then written with an empty name.
            if (!match.hasChildFields()) {
                owner.remove(match);
                FormField filler = ((ListBoxWidget) match).createParentField(owner);
                ((ListBoxWidget) filler).applyFrom(this);
                lbw.setName("");
                lbw.writeField(writer);
                if (offset == 0)
                    return;
            }

            ((ListBoxWidget) match).applyFrom(this);
            lbw.setName("");
            lbw.writeField(writer);
            if (offset != 0)
                throw new GeneratorException(decodedStrings[2]);
        }
        else {
            // No existing field, so the widget is written under its own terminal name.
            lbw.writeField(writer);
        }
    }

    @Override
    public void draw(PageWriter writer) {
        // Same lookup as registerField, but the widget is kept in the field tree instead of being
        // written at once. It joins the owner's list, the new parent's children, or the existing
        // parent's children.
        String[] fieldNameChunks = this.getName().split(decodedStrings[0]);
        String terminalFieldName = fieldNameChunks[fieldNameChunks.length - 1];

        int i = FormElement.getGuard();
        FormFieldList owner = writer.getDocument().getFormFieldList(fieldNameChunks, fieldNameChunks.length - 1);
        ListBoxWidget cbw = this.createWidget(terminalFieldName, writer);
        FormField match = owner.getFormField(terminalFieldName);
        if (match != null) {
            if (!(match instanceof ListBoxWidget)) {
                throw new GeneratorException(decodedStrings[2]);
            }

            // Read before the replacement, so the later branch sees the match's original state.
            boolean hasChildFields = match.hasChildFields();
            if (!hasChildFields) {
                owner.remove(match);
                FormField filler = ((ListBoxWidget) match).createParentField(owner);
                ((ListBoxWidget) filler).applyFrom(this);
                cbw.setName("");
                filler.getChildFields().add(cbw);
            }

            if (hasChildFields || i != 0) {
                ((ListBoxWidget) match).applyFrom(this);
                cbw.setName("");
                match.getChildFields().add(cbw);
                if (i != 0)
                    throw new GeneratorException(decodedStrings[2]);
            }
        }
        else {
            owner.add(cbw);
        }

        // Whichever branch ran, the widget takes this element's output setting, is listed among
        // the page's annotations and is linked into the structure tree. The cast requires the tag
        // to be a StructureElement.
        cbw.setOutput(this.getOutput());
        writer.getAnnotations().add(cbw);
        this.applyStructure(writer, cbw);
        cbw.setStructureElement((StructureElement) this.getTag());
    }

    /**
     * Gets whether the list box is a multiselect list box.
     *
     * @return {@code true} if is multiselect, {@code false} otherwise.
     */
    public boolean isMultiselect() {
        return multiselect;
    }

    /**
     * Bit 0x200000 is multiselect, 4 is no export and 1 is read only. Derivation starts from zero,
     * so each XOR sets its bit; for example, multiselect plus read only gives 0x200001. Once a
     * non-zero result is cached, later setter changes are not reflected.
     */
    int getFlags() {
        try {
            if (this.flags == 0) {
                // multiselect
                if (this.multiselect)
                    this.flags = this.flags ^ 0x200000;

                // no export
                if (this.isNoExport())
                    this.flags = this.flags ^ 4;

                // read only
                if (this.isReadOnly())
                    this.flags = this.flags ^ 1;
            }
        }
        catch (GeneratorException ex) {
            throw rethrow(ex);
        }

        return flags;
    }

    /**
     * Sets whether the list box is a multiselect list box.
     *
     * @param multiselect the multiselect to set
     */
    public void setMultiselect(boolean multiselect) {
        // Affects the flag bits only if getFlags has not yet cached a non-zero value.
        this.multiselect = multiselect;
    }
}
