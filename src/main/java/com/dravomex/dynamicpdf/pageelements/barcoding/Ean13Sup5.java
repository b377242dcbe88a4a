/*
 * Extends EAN-13 with a five-digit supplemental symbol drawn to the right of the main one. The
 * constructors either split the last five characters off one value or take the main and supplement
 * values separately. drawBarCode checks the supplement length first and then draws the main symbol
 * through Ean13. It then places the add-on bars and text at fixed x-dimension offsets through the
 * inherited five-digit helpers.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean13Sup5
extends Ean13 {
    /**
     * Holds the add-on digits; its length is checked only when the barcode is drawn.
     */
    private String supplementalValue;
    private static final String supplementLengthMessage;

    public Ean13Sup5(String value, float left, float top) {
        this(value, left, top, 1.0f);
    }

    /**
     * Splits off the last five characters: an 18-character value yields a 13-character main value
     * and a 5-character supplement. A value shorter than five characters makes substring throw.
     */
    public Ean13Sup5(String value, float left, float top, float xDimension) {
        super(value.substring(0, value.length() - 5), left, top, xDimension);
        this.supplementalValue = value.substring(value.length() - 5);
    }

    public Ean13Sup5(String mainValue, String supplementValue, float left, float top) {
        this(mainValue, supplementValue, left, top, 1.0f);
    }

    /**
     * Neither value is checked here; both are validated in drawBarCode.
     */
    public Ean13Sup5(String mainValue, String supplementValue, float left, float top, float xDimension) {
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
            if (this.supplementalValue.length() != 5) {
                throw new InvalidValueBarCodeException(supplementLengthMessage);
            }
            supplementDigits = this.supplementalValue.toCharArray();
            super.drawBarCode(pageWriter);
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean13Sup5.passException(invalidValueBarCodeException);
        }
        // 113 x-dimensions = the 103-unit main symbol plus a 10-module gap.
        float barsLeft = this.getX() + this.getXDimension() * 113.0f;
        super.drawBarsFive(pageWriter, supplementDigits, barsLeft);
        // Add-on text starts 12 x-dimensions into the add-on, further in than the two-digit
        // variant's 7.
        float textLeft = this.getX() + this.getXDimension() * 125.0f;
        super.drawTextFive(pageWriter, supplementDigits, textLeft);
    }

    @Override
    public float getSymbolWidth() {
        // 113 to the add-on start plus the 47 modules of a five-digit add-on.
        return this.getXDimension() * 160.0f;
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
     * Same in-place XOR scheme as in Ean13, with this class's own masks.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int mask;
            char original = chars[index];
            switch (index % 7) {
                default: {
                    mask = 208;
                    break;
                }
                case 0: {
                    mask = 214;
                    break;
                }
                case 1: {
                    mask = 36;
                    break;
                }
                case 2: {
                    mask = 56;
                    break;
                }
                case 3: {
                    mask = 86;
                    break;
                }
                case 4: {
                    mask = 48;
                    break;
                }
                case 5: {
                    mask = 130;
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
            chars[0] = (char)(chars[0] ^ 208);
        }
        return chars;
    }

    static {
        supplementLengthMessage = Ean13Sup5.decode(232, Ean13Sup5.prepareChars(""));
    }
}
