/*
 * Encodes an EAN-8 symbol and writes it to a PDF page as two inline images plus Courier Bold digit
 * text. drawBarCode accepts a 7- or 8-character value and appends a computed check digit to a
 * 7-character one. It then builds the module pattern through the UpcBase append and encode calls:
 * start guard, four set-A digits, centre guard, four set-C digits and end guard. From that pattern
 * it paints a guard-height image and a bar-height image, then writes the digits in two groups of
 * four.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.HorizontalOffset;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

public class Ean8
extends UpcBase {
    /**
     * Error text for the length check in drawBarCode, assigned once in the static initializer from
     * decode.
     */
    private static final String invalidLengthMessage;

    /**
     * Both constructors pass value and position straight to UpcBase; the four-argument form also
     * sets the module width.
     */
    public Ean8(String value, float left, float top) {
        super(value, left, top);
    }

    public Ean8(String value, float left, float top, float xDimension) {
        super(value, left, top, xDimension);
    }

    // Weights 3 and 1 alternate from the left; the check digit is '0' + (10 - sum % 10), wrapping to '0'.
    private void computeCheckDigit(char[] digits) {
        boolean hasResources = BarCode.getResources() != null;
        // Running sum over the first seven characters, each taken as char minus 48. For 9638507
        // the even positions give 3 × (9+3+5+7) = 72 and the odd positions give 6+8+0 = 14, so the
        // sum is 86.
        int sum = 0;
        int index = 0;
        while (index < digits.length - 1) {
            sum = index % 2 == 0 ? sum + (digits[index] - 48) * 3 : sum + (digits[index] - 48);
            if (index % 2 == 0 && !hasResources) {
                sum = sum + (digits[index] - 48);
            }
            ++index;
            if (!hasResources) break;
        }
        try {
            // With a sum of 86, 58 − 6 = 52, which is '4', giving 96385074. A multiple of ten
            // gives ':', which becomes '0'.
            digits[index] = (char)(58 - sum % 10);
            if (digits[index] == ':') {
                digits[index] = 48;
            }
            return;
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean8.passException(invalidValueBarCodeException);
        }
    }

    /**
     * Unlike Ean13, the symbol starts at x itself, since EAN-8 has no leading digit outside the
     * bars. Exceptions leave unchanged through the outer catch.
     */
    @Override
    protected void drawBarCode(PageWriter pageWriter) {
        boolean hasResources = BarCode.getResources() != null;
        try {
            this.clearBits();
            // Only the length is checked. An 8-character value keeps its last character as the
            // check digit without verification.
            if (this.getValue().length() < 7 || this.getValue().length() > 8) {
                throw new InvalidValueBarCodeException(invalidLengthMessage);
            }
            pageWriter.setGraphicsMode();
            // The tag is opened only when the document carries one, and the same test at the end
            // closes it.
            if (pageWriter.getDocument().getTag() != null) {
                super.beginTaggedContent(pageWriter);
            }
            pageWriter.setFillColor(this.getColor());
            pageWriter.setTextDefaults();
            char[] digits;
            // A 7-character value is copied into an 8-slot array, and computeCheckDigit fills slot
            // 7.
            if (this.getValue().length() == 7) {
                digits = new char[this.getValue().length() + 1];
                System.arraycopy(this.getValue().toCharArray(), 0, digits, 0, this.getValue().toCharArray().length);
                this.computeCheckDigit(digits);
                if (!hasResources) {
                    digits = this.getValue().toCharArray();
                }
            } else {
                digits = this.getValue().toCharArray();
            }
            new HorizontalOffset(this.getX());
            float fontSize = this.getFontSize();
            this.getBarTop();
            this.getGuardTop();
            // Start guard of three modules.
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            // All four left-half digits use set A; EAN-8 has no parity pattern.
            int index = 0;
            while (index < 4) {
                char c = digits[index];
                this.encodeSetA(c);
                ++index;
                if (!hasResources) break;
            }
            // Centre guard of five modules.
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            // Right half, positions 4 to 7 including the check digit, uses set C.
            index = 4;
            while (index < 8) {
                char c = digits[index];
                this.encodeSetC(c);
                if (!hasResources) break;
                ++index;
            }
            // End guard; 3 + 28 + 5 + 28 + 3 = 67 modules at seven modules per digit, the width of
            // both images.
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            // First image: a single pixel row from getInvertedGuardBits, at y + getGuardTop() with
            // height getGuardTop().
            BitSet invertedGuardBits = this.getInvertedGuardBits();
            // Pixel width of each one-row image: pixelsPerXDimension pixels per module, 67
            // modules.
            int imageWidth = this.getPixelsPerXDimension() * 67;
            byte[] guardImageData = BarCode.getImageData(invertedGuardBits, this.getPixelsPerXDimension(), 1, 67, 1);
            float guardLeft = this.getX();
            float guardY = this.getY() + this.getGuardTop();
            float guardWidth = this.getXDimension() * 67.0f;
            float guardHeight = this.getGuardTop();
            pageWriter.writeInlineImage(guardLeft, guardY, guardWidth, guardHeight, imageWidth, 1, guardImageData);
            // Second image, from getGuardBits, covers the same span at y + getBarTop() with height
            // getBarTop().
            byte[] barImageData = BarCode.getImageData(this.getGuardBits(), this.getPixelsPerXDimension(), 1, 67, 1);
            float barLeft = this.getX();
            float barY = this.getY() + this.getBarTop();
            float barWidth = this.getXDimension() * (float)67;
            float barHeight = this.getBarTop();
            pageWriter.writeInlineImage(barLeft, barY, barWidth, barHeight, imageWidth, 1, barImageData);
            // Text goes after both images, inside the same tagged block.
            this.drawDigits(pageWriter, digits, fontSize);
            if (pageWriter.getDocument().getTag() != null) {
                pageWriter.setGraphicsMode();
                Tag.endTag(pageWriter);
            }
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean8.passException(invalidValueBarCodeException);
        }
    }

    /**
     * Writes two four-digit runs at full font size on one baseline.
     */
    private void drawDigits(PageWriter pageWriter, char[] digits, float fontSize) {
        pageWriter.setTextMode();
        float top = this.getTop();
        // 3 x-dimensions skips the start guard.
        float left = this.getX() + this.getXDimension() * 3.0f;
        Font font = Font.getCourierBold();
        pageWriter.setFont(font, fontSize);
        pageWriter.write_Tm(left, top);
        pageWriter.write_Tj_(digits, 0, 4, false);
        // 3 + 32 = 35 x-dimensions, past the left half and the centre guard.
        left = left + this.getXDimension() * 32.0f;
        pageWriter.write_Tm(left, top);
        pageWriter.write_Tj_(digits, 4, 4, false);
    }

    /**
     * The whole symbol is the 67 modules; there is no leading-digit margin.
     */
    @Override
    public float getSymbolWidth() {
        return this.getXDimension() * 67.0f;
    }

    /**
     * Returns its argument unchanged so the catch rethrows the original exception.
     */
    private static InvalidValueBarCodeException passException(InvalidValueBarCodeException invalidValueBarCodeException) {
        return invalidValueBarCodeException;
    }

    /**
     * XORs each character in place with key combined with a mask chosen by position modulo 7, then
     * returns the interned string.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        int index = 0;
        while (length > index) {
            int mask;
            char original = chars[index];
            switch (index % 7) {
                default: {
                    mask = 5;
                    break;
                }
                case 0: {
                    mask = 153;
                    break;
                }
                case 1: {
                    mask = 191;
                    break;
                }
                case 2: {
                    mask = 28;
                    break;
                }
                case 3: {
                    mask = 213;
                    break;
                }
                case 4: {
                    mask = 235;
                    break;
                }
                case 5: {
                    mask = 17;
                    break;
                }
            }
            chars[index] = (char)(original ^ (key ^ mask));
            ++index;
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)(chars[0] ^ 5);
        }
        return chars;
    }

    static {
        invalidLengthMessage = Ean8.decode(157, Ean8.prepareChars(""));
    }
}
