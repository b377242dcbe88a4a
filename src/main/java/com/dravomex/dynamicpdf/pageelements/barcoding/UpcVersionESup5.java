package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/** Provides methods and properties to use a UPC-E bar code with a 5 character supplemental value. */
public class UpcVersionESup5 extends UpcVersionE {
    private static final String lengthErrorMessage = decodeString(29, prepareChars(""));

    private String supplementalValue;
    /** Creates a new instance of the UpcVersionESup5 class.
    @param value The value of UPC-E barcode to draw.
    @param xDimension The width of the smallest bar/space in the barcode in Pt.
    @param height The height of the barcode in Pt. */
    public UpcVersionESup5(String value, float xDimension, float height) {
        this(value, xDimension, height, 1f);
    }
    /** Creates a new instance of the UpcVersionESup5 class.
    @param value The value of UPC-E barcode to draw.
    @param xDimension The width of the smallest bar/space in the barcode in Pt.
    @param height The height of the barcode in Pt.
    @param fontSize The font size of the bar code value. */
    public UpcVersionESup5(String value, float xDimension, float height, float fontSize) {
        /* The last five characters are the supplemental value */
        this(value.substring(0, value.length() - 5),
            value.substring(value.length() - 5),
            xDimension,
            height,
            fontSize);
    }
    /** Creates a new instance of the UpcVersionESup5 class.
    @param value The value of UPC-E barcode to draw.
    @param supplementalValue The supplemental value.
    @param xDimension The width of the smallest bar/space in the barcode in Pt.
    @param height The height of the barcode in Pt. */
    public UpcVersionESup5(String value, String supplementalValue, float xDimension, float height) {
        this(value, supplementalValue, xDimension, height, 1f);
    }
    /** Creates a new instance of the UpcVersionESup5 class.
    @param value The value of UPC-E barcode to draw.
    @param supplementalValue The supplemental value.
    @param xDimension The width of the smallest bar/space in the barcode in Pt.
    @param height The height of the barcode in Pt.
    @param fontSize The font size of the bar code value. */
    public UpcVersionESup5(String value, String supplementalValue, float xDimension, float height, float fontSize) {
        super(value, xDimension, height, fontSize);
        this.supplementalValue = supplementalValue;
    }
    /** Sends the PDF vector drawing commands for the bar code and its supplemental value to the PageWriter instance.
    @param writer The PageWriter instance.*/
    @Override
    protected void drawBarCode(PageWriter writer) {
        if(supplementalValue.length() != 5) {
            throw new InvalidValueBarCodeException(lengthErrorMessage);
        }
        char[] barSupplementalValue = supplementalValue.toCharArray();

        super.drawBarCode(writer);

        super.drawBarsFive(writer, barSupplementalValue, getX() + (getXDimension() * 70));
        super.drawTextFive(writer, barSupplementalValue, getX() + (getXDimension() * 82));
    }
    /** Gets the Supplemental Value. */
    public String getSupplementalValue() {
        return supplementalValue;
    }
    /** Gets the minimum width in points required to draw the bar code.  */
    @Override
    public float getSymbolWidth() {
        return 117 * getXDimension();
    }
    /** Sets the Supplemental Value. */
    public void setSupplementalValue(String newSupplementalValue) {
        supplementalValue = newSupplementalValue;
    }

    // XORs each character with the key and a mask that depends on its position.
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 146; break;
                case 1: mask = 107; break;
                case 2: mask = 84; break;
                case 3: mask = 3; break;
                case 4: mask = 40; break;
                case 5: mask = 20; break;
                default: mask = 39; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String s) {
      char[] chars = s.toCharArray();
      if(chars.length<2)
        chars[0] ^= 0x27;
      return chars;
    }
}
