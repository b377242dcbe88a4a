package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a check box on a PDF document's form.
 */
public class CheckBox extends FormElement {
    
    private static final String[] strings;

    static {
        // Decode the string table
        String[] decoded = new String[3];
        int index = 0;
        char length = ',';
        int start = -1;
        while (true) {
            start++;
            int end = length + start;
            String s = decode(149,
                    toChars(""
                    .substring(start, end)));
            decoded[index++] = s;
            if (end >= 51) {
                break;
            }
            length = ""
                    .charAt(end);
            start = end;
        }
        strings = decoded;
    }

    private float fontSize = 0;
    private boolean noExport = false;
    private boolean defaultChecked = false;
    private String exportValue = CheckBox.strings[2];
    private Symbol symbol = Symbol.CHECK;
    
    private int flags = 0;
    
    /** 
     * Creates a new instance of the <b>CheckBox</b> class.
     * <p>By design, the font of the check box is set to ZapfDingbats.
     * 
     * @param name The name of the form field that is unique to the PDF document.
     * @param x The x-coordinate of the check box.
     * @param y The y-coordinate of the check box.
     * @param width The width, in points, of the check box.
     * @param height The height, in points, of the check box.
     */
    public CheckBox( String name, float x, float y, float width, float height ) {
        super(name, x, y, width, height);
    }
    
    /**
     * Specifies that the check box is checked by default.
     * @return A flag value that represents the default checked status of the check box. <b>true</b> to specify the check box is check by default; otherwise, <b>false</b>.
     * The default is <b>false</b>.
     */
    public boolean isDefaultChecked() {
        return this.defaultChecked;
    }
    
    /**
     * Specifies the export value for the check box.
     * @return The string value that represents the export value of the check box.
     */
    public String getExportValue () {
        return this.exportValue;
    }

    /**
     * The font used for the check box symbol.
     * <p>The font is always ZapfDingbats.
     * @return The Font that will be applied to the check box symbol.
     */
    public Font getFont() {
        return Font.getZapfDingbats();
    }
    
    /**
     * The font size, in points, used for the check box symbol.
     * <p>The default value is 0.</p>
     * @return The font size, in points, used for the check box symbol.
     */
    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Specifies the default checked symbol of the page element.
     * <p>The default value is <b>Symbol.CHECK</b>.</p>
     * @return The <b>Symbol</b> that displays on the check box widget when the check box is checked.
     */
    public Symbol getSymbol() {
        return this.symbol;
    }

    /**
     * Specifies that the check box will not be exported when the form is submitted.
     * @return A flag that indicates whether or not the check box will be exported when the form is submitted. <b>true</b> to indicate that check box will not be exported when the form is submitted; otherwise, <b>false</b>.
     * The default is <b>false</b>.
     */
    public boolean isNoExport() {
        return this.noExport;
    }

