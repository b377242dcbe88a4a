package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.forms.FormFieldOutput;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

public abstract class FormElement extends TaggablePageElement
{
    private String name;
    private float x;
    private float y;
    private float width;
    private float height;
    private String toolTip = null;
    private String mappingName = null;
    private boolean isReadOnly = false;
    private boolean isVisible = true;
    private boolean isPrintable = true;
    private DeviceColor textColor = Grayscale.getBlack();
    private DeviceColor borderColor = null;
    private RgbColor backgroundColor = null;
    private BorderStyle borderStyle = null;
    private int rotate = 0;
    private AnnotationFlags printState = AnnotationFlags.PRINT;
    private boolean tagPending = true;
    
    protected FormElement(String name, float x, float y, float width, float height)
    {
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        super.setRequiredLicenseLevel(3);
    }
    
    // Does nothing by default; subclasses add themselves to the page here.
    public void addToPage(PageWriter writer)
    {
    }
    
    @Override
    public byte getElementType()
    {
        return 64;
    }

    void applyStructure(PageWriter writer, Resource tabs)
    {
        if(writer.getDocument().getTag() != null)
        {
            if (getTag() == null || tagPending)
            {
                super.setTag(new StructureElement(TagType.getForm(), true));
                ((StructureElement)getTag()).setOrder(getTagOrder());
            }
            if (isVisible)
            {
                ((StructureElement)getTag()).addElement(writer, this, tabs);
            }
        }
    }

    AnnotationFlags getPrintState()
    {
        if(isVisible && isPrintable)
        {
            printState = AnnotationFlags.PRINT;
        }
        else if (isVisible)
        {
            printState = AnnotationFlags.NONE;
        }
        else if(isPrintable)
        {
            // print and no-view flags
            printState = new AnnotationFlags(36);
        }
        else
        {
            printState = AnnotationFlags.HIDDEN;
        }
        return printState;
    }

    /**
     * Gets the color of the form field background.
     * @return A RgbColor object, whose default value is null.
     */
    public RgbColor getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * Gets the color of the form field border.
     * @return A DeviceColor object, whose default value is null.
     */
    public DeviceColor getBorderColor()
    {
        return borderColor;
    }

    /**
     * Gets the BorderStyle object of the form field.
     * @return BorderStyle object, whose default value is null.
     */
    public BorderStyle getBorderStyle()
    {
        return borderStyle;
    }
    /**
     * Gets the height of the form field.
     * @return A float value.
     */
    public float getHeight()
    {
        return height;
    }
    
    /**
     * Gets the name mapped to the form field. The default value is null.
     * @return A string value.
     */
    public String getMappingName()
    {
        return mappingName;
    }
    
    /**
     * Gets the name of the form field.
     * @return A string value.
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Gets the FormFieldOutput object of the form field.
     * @return FormFieldOutput object.
     */
    public FormFieldOutput getOutput()
    {
        return super.getFieldOutput();
    }
    
    /**
     * Gets the rotation of the form field, in degrees.
     * @return An int value.
     */
    public int getRotate()
    {
        return rotate;
    }
    
    /**
     * Gets the color of the form field text.
     * @return A DeviceColor object, whose default value is black,
     * in Grayscale color space.
     */
    public DeviceColor getTextColor()
    {
        return textColor;
    }
    
    /**
     * Gets the text displayed by the viewer in a tooltip with the form field.
     * @return A string value, whose default value is null.
     */
    public String getToolTip()
    {
        return toolTip;
    }
    
    /**
     * Gets the width of the form field.
     * @return A float value.
     */
    public float getWidth()
    {
        return width;
    }
    
    /**
     * Gets the left coordinate of the form field.
     * @return A float value that represents the bounding box of the form field.
     */
    public float getX()
    {
        return x;
    }
    
    /**
     * Gets the top coordinate of the form field.
     * @return A float value that represents the bounding box of the form field.
     */
    public float getY()
    {
        return y;
    }
    
    /**
     * Gets a value that indicates whether or not the form field
     * is printable.
     * @return A boolean value, of which the default is true.
     */
    public boolean isPrintable()
    {
        return isPrintable;
    }
    
    /**
     * Gets a value that indicates whether the form field is
     * read-only.
     * @return A boolean value, whose default value is false.
     */
    public boolean isReadOnly()
    {
        return isReadOnly;
    }
    
    /**
     * Gets a value that indicates whether or not the form field
     * is visible.
     * @return A boolean value, of which the default is true.
     */
    public boolean isVisible()
    {
        return isVisible;
    }
    
