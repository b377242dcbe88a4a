package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a button on a PDF document's form.
 * <p>Multiple button style types are supported.</p>
 */
public class Button extends FormElement {
    
    private Font font = Font.getHelveticaBold();
    
    private float fontSize = 0;
    private String label = null;
    private Action action = null;
    private int flags = 0;
    private Behavior behavior = Behavior.INVERT;

    /**
     * Creates a new instance of the <b>Button</b> class.
     * <p>By design, buttons will perform an inversion of the button when a user clicks the button. You may change this behavior using <b>setBehavior()</b>.</p>
     * 
     * @param name The name of the form field that is unique to the PDF document.
     * @param x The x-coordinate of the button.
     * @param y The y-coordinate of the button.
     * @param width The width, in points, of the button.
     * @param height The height, in points, of the button.
     */
    public Button( String name, float x, float y, float width, float height ) {
        super(name, x, y, width, height); 
        super.setBackgroundColor(RgbColor.getLightGrey());
    }
    /**
     * Specifies an action associated with the mouse action.
     * @return An action performed when the mouse is clicked on the button.
     */
    public Action getAction() {
        return this.action;
    }
    /**
     * Specifies behavior of the button.
     * @return A valid button behavior indicator. The default is <b>Behavior.INVERT</b>.
     */
    public Behavior getBehavior() {
        return this.behavior;
    }

    /**
     * The font used for the printing the button label.
     * @return The font used for printing the button label. 
     */
    public Font getFont() {
        return this.font;
    }

    /**
     * The font size, in points, used for the button label.
     * @return The font size, in points, used for the button label.
     */
    public float getFontSize() {
        return this.fontSize;
    }

    /**
     * Specifies the label, or face, of the button.
     * @return The text displayed on the button face.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the action performed when the mouse is clicked on the button.
     * @param action The action performed when the mouse is clicked on the button.
     */
    public void setAction (Action action) {
        this.action = action;
    }

    /**
     * Specifies behavior of the button.
     * @param behavior A valid button behavior indicator.
     */
    public void setBehavior(Behavior behavior) {
        this.behavior = behavior;
    }

    /**
     * The font used for the printing the button label.
     * @param font The font used for printing the button label. The default font is <b>Font.getHelveticaBold()</b>.
     */
    public void setFont (Font font) {
        if (null != font) {
            this.font = font;
        } 
    }

    /**
     * The font size, in points, used for the button label.
     * <p>By default, the font size is 0. Values that are not greater than 0 are ignored.</p>
     * @param fontSize The font size, in points, used for the button label.
     */
    public void setFontSize(float fontSize) {
        if (fontSize > 0) {
            this.fontSize = fontSize;
        }
    }

    /**
     * Specifies the label, or face, of the button.
     * @param label The text displayed on the button face.
     */
    public void setLabel (String label) {
        this.label = label;
    }

    int getFlags () {
        if (0 == this.flags) {
            // Set button flag
            this.flags = 1 << 16;
            
            // Set the field flag to "Read-Only" if needed
            if (this.isReadOnly()) {
                this.flags = this.flags ^ 1 << 0;
            }
        }
        return this.flags;
    }

    private static final String[] strings;

    static {
        // Decode the string table
        char length = '\u0002';
        String[] decoded = new String[2];
        int index = 0;
        int start = -1;
        while (true) {
            start++;
            int end = length + start;
            String s = decode(115,
                    toChars(""
                    .substring(start, end)));
            decoded[index++] = s;
            if (end >= 47) {
                break;
            }
            length = ""
                    .charAt(end);
            start = end;
        }
        strings = decoded;
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mod = i % 7;
            int mask = 195;
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod != 3) {
                            if (mod != 4) {
                                if (mod != 5) {
                                    mask = 148;
                                }
                            } else {
                                mask = 36;
                            }
                        }
                    } else {
                        mask = 105;
                    }
                } else {
                    mask = 221;
                }
            } else {
                mask = 150;
            }
            chars[i] = (char) (c ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x94;
        }
        return chars;
    }

    @Override
    public void addToPage(PageWriter writer) {
        // Split the name by periods and get the last name of the segment
        String name = this.getName();
        String[] segments = name.split(strings[0]);
        
        // Get the field from field list, if it exists and is an inheritable form element move it
        name = segments [segments.length - 1];
        FormFieldList fields = writer.getDocument().getFormFieldList (segments, segments.length - 1);
        
        // Build the page widget
        ButtonWidget current = this.buildWidget(name, writer);
        
        // If the field is null then set the page name to the name of this field
        FormField field = fields.getFormField(name);
        if (null != field) {
            if (field instanceof ButtonWidget && !field.hasChildFields()) {
                fields.remove (field);
                ButtonWidget button = (ButtonWidget) ((ButtonWidget) field).createParent (fields);
                button.setFlags (this.getFlags());
                button.setToolTip(this.getToolTip());
                
                current.setName ("");
                current.addToPage (writer);
            } else if (field instanceof ButtonWidget) {
                ButtonWidget button = (ButtonWidget) field;
                button.setFlags (this.getFlags());
                button.setToolTip(this.getToolTip());
                
                current.setName ("");
                current.addToPage (writer);
            } else {
                throw new GeneratorException(strings[1]);
            }
        } else {
            current.addToPage (writer);
        }
    }

    private ButtonWidget buildWidget (String name, PageWriter writer) {
        // Define coordinate points
        float x1 = writer.getDimensions().convertX (this.getX());
        float y1 = writer.getDimensions().convertY (this.getY());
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
        
        // Generate the widget for the page
        ButtonWidget current = new ButtonWidget(name, this, width, height, y1, x1, x2, y2, writer.getPageNumber());
        return current;
    }

    @Override
    public void draw(PageWriter writer) {
        String[] segments = this.getName().split (strings [0]);
        String name = segments [segments.length - 1];
        
        // Get the field from field list, if it exists and is an inheritable form element move it
        FormFieldList fields = writer.getDocument().getFormFieldList (segments, segments.length - 1);
        
        // Build the page widget
        ButtonWidget current = this.buildWidget (name, writer);
        
        // If the field is null then set the page name to the name of this field
        FormField field = fields.getFormField (name);
        if (null != field) {
            if (field instanceof ButtonWidget && !field.hasChildFields()) {
                fields.remove (field);
                ButtonWidget button = (ButtonWidget) ((ButtonWidget) field).createParent (fields);
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                
                current.setName ("");
                button.getChildFields().add(current);
            } else if (field instanceof ButtonWidget) {
                ButtonWidget button = (ButtonWidget) field;
                button.setFlags (this.getFlags());
                button.setToolTip (this.getToolTip());
                
                current.setName ("");
                button.getChildFields().add(current);
            } else {
                throw new GeneratorException(strings[1]);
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
