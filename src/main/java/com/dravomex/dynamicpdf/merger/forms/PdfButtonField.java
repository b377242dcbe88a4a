/*
 * PdfButtonField reads a merged document's button field: its constructor scans the field
 * dictionary, matching keys by name hash, to keep the appearance dictionary and the raw option
 * value, and scans the widget dictionary for a string it keeps as the alternate value. Appearance
 * state, export value and font are filled lazily from appearance or resource dictionaries when
 * first asked for. Value getters turn stored name entries into option strings, indexing the option
 * array when child fields exist. createFormField chooses radio, push or checkbox output from the
 * flag bits. getFieldByValue finds the option or appearance state matching a requested value. Most
 * scanning loops stop after their first pass whenever PdfFormField.getNullResources() returns
 * null.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfStringObject;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfObjectType;

public class PdfButtonField extends PdfFormField
{

  /**
   * Kept unresolved; it is either a single string or an array of strings, and the value getters,
   * getStates and getFieldByValue branch on which.
   */
  private MergedContent optionValue = null;
  private PdfDictionary appearanceDict = null;
  /**
   * Null until loadAppearanceState finds a state, so each getAppearanceState call searches again
   * while it is still null.
   */
  private PdfName appearanceState = null;
  /**
   * Empty means not loaded; getExportValue calls loadExportValue again while it stays empty.
   */
  private String exportValue = "";
  private PdfStringObject alternateValue = null;
  PdfButtonField(ObjectResolver resolver, PdfForm acroform,
                 int pageNumber, PdfFormField parent,
                 PdfDictionary fieldDictionary)
  {
    super(resolver, acroform, pageNumber, parent, fieldDictionary);

    Resource[] nullResource = PdfFormField.getNullResources();

    DictionaryEntry entry = fieldDictionary.getFirstEntry();

    while(entry != null)
    {
    
        // Keys are matched by precomputed name hash rather than by comparing names.
        switch(entry.getKey().getNameHash())
        {

          case 80:
            appearanceDict = (PdfDictionary)entry.getValue().resolve(resolver);
            break;

          case 64564:
            optionValue = entry.getValue();
            if (nullResource == null) appearanceDict = (PdfDictionary)entry.getValue().resolve(resolver);
            break;
            
        }
      
      
        entry = entry.getNext();
      
        if (nullResource == null) break;
    };
    
    // Each widget entry whose key equals decodedStrings[1] and whose value is a string overwrites
    // alternateValue, so the last match wins.
    if(super.getWidgetDictionary() != null)
    {
        DictionaryEntry fd = super.getWidgetDictionary().getFirstEntry();

        while(fd != null)
        {
          if ((fd.getKey().getName()).equals(decodedStrings[1]) && fd.getValue().getType() == PdfObjectType.STRINGOBJECT)
          {
                        alternateValue = (PdfStringObject)fd.getValue();

          }
      
          fd = fd.getNext();
      
          if (nullResource == null) break;
        }
    }

   

  }

  /**
   * Returns at once if a state is cached; otherwise resolves the first appearanceDict entry with
   * hash 14 and hands it to loadState, ending the search.
   */
  private void loadAppearanceState()
  {
        Resource[] nullResource = PdfFormField.getNullResources();
        if (appearanceState != null) return;
        if (appearanceDict != null)
        {
                DictionaryEntry entry = appearanceDict.getFirstEntry();
                while(entry != null)
                {
                        switch (entry.getKey().getNameHash())
                        {
                                case 14:
                                {
                                        PdfDictionary dict = (PdfDictionary)entry.getValue().resolve(getResolver());
                                        this.loadState(dict);
                                        return;
                                }
                                
                        }
                        
                        entry = entry.getNext();
                        
                        if (nullResource == null) break;
                }
        }
  }
  
  /**
   * Reads the inherited appearance dictionary, not appearanceDict. For each entry with hash 14 it
   * takes the first key of the resolved dictionary, or the second when the first contains
   * decodedStrings[0]; a later matching entry overwrites an earlier one.
   */
  private void loadExportValue()
  {
        Resource[] nullResource = PdfFormField.getNullResources();
   if (getAppearanceDictionary() != null)
        {
            DictionaryEntry entry = getAppearanceDictionary().getFirstEntry();
            
            while (entry != null)
            {
                if (entry.getKey().getNameHash() == 14)
                {
                    PdfDictionary dict = (PdfDictionary)entry.getValue().resolve(getResolver());
                    DictionaryEntry dictEntry = dict.getFirstEntry();
                    exportValue = dictEntry.getKey().getName();
                    if (exportValue.indexOf(decodedStrings[0]) >= 0)
                    {
                        exportValue = dictEntry.getNext().getKey().getName();
                    }
                }
                entry = entry.getNext();
                
                if (nullResource == null) break;
            }
        }
  
  }

  /**
   * With child fields, the value name's index picks the option string, e.g. index 2 gives the
   * third array item; without them, the option is used directly if it is a string, else its first
   * item. Callers reach it only when optionValue is non-null.
   */
  private String getSelectedValue()
  {
    MergedContent actualValue;
    if (hasChildFields())
    {
        actualValue = ((PdfArray)optionValue).getItem(((PdfName)super.getValueEntry()).getIndex());
    }
    else
    {
        actualValue = (optionValue.getType() == PdfObjectType.STRINGOBJECT) ? (optionValue) : ((PdfArray)optionValue).getItem(0);
    }
    return ((PdfStringObject)actualValue).getText();
  }

  private String getDefaultSelectedValue()
  {
    MergedContent actualValue;
    if (hasChildFields())
    {
        actualValue = ((PdfArray)optionValue).getItem(((PdfName)super.getDefaultValueEntry()).getIndex());
    }
    else
    {
        actualValue = (optionValue.getType() == PdfObjectType.STRINGOBJECT) ? (optionValue) : ((PdfArray)optionValue).getItem(0);
    }
    return ((PdfStringObject)actualValue).getText();
  }

  /**
   * Takes the first key whose hash is not 63910, the hash that getValue maps to an empty value.
   */
  private void loadState(PdfDictionary dict)
  {
        Resource[] nullResource = PdfFormField.getNullResources();
        DictionaryEntry entry = dict.getFirstEntry();
        while (entry != null)
        {
                if (entry.getKey().getNameHash() != 63910 || nullResource == null)
                {
                        appearanceState = entry.getKey();
                        break;
                }
                
                entry = entry.getNext();
                
                if (nullResource == null) break;
        }
  }

  /**
   * Index 0 is tested in loadExportValue, index 1 against widget keys, index 2 replaces spaces in
   * getFieldByValue.
   */
  private static final String[] decodedStrings;

  // Each segment is preceded by its length; the first segment has length 3.
  static
  {
        String value = "";

        String[] values = new String[3];
        int arrIndex = 0;
        int valueIndex = 0;
        int length = 3;
                                        
        while (true)
        {
                int endIndex = valueIndex + length;
                values[arrIndex++] = xorDecode(241, toXorChars(value.substring(valueIndex, endIndex)));
                
                if (endIndex >= 10) break;
                length = value.charAt(endIndex);
                valueIndex = endIndex + 1;
        }

        decodedStrings = values;
  }


  /**
   * Each character is XORed with an entry from a seven-value cycle combined with key, and the
   * result is interned.
   */
  private static String xorDecode(int key, char[] source)
  {
        int xorKey = 0;
        for(int i=0,len=source.length;len>i;i++)
        {
                switch(i%7) {
                
                        case 0:{xorKey=41;}break;
                        case 1:{xorKey=13;}break;
                        case 2:{xorKey=19;}break;
                        case 3:{xorKey=195;}break;
                        case 4:{xorKey=100;}break;
                        case 5:{xorKey=123;}break;
                        default:{xorKey=115;}break;
                }
                source[i] = (char)(source[i] ^ (xorKey ^ key));
        }

        return new String(source).intern();
  }

  /**
   * Under the hash 1768372 entry, every referenced font becomes a FontReference that is set as the
   * font and registered under its key, so the last one stays set. Entries with hash 14 or
   * 308085382 are searched recursively, and the top check stops recursion once a font is set.
   * Helvetica is the fallback.
   */
  private void loadFont(PdfDictionary resources)
  {
    Resource[] nullResource = PdfFormField.getNullResources();
    if (resources != null && getFont() == null)
    {
        DictionaryEntry resourceEntry = resources.getFirstEntry();
        while (resourceEntry != null)
        {
                switch (resourceEntry.getKey().getNameHash())
                {

                        case 1768372:
                        {
                                if (getFont() == null)
                                {
                                        DictionaryEntry fontEntry = ((PdfDictionary)resourceEntry.getValue().resolve(getResolver())).getFirstEntry();
                                        while (fontEntry != null)
                                        {
                                                if (fontEntry.getValue().getType() == PdfObjectType.REFERENCEOBJECT)
                                                {
                                                        FontReference font = new FontReference(fontEntry.getValue(), getResolver());
                                                        setFont(font);

                                                        getForm().registerFont(fontEntry.getKey().getName(), font);
                                                }
                                                fontEntry = fontEntry.getNext();

                                                if (nullResource == null) break;
                                        }
                                }
                        }
                        break;


                        case 14:
                        case 308085382:
                        {
                                loadFont((PdfDictionary)resourceEntry.getValue().resolve(getResolver()));
                        }
                        break;

                }

                resourceEntry = resourceEntry.getNext();
                
                if (nullResource == null) break;

        }
    }
    if (getFont() == null)
    {
    setFont(Font.getHelvetica());
    }
  }

  /**
   * Only a one-character input has its character pre-XORed; longer inputs pass through unchanged.
   */
  private static char[] toXorChars(String text)
  {
        char[] arr = text.toCharArray();
        if (arr.length < 2)
        {
                arr[0] = (char)(arr[0] ^ 115);
        }
        return arr;
  }

  PdfName getAppearanceState()
  {
        this.loadAppearanceState();
        return appearanceState;
  }

    public String getAlternateValue()
    {
        return (this.alternateValue != null ? this.alternateValue.getText() : null);
    }

  /**
   * Without options, returns each child's appearance state name, or this field's own. With
   * options, returns the single string or every array string, e.g. a three-item array gives three
   * states.
   */
  String[] getStates()
  {
        Resource[] nullResource = PdfFormField.getNullResources();
        String[] values = null;
        if (optionValue == null)
        {
                if (hasChildFields())
                {
                    values = new String[super.getChildFields().size()];
                    int i = 0;
                    while (i < super.getChildFields().size())
                    {
                        values[i] = ((PdfButtonField)super.getChildFields().getPdfFormField(i)).getAppearanceState().getName();
                        i++;

                        if (nullResource == null) break;
                    }
                }
                else
                {
                        values = new String[]{ getAppearanceState().getName() };
                }
        }
        else
        {
                if (optionValue instanceof PdfStringObject)
                {
                        values = new String[]{ ((PdfStringObject)optionValue).getText() };
                }
                else
                {
                        PdfArray arr = (PdfArray)optionValue;
                        
                        int j = 0;
                        values = new String[arr.getCount()];

                        while(j < arr.getCount())
                        {
                                values[j] = ((PdfStringObject)arr.getItem(j)).getText();
                                j++;
                                if (nullResource == null) break;
                        }
                }
        }
        
        return values;
  }

  MergedContent getValueObject()
  {
    return optionValue;
  }


  /**
   * The mask keeps the push (65536) and radio (32768) bits that getPushbutton and getRadio test.
   * Only 32768 gives a radio, only 65536 a push button, and neither or both (0x18000) a checkbox.
   */
  @Override
  public FormField createFormField(int pageNumber)
  {
        int buttonTypeFlag = (this.getFlags().getValue() & 0x18000);
        switch (buttonTypeFlag)
        {
            case 32768:
                return new RadioButtonField(this, pageNumber);
                

            case 65536:
                return new PushButtonField(this, pageNumber);

            default:
                return new CheckBoxField(this, pageNumber);
            
        }    
  }

  /**
   * Spaces in value are replaced by decodedStrings[2] before comparing. A string option match uses
   * the appearanceState field as currently loaded. An array match at index j pairs with child j
   * when children exist. An option array without a match returns null before states are checked.
   * Otherwise child states are checked, then this field's own state.
   */
  FieldValue getFieldByValue(String value)
  {
        Resource[] nullResource = PdfFormField.getNullResources();
        int i =0;
        value = value.replaceAll(" ", decodedStrings[2]);
        if (optionValue != null)
        {
            if (optionValue.getType() == PdfObjectType.STRINGOBJECT
                && ((PdfStringObject)optionValue).getText().equals(value))
            {
                return new FieldValue(appearanceState, (PdfStringObject)optionValue);
            }

            if (optionValue.getType() == PdfObjectType.ARRAYOBJECT)
            {
                PdfArray values = (PdfArray)optionValue;
                int j = 0;
                while(j < values.getCount())
                {
                    if (((PdfStringObject)values.getItem(j)).getText().equals(value))
                    {
                        if (super.getChildFields() != null)
                        {
                            return new FieldValue(((PdfButtonField)super.getChildFields().getPdfFormField(j)).getAppearanceState(), (PdfStringObject)values.getItem(j));
                        }

                        return new FieldValue(getAppearanceState(), (PdfStringObject)values.getItem(j));
                    }

                    j++;
                    if (nullResource == null) break;
                }

                return null;
            }
        }

        if (hasChildFields())
        {

            while (i<super.getChildFields().size())
            {
                PdfButtonField buttonField = (PdfButtonField)super.getChildFields().getPdfFormField(i);
                if (buttonField.getAppearanceState() != null 
                    && buttonField.getAppearanceState().getName().equals(value))
                {
                    return new FieldValue(buttonField.getAppearanceState());
                }

                i++;
      
                if (nullResource == null) break;
            }
        }

        if (getAppearanceState() != null
            && getAppearanceState().getName().equals(value))
        {
            return new FieldValue(getAppearanceState());
        }

        return null;
  }

  /**
   * Hash 63910 gives a single space here, while getValue gives an empty string for the same hash;
   * other names go through the option array when one exists.
   */
  @Override
  public String getDefaultValue()
  {
    if (super.getDefaultValueEntry() == null)
    {
        return super.getDefaultValue();
    }
    else if (((PdfName)super.getDefaultValueEntry()).getNameHash() == 63910)
    {
        return " ";
    }
    else
    {
        return optionValue == null ? ((PdfName)super.getDefaultValueEntry()).getName() : getDefaultSelectedValue();
    }
  }

    /**
     * 98304 is both button-type bits; only a pure push button (masked value 65536) has no export
     * value, e.g. flags 98304 still load one.
     */
    @Override
    public String getExportValue()
    {
        if ((this.getFlags().getValue() & 98304) == 65536)
        {
            return "";
        }
        
        if (this.exportValue == null || this.exportValue.length() == 0)
        {
          loadExportValue();
        }
        return this.exportValue;
    }

    @Override
    public Font getFont()
    {
        return super.getFont();
    }

    /**
     * Each flag getter defers to the parent when this field has no flags entry, and returns false
     * at a root without one.
     */
    @Override
    public boolean getNoToggleToOff()
    {
        if (super.getFlagsEntry() == null)
        {
            return ((super.getParent() != null) ? super.getParent().getNoToggleToOff() : false);
        }
        
        else
        {
            return (super.getFlagBits() & 16384) == 16384;
        }
    }


    @Override
    public boolean getPushbutton()
    {
        if (super.getFlagsEntry() == null)
        {
            return ((super.getParent() != null) ? super.getParent().getPushbutton() : false);
        }
        
        else
        {
            return (super.getFlagBits() & 65536) == 65536;
        }
    }

    @Override
    public boolean getRadio()
    {
        if (super.getFlagsEntry() == null)
        {
            return ((super.getParent() != null) ? super.getParent().getRadio() : false);
        }
        
        else
        {
            return (super.getFlagBits() & 32768) == 32768;
        }
    }

    @Override
    public boolean getRadiosInUnison()
    {
        if (super.getFlagsEntry() == null)
        {
            return ((super.getParent() != null) ? super.getParent().getRadiosInUnison() : false);
        }
        
        else
        {
            return (super.getFlagBits() & 33554432) == 33554432;
        }
    }

  /**
   * No value entry defers to the base class; otherwise the name itself is returned, or its option
   * string when optionValue exists.
   */
  @Override
  public String getValue()
  {
    if (super.getValueEntry() == null)
    {
        return super.getValue();
    }
    else if (((PdfName)super.getValueEntry()).getNameHash() == 63910)
    {
        return "";
    }
    else
    {
        return optionValue == null ? ((PdfName)super.getValueEntry()).getName() : getSelectedValue();
    }
  }

}
