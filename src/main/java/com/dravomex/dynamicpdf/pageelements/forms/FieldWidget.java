package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A form field of a page element and its widget annotation on the page. A field that has
 * several widgets becomes their parent: it keeps the field entries, the widgets (its kids)
 * keep the annotation entries.
 */
abstract class FieldWidget extends FormField {
    private FormElement element;
    private float[] rect;
    private int flags;
    private String toolTip;
    private FormFieldOutput output;
    private StructureElement structureElement;
    private Tag tag;
    private FieldWidget parent;
    private Kids kids;

    FieldWidget(String name, FormElement element, float left, float bottom, float right, float top) {
        super(name);
        this.element = element;
        this.rect = new float[] {left, bottom, right, top};
        this.toolTip = element.getToolTip();
    }

    /** The field type: Btn, Tx or Ch. */
    abstract String getFieldType();

    /** A field of the same kind without a widget of its own, to take this one as a kid. */
    abstract FieldWidget newParent();

    /** Writes the entries of the field's value and options. */
    void drawValue(DocumentWriter writer) {
    }

    /** Adds the widget to the annotations of the page. */
    void addToPage(PageWriter writer) {
        writer.getAnnotations().add(this);
    }

    /** Puts a parent field in the list in place of this field and makes this field its first kid. */
    FormField createParent(FormFieldList fields) {
        FieldWidget field = newParent();
        field.rect = null;
        field.flags = flags;
        field.toolTip = toolTip;
        field.getChildFields().add(this);
        setName("");
        fields.add(field);
        return field;
    }

    FormField createParentField(FormFieldList fields) {
        return createParent(fields);
    }

    public boolean hasChildFields() {
        return kids != null && kids.size() > 0;
    }

    public FormFieldList getChildFields() {
        if (kids == null) {
            kids = new Kids();
        }
        return kids;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setFieldFlags(int flags) {
        this.flags = flags;
    }

    void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    void setOutput(FormFieldOutput output) {
        this.output = output;
    }

    void setTag2(Tag tag) {
        this.tag = tag;
    }

    void setStructureElement(StructureElement structureElement) {
        this.structureElement = structureElement;
    }

    /** The widget is drawn as page content when its output is to be flattened. */
    public boolean isFlattenable() {
        return output != null && output.getValue() == FormFieldOutput.VAR_FLATTEN;
    }

    protected void drawEntries(DocumentWriter writer) {
        if (parent != null) {
            writer.writeName("Parent");
            writer.writeReference(parent);
        } else {
            if (getName() != null && getName().length() > 0) {
                writer.writeName((byte) 'T');
                writer.writeText(getName());
            }
            writer.writeName("FT");
            writer.writeName(getFieldType());
            if (flags != 0) {
                writer.writeName("Ff");
                writer.writeNumber(flags);
            }
            if (toolTip != null) {
                writer.writeName("TU");
                writer.writeText(toolTip);
            }
            drawValue(writer);
        }
        if (hasChildFields()) {
            writer.writeName("Kids");
            writer.writeArrayOpen();
            for (int i = 0; i < kids.size(); i++) {
                writer.writeReference(kids.get(i));
            }
            writer.writeArrayClose();
        }
        if (rect != null) {
            drawWidget(writer);
        }
    }

    private void drawWidget(DocumentWriter writer) {
        writer.writeName("Type");
        writer.writeName("Annot");
        writer.writeName("Subtype");
        writer.writeName("Widget");
        writer.writeName("Rect");
        writer.writeArrayOpen();
        for (int i = 0; i < 4; i++) {
            writer.writeNumber(rect[i]);
        }
        writer.writeArrayClose();
        writer.writeName((byte) 'F');
        writer.writeNumber(element.getPrintState().getValue());
        if (element.getRotate() != 0 || element.getBorderColor() != null || element.getBackgroundColor() != null) {
            writer.writeName("MK");
            writer.writeDictionaryOpen();
            if (element.getRotate() != 0) {
                writer.writeName((byte) 'R');
                writer.writeNumber(element.getRotate());
            }
            drawColor(writer, "BC", element.getBorderColor());
            drawColor(writer, "BG", element.getBackgroundColor());
            writer.writeDictionaryClose();
        }
        if (element.getBorderStyle() != null) {
            writer.writeName("BS");
            writer.writeDictionaryOpen();
            writer.writeName((byte) 'S');
            writer.writeName((byte) element.getBorderStyle().getType());
            writer.writeDictionaryClose();
        }
    }

    private static void drawColor(DocumentWriter writer, String key, DeviceColor color) {
        if (color != null) {
            writer.writeName(key);
            color.drawArray(writer);
        }
    }

    /** Kid fields, which take this field as their parent. */
    private class Kids extends FormFieldList {
        public void add(FormField field) {
            super.add(field);
            if (field instanceof FieldWidget) {
                ((FieldWidget) field).parent = FieldWidget.this;
            }
        }
    }
}
