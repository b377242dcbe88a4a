package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a ComboBox form field.
 */
public class ComboBox extends ChoiceField
{
    /**
     * Initializes a new instance of the ComboBox class.
     * @param name The name of the form field.
     * @param x The x-coordinate of the form field.
     * @param y The y-coordinate of the form field.
     * @param width The width of the form field.
     * @param height The height of the form field.
     */
    public ComboBox(String name, float x, float y, float width, float height)
    {
        super(name, x, y, width, height);
    }
    
    private boolean isRequired = false;
    private boolean isEditable = false;
    private int flags = 0;
    
    private ComboBoxWidget createWidget(String partialName, PageWriter writer)
    {
        float y = writer.getDimensions().getPdfY(getY());
        float x = writer.getDimensions().getPdfX(getX());
        float x2;
        float y2;
        float width;
        float height;
        if ((getRotate() % 360) == 90 || (getRotate() % 360) == 270)
        {
            x2 = writer.getDimensions().getPdfX2(getX() + getHeight());
            y2 = writer.getDimensions().getPdfY2(getY() + getWidth());
            width = getWidth() * writer.getDimensions().getScaleY();
            height = getHeight() * writer.getDimensions().getScaleX();
        }
        else
        {
            x2 = writer.getDimensions().getPdfX2(getX() + getWidth());
            y2 = writer.getDimensions().getPdfY2(getY() + getHeight());
            width = getWidth() * writer.getDimensions().getScaleX();
            height = getHeight() * writer.getDimensions().getScaleY();
        }
        return new ComboBoxWidget(partialName, this, width, height, y, x,
                           x2, y2, writer.getPageNumber());
    }
    
    @Override
    public void addToPage(PageWriter writer)
    {
        String[] fieldNameArray;
        fieldNameArray = getName().split(strings[1]);
        
        String partialName = fieldNameArray[fieldNameArray.length - 1];
        FormFieldList rootFields = writer.getDocument().getFormFields(fieldNameArray, fieldNameArray.length - 1);
        ComboBoxWidget widget =  createWidget(partialName, writer);
        FormField field = rootFields.getFormField(partialName);
        
        //if no form field with that name
        if (field == null)
        {
            widget.addTo(writer);
            return;
        }
        
        FormField parent = field;
        if ((field instanceof ComboBoxWidget) == false)
        {
            throw new GeneratorException(strings[0]);
        }
        
        if (field.hasChildFields() == false)
        {
            rootFields.remove(field);
            parent = ((ComboBoxWidget)field).createParentField(rootFields);
        }
        
        ((ComboBoxWidget)parent).applyProperties(this);
        widget.setName("");
        widget.addTo(writer);
    }
    
    @Override
    public void draw(PageWriter writer)
    {
        String[] fieldNameArray;
        fieldNameArray = getName().split(strings[1]);
        
        String partialName = fieldNameArray[fieldNameArray.length - 1];
        FormFieldList rootFields = writer.getDocument().getFormFields(fieldNameArray, fieldNameArray.length - 1);
        ComboBoxWidget widget =  createWidget(partialName, writer);
        FormField field = rootFields.getFormField(partialName);
        
        //if no form field with that name
        if (field == null)
        {
            //create the form field
            rootFields.add(widget);
        }
        else
        {
            FormField parent = field;
            if ((field instanceof ComboBoxWidget) == false)
            {
                throw new GeneratorException(strings[0]);
            }
            
            if (field.hasChildFields() == false)
            {
                rootFields.remove(field);
                parent = ((ComboBoxWidget)field).createParentField(rootFields);
            }
            
            ((ComboBoxWidget)parent).applyProperties(this);
            widget.setName("");
            parent.getChildFields().add(widget);
        }
        
        widget.setOutput(getFieldOutput());
        writer.getAnnotations().add(widget);
        applyStructure(writer, widget);
        
        widget.setStructureElement((StructureElement)getTag());

    }
    
    /**
     * Gets the editable option of the ComboBox object. The default is false.
     * @return A boolean value.
     */
    public boolean isEditable()
    {
        return isEditable;
    }
    
    /**
     * Gets a value that indicates whether a field must be filled in.
     * @return A boolean value.
     */
    public boolean isRequired()
    {
        return isRequired;
    }
    
    int computeFlags()
    {
        if (flags == 0)
        {
            flags = 0x00020000;
            if (isEditable)
            {
                flags ^= 0x00040000;
            }
            if (isRequired)
            {
                flags ^= 0x00000002;
            }
            else if (isNoExport())
            {
                flags ^=  0x00000004;
            }
            if (isReadOnly())
            {
                flags ^= 0x00000001;
            }

        }
        return flags;
    }
    
    /**
     * Sets the editable option of the ComboBox object. The default is false.
     * @param value A boolean value.
     */
    public void setEditable(boolean value)
    {
        isEditable = value;
    }
    
    /**
     * Sets a value that indicates whether a field must be filled in.
     * @param value Specify true to make the form field required; otherwise, specify false.
     * The default is false.
     */
    public void setRequired(boolean value)
    {
        isRequired = value;
    }

    // Decodes an entry of the string table.
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0: mask = 95; break;
                case 1: mask = 53; break;
                case 2: mask = 37; break;
                case 3: mask = 105; break;
                case 4: mask = 26; break;
                case 5: mask = 60; break;
                default: mask = 5; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 5;
        }
        return chars;
    }

    private static final String[] strings;
    static
    {
        String[] s = new String[2];
        int index = 0;
        int end = -1;
        char length = ',';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            s[index++] = decode(105, toChars("".substring(start, end)));
            if (end >= 48)
            {
                break;
            }
            length = "".charAt(end);
        }
        strings = s;
    }
}