    /**
     * Specifies that the check box is checked by default.
     * <p>The default value is <b>false</b></p>
     * @param defaultChecked A flag value that represents the default checked status of the check box.
     */
    public void setDefaultChecked (boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    /**
     * Specifies the export value for the check box.
     * @param value The string value that represents the export value of the check box.
     */
    public void setExportValue (String value) {
        this.exportValue = value;
    }

    /**
     * The font size, in points, used for the check box symbol.
     * <p>Negative values are ignored.</p>
     * @param fontSize The font size, in points, used for the check box symbol.
     */
    public void setFontSize(float fontSize) {
        if (fontSize >= 0) {
            this.fontSize = fontSize;
        }
    }

    /**
     * Specifies that the check box will not be exported when the form is submitted.
     * <p>The default value for this property is false.</p>
     * @param noExport A flag that indicates whether the check box will be exported when the form is submitted. <b>true</b> to indicate that the check box will not be exported when the form is submitted; otherwise <b>false</b>.
     */
    public void setNoExport (boolean noExport) {
        this.noExport = noExport;
    }

    /**
     * Specifies the default checked symbol of the page element.
     * <p>The default value is <b>Symbol.CHECK</b>.</p>
     * @param symbol The <b>Symbol</b> that displays on the check box widget when the check box is checked.
     */
    public void setSymbol (Symbol symbol) {
        this.symbol = symbol;
    }

    private CheckBoxWidget buildWidget(String name, PageWriter writer) {
        // Define x and y coordinates
        float y1 = writer.getDimensions().getPdfY(this.getY());
        float x1 = writer.getDimensions().getPdfX(this.getX());
        float x2;
        float y2;
        float width;
        float height;
        if (this.getRotate() % 360 == 90 || this.getRotate() % 360 == 270) {
            x2 = writer.getDimensions().convertX (this.getX() + this.getHeight());
            y2 = writer.getDimensions().convertY (this.getY() + this.getWidth());
            width = this.getWidth() * writer.getDimensions().getVerticalScale();
            height = this.getHeight() * writer.getDimensions().getHorizontalScale();
        } else {
            x2 = writer.getDimensions().convertX (this.getX() + this.getWidth());
            y2 = writer.getDimensions().convertY (this.getY() + this.getHeight());
            width = this.getWidth() * writer.getDimensions().getHorizontalScale();
            height = this.getHeight() * writer.getDimensions().getVerticalScale();
        }
        
        // Create and return object
        return new CheckBoxWidget(name, this, width, height, y1, x1, x2, y2, writer.getPageNumber());
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 7;
            chars[i] = (char) (c ^ ((mod != 0
                    ? mod != 1 ? mod != 2 ? mod != 3 ? mod != 4 ? mod != 5 ? 199 : 254 : 251 : 149 : 223 : 31 : 117) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xc7;
        }
        return chars;
    }

    int getFlags () {
        if (0 == this.flags) {
            if (this.noExport) {
                this.flags = this.flags ^ 1 << 2;
            }
            
            if (this.isReadOnly()) {
                this.flags = this.flags ^ 1 << 0;
            }
        }
        return this.flags;
    }

    @Override
    public void addToPage(PageWriter writer) {
        String[] segments = this.getName().split (strings [1]);
        String name = segments [segments.length - 1];
        
        // Get the field from field list, if it exists and is an inheritable form element move it
        FormFieldList fields = writer.getDocument().getFormFieldList (segments, segments.length - 1);
        
        // Build the page widget
        CheckBoxWidget current = buildWidget(name, writer);
        
        // If the field is null then set the page name to the name of this field
        FormField field = fields.getFormField (name);
        if (null != field) {
            if (field instanceof CheckBoxWidget && !field.hasChildFields()) {
                fields.remove (field);
                CheckBoxWidget button = (CheckBoxWidget) ((CheckBoxWidget) field).createParent (fields);
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                if (this.defaultChecked) {
                    button.applyDefaultChecked (this);
                }
                
                current.setName ("");
                current.addToPage (writer);
            } else if (field instanceof CheckBoxWidget) {
                CheckBoxWidget button = (CheckBoxWidget) field;
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                if (this.defaultChecked) {
                    button.applyDefaultChecked (this);
                }
                
                current.setName ("");
                current.addToPage (writer);
            } else {
                throw new GeneratorException(strings[0]);
            }
        } else {
            current.addToPage (writer);
        }
    }

    @Override
    public void draw(PageWriter writer) {
        String[] segments = this.getName().split (strings[1]);
        
        String name = segments [segments.length - 1];
        
        // Get the field from field list, if it exists and is an inheritable form element move it
        FormFieldList fields = writer.getDocument().getFormFieldList (segments, segments.length - 1);
        
        // Build the page widget
        CheckBoxWidget current = buildWidget(name, writer);
        
        // If the field is null then set the page name to the name of this field
        FormField field = fields.getFormField (name);
        if (null != field) {
            if (field instanceof CheckBoxWidget && !field.hasChildFields()) {
                fields.remove (field);
                CheckBoxWidget button = (CheckBoxWidget) ((CheckBoxWidget) field).createParent (fields);
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                if (this.defaultChecked) {
                    button.applyDefaultChecked (this);
                }
                
                current.setName ("");
                button.getChildFields().add(current);
            } else if (field instanceof CheckBoxWidget) {
                CheckBoxWidget button = (CheckBoxWidget) field;
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                if (this.defaultChecked) {
                    button.applyDefaultChecked (this);
                }
                
                current.setName ("");
                button.getChildFields().add(current);
            } else {
                throw new GeneratorException(strings[0]);
            }
        } else {
            fields.add (current);
        }
        
        current.setTag2(this.getTag());
        // Add the widget to the page's annotations
        writer.getAnnotations().add(current);
        this.applyStructure(writer, current);
        current.setStructureElement((StructureElement)this.getTag());
    }
}
