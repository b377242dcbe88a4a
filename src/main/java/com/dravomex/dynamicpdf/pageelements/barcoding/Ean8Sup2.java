/*
 * Extends EAN-8 with a two-digit supplemental symbol drawn to the right of the main one. The
 * constructors either split the last two characters off one value or take the main and supplement
 * values separately. drawBarCode checks the supplement length first and then draws the main symbol
 * through Ean8. It then places the add-on bars and text at fixed x-dimension offsets through the
 * inherited two-digit helpers.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean8Sup2
extends Ean8 {
    /**
     * Holds the add-on digits; its length is checked only when the barcode is drawn.
     */
    private String supplementalValue;
    private static final String supplementLengthMessage;

    public Ean8Sup2(String value, float left, float top) {
        this(value, left, top, 1.0f);
    }

    /**
     * Splits off the last two characters: "9638507412" gives main "96385074" and supplement "12".
     * A value shorter than two characters makes substring throw.
     */
    public Ean8Sup2(String value, float left, float top, float xDimension) {
        super(value.substring(0, value.length() - 2), left, top, xDimension);
        this.supplementalValue = value.substring(value.length() - 2);
    }

    public Ean8Sup2(String mainValue, String supplementValue, float left, float top) {
        this(mainValue, supplementValue, left, top, 1.0f);
    }

    /**
     * Neither value is checked here; both are validated in drawBarCode.
     */
    public Ean8Sup2(String mainValue, String supplementValue, float left, float top, float xDimension) {
        super(mainValue, left, top, xDimension);
        this.supplementalValue = supplementValue;
    }

    /**
     * Validates the supplement before drawing anything, so a bad supplement leaves the page
     * untouched. The main symbol is drawn first, then the add-on.
     */
    @Override
    protected void drawBarCode(PageWriter pageWriter) {
        char[] supplementDigits;
        try {
            // A null supplement fails here with a NullPointerException rather than the length
            // message.
            if (this.supplementalValue.length() != 2) {
                throw new InvalidValueBarCodeException(supplementLengthMessage);
            }
            supplementDigits = this.supplementalValue.toCharArray();
            super.drawBarCode(pageWriter);
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean8Sup2.passException(invalidValueBarCodeException);
        }
        // 77 x-dimensions = the 67-module main symbol plus a 10-module gap.
        float barsLeft = this.getX() + this.getXDimension() * 77.0f;
        super.drawBarsTwo(pageWriter, supplementDigits, barsLeft);
        // Add-on digits are written 7 x-dimensions right of where the add-on bars begin.
        float textLeft = this.getX() + this.getXDimension() * 84.0f;
        super.drawTextTwo(pageWriter, supplementDigits, textLeft);
    }

    @Override
    public float getSymbolWidth() {
        // 77 to the add-on start plus the 20 modules of a two-digit add-on.
        return this.getXDimension() * 97.0f;
    }

    public String getSupplementalValue() {
        return this.supplementalValue;
    }

    /**
     * Stores the value as given; validation waits for the next draw.
     */
    public void setSupplementalValue(String string) {
        this.supplementalValue = string;
    }

    /**
     * Returns its argument unchanged so the catch rethrows the original exception.
     */
    private static InvalidValueBarCodeException passException(InvalidValueBarCodeException invalidValueBarCodeException) {
        return invalidValueBarCodeException;
    }

    /**
     * Same in-place XOR scheme as in Ean8, with this class's own masks.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int mask;
            char original = chars[index];
            switch (index % 7) {
                default: {
                    mask = 52;
                    break;
                }
                case 0: {
                    mask = 84;
                    break;
                }
                case 1: {
                    mask = 122;
                    break;
                }
                case 2: {
                    mask = 38;
                    break;
                }
                case 3: {
                    mask = 16;
                    break;
                }
                case 4: {
                    mask = 222;
                    break;
                }
                case 5: {
                    mask = 224;
                    break;
                }
            }
            chars[index] = (char)(original ^ (mask ^ key));
            ++index;
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 52);
        }
        return chars;
    }

    static {
        supplementLengthMessage = Ean8Sup2.decode(120, Ean8Sup2.prepareChars(""));
    }
}