    /**
     * Sets the color of the form field background.
     * @param value A RgbColor object.
     */
    public void setBackgroundColor(RgbColor value)
    {
        backgroundColor = value;
    }
    
    /**
     * Sets the color of the form field border.
     * @param value A DeviceColor object.
     */
    public void setBorderColor(DeviceColor value)
    {
        borderColor = value;
        if(borderStyle == null)
        {
            borderStyle = BorderStyle.SOLID;
            borderStyle.setType('S');
        }
        
    }
    
    /**
     * Sets the BorderStyle object of the form field.
     * @param value A BorderStyle object.
     */
    public void setBorderStyle(BorderStyle value)
    {
        borderStyle = value;
        if(borderColor == null)
        {
            borderColor = Grayscale.getBlack();
        }
    }
    
    /**
     * Sets the height of the form field.
     * @param value A float value.
     */
    public void setHeight(float value)
    {
        height = value;
    }
    
    /**
     * Sets the name mapped to the form field. The default value is null.
     * @param value A string value.
     */
    public void setMappingName(String value)
    {
        mappingName = value;
    }
    
    /**
     * Sets the name of the form field.
     * @param value A string value.
     */
    public void setName(String value)
    {
        name = value;
    }
    
    /**
     * Sets the FormFieldOutput object of the form field.
     * @param value The FormFieldOutput object.
     */
    public void setOutput(FormFieldOutput value)
    {
        super.setFieldOutput(value);
    }
    
    /**
     * Sets the value that determines whether or not the form field
     * is printable.
     * @param value A boolean value, of which the default is true.
     */
    public void setPrintable(boolean value)
    {
        isPrintable = value;
    }
    
    /**
     * Sets a value that indicates whether the form field is
     * read-only.
     * @param value A boolean value, whose default value is false.
     */
    public void setReadOnly(boolean value)
    {
        isReadOnly = value;
    }
    
    /**
     * Sets the rotation of the form field, in degrees.
     * @param value An int value, which can be 0, 90, 180, or 270.
     */
    public void setRotate(int value)
    {
        if (value != 0 && value != 90 && value != 180 && value != 270)
        {
            throw new GeneratorException(strings[0]);
        }
        
        rotate = value;
    }
    
    @Override
    public void setTag(Tag value)
    {
        if(value != null && value.getTagType() != TagType.getMarkedContent())
        {
            super.setTag(value);
            tagPending = false;
        }
        else if(value ==  null)
        {
            super.setTag(value);
            tagPending = false;
        }
       else
        {
            throw new GeneratorException (strings[1]);
        }
   }
    
    /**
     * Sets the color of the form field text.
     * @param value A DeviceColor object.
     */
    public void setTextColor(DeviceColor value)
    {
        if (value != null)
        {
            textColor = value;
        }
    }
    
    /**
     * Sets the text displayed by the viewer in a tooltip with the form field.
     * @param value A string value.
     */
    public void setToolTip(String value)
    {
        toolTip = value;
    }
    
    /**
     * Sets a value that indicates whether or not the form field
     * is visible.
     * @param value A boolean value, of which the default is true.
     */
    public void setVisible(boolean value)
    {
        isVisible = value;
    }
    
    /**
     * Sets the width of the form field.
     * @param value A float value.
     */
    public void setWidth(float value)
    {
        width = value;
    }
    
    /**
     * Sets the left coordinate of the form field.
     * @param value A float value that represents the bounding box of the form field, starting from the left point.
     */
    public void setX(float value)
    {
        x = value;
    }
    
    /**
     * Sets the top coordinate of the form field.
     * @param value A float value that represents the bounding box of the form field, starting from the top point.
     */
    public void setY(float value)
    {
        y = value;
    }
    
    // Decodes an entry of the string table.
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0: mask = 205; break;
                case 1: mask = 165; break;
                case 2: mask = 5; break;
                case 3: mask = 128; break;
                case 4: mask = 16; break;
                case 5: mask = 207; break;
                default: mask = 178; break;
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
            chars[0] ^= 0xb2;
        }
        return chars;
    }
    
    static private final String[] strings;
    static
    {
        String[] s = new String[2];
        int index = 0;
        int end = -1;
        char length = '\u0017';
        while (true)
        {
            int start = end + 1;
            end = length + start;
            s[index++] = decode(216, toChars("".substring(start, end)));
            if (end >= 64)
            {
                break;
            }
            length = "".charAt(end);
        }
        strings = s;
    }
    
}
