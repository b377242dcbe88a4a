/*
 * Encodes an EAN-13 symbol and writes it to a PDF page as two inline images plus Courier Bold
 * digit text. drawBarCode accepts a 12- or 13-character value and appends a computed check digit
 * to a 12-character one. It then builds the module pattern through the UpcBase append and encode
 * calls: start guard, six left digits, centre guard, six right digits and end guard. From that
 * pattern it paints a guard-height image and a bar-height image and draws the digits beneath.
 * getParityPattern picks the set A or set B encoding of the left half from the leading digit, so
 * that digit has no bars of its own.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.HorizontalOffset;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

public class Ean13 extends UpcBase {
    /**
     * Error text for the length check in drawBarCode, assigned once in the static initializer from
     * decode.
     */
    private static final String invalidLengthMessage;

    /**
     * Both constructors pass value and position straight to UpcBase; the four-argument form also
     * sets the module width used for every horizontal measure below.
     */
    public Ean13(String value, float left, float top) {
        super(value, left, top);
    }

    public Ean13(String value, float left, float top, float xDimension) {
        super(value, left, top, xDimension);
    }

    // Weights 1 and 3 alternate from the left; the check digit is '0' + (10 - sum % 10), wrapping to '0'.
    private void computeCheckDigit(char[] digits) {
        boolean hasResources = BarCode.getResources() != null;
        // Running sum over the first twelve characters, each taken as char minus 48. For
        // 400638133393 the even positions give 4+0+3+1+3+9 = 20 and the odd positions give 3 × 23
        // = 69, so the sum is 89.
        int sum = 0;
        int index = 0;
        while (index < digits.length - 1) {
            sum = index % 2 == 0 ? sum + (digits[index] - 48) : sum + (digits[index] - 48) * 3;
            if (index % 2 == 0 && !hasResources) {
                sum = sum + (digits[index] - 48) * 3;
            }
            ++index;
            if (!hasResources) break;
        }
        try {
            // 58 is one past '9', so a sum of 89 gives 58 − 9 = 49, which is '1'. A sum that is a
            // multiple of ten gives ':', which the next lines replace with '0'.
            digits[index] = (char)(58 - sum % 10);
            if (digits[index] == ':') {
                digits[index] = 48;
            }
            return;
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean13.passException(invalidValueBarCodeException);
        }
    }

    /**
     * Every InvalidValueBarCodeException raised inside leaves through the outer catch as the same
     * object. Nothing has been written to the page if the length check fails, because that check
     * comes before the first PageWriter call.
     */
    @Override
    protected void drawBarCode(PageWriter pageWriter) {
        boolean hasResources = BarCode.getResources() != null;
        try {
            // Called before the length check and before any append, so the pattern built below
            // starts from this call.
            this.clearBits();
            // Only the length is checked here. A 13-character value keeps its last character as
            // the check digit without recomputing or verifying it.
            if (this.getValue().length() < 12 || this.getValue().length() > 13) {
                throw new InvalidValueBarCodeException(invalidLengthMessage);
            }
            pageWriter.setGraphicsMode();
            // The tag is opened only when the document carries one, and the same test at the end
            // closes it, so begin and end stay paired.
            if (pageWriter.getDocument().getTag() != null) {
                super.beginTaggedContent(pageWriter);
            }
            pageWriter.setFillColor(this.getColor());
            pageWriter.setTextDefaults();
            char[] digits;
            // A 12-character value is copied into a 13-slot array, and computeCheckDigit fills
            // slot 12.
            if (this.getValue().length() == 12) {
                digits = new char[this.getValue().length() + 1];
                System.arraycopy(this.getValue().toCharArray(), 0, digits, 0, this.getValue().toCharArray().length);
                this.computeCheckDigit(digits);
                if (!hasResources) {
                    digits = this.getValue().toCharArray();
                }
            } else {
                digits = this.getValue().toCharArray();
            }
            new HorizontalOffset(this.getX() + this.getXDimension() * 8.0f);
            float fontSize = this.getFontSize();
            this.getBarTop();
            this.getGuardTop();
            // Start guard of three modules (space, bar, space) as appended here.
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            // The leading digit is carried by the parity pattern of the left half.
            char c = digits[1];
            // Position 1 is always set A, so only positions 2 to 6 consult the five-entry parity
            // pattern.
            this.encodeSetA(c);
            ToggleOption[] parityPattern = this.getParityPattern();
            int index = 2;
            while (index < 7) {
                try {
                    // Pattern entry index − 2 covers positions 2 to 6. An entry whose getValue()
                    // is 0 selects set B; any other value selects set A.
                    boolean useSetB = parityPattern[index - 2].getValue() == 0;
                    if (useSetB) {
                        c = digits[index];
                        this.encodeSetB(c);
                    }
                    if (!useSetB || !hasResources) {
                        c = digits[index];
                        this.encodeSetA(c);
                    }
                } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
                    throw Ean13.passException(invalidValueBarCodeException);
                }
                ++index;
                if (!hasResources) break;
            }
            // Centre guard of five modules between the two halves.
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            // The right half, positions 7 to 12 including the check digit, always uses set C.
            index = 7;
            while (index < 13) {
                c = digits[index];
                this.encodeSetC(c);
                if (!hasResources) break;
                ++index;
            }
            // End guard. With seven modules per digit (the EAN standard) the width is 3 + 42 + 5 +
            // 42 + 3 = 95 modules, the 95 used for both images.
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            // First image: a single pixel row from getBitsWithGuardsFalse, placed at y +
            // getGuardTop() with height getGuardTop().
            BitSet guardsFalseBits = this.getBitsWithGuardsFalse();
            // Pixel width of each one-row image: pixelsPerXDimension pixels per module, 95
            // modules.
            int imageWidth = this.getPixelsPerXDimension() * 95;
            byte[] guardImageData = BarCode.getImageData(guardsFalseBits, this.getPixelsPerXDimension(), 1, 95, 1);
            // The symbol starts 8 x-dimensions right of x, leaving room for the leading digit
            // drawn at x; 8 + 95 = 103, the width getSymbolWidth reports.
            float guardLeft = this.getX() + this.getXDimension() * 8.0f;
            float guardY = this.getY() + this.getGuardTop();
            float guardWidth = this.getXDimension() * 95.0f;
            float guardHeight = this.getGuardTop();
            pageWriter.writeInlineImage(guardLeft, guardY, guardWidth, guardHeight, imageWidth, 1, guardImageData);
            // Second image, from getBitsWithGuardsTrue, covers the same 95-module span at y +
            // getBarTop() with height getBarTop().
            byte[] barImageData = BarCode.getImageData(this.getBitsWithGuardsTrue(), this.getPixelsPerXDimension(), 1, 95, 1);
            float barLeft = this.getX() + this.getXDimension() * 8.0f;
            float barY = this.getY() + this.getBarTop();
            float barWidth = this.getXDimension() * (float)95;
            float barHeight = this.getBarTop();
            pageWriter.writeInlineImage(barLeft, barY, barWidth, barHeight, imageWidth, 1, barImageData);
            // Text goes after both images, inside the same tagged block.
            this.drawDigits(pageWriter, digits, fontSize);
            // Graphics mode is restored before the tag closes, as it was when the tag opened.
            if (pageWriter.getDocument().getTag() != null) {
                pageWriter.setGraphicsMode();
                Tag.endTag(pageWriter);
            }
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean13.passException(invalidValueBarCodeException);
        }
    }

    /**
     * Writes three text runs at one baseline: the leading digit, then digits 1–6, then digits
     * 7–12.
     */
    private void drawDigits(PageWriter pageWriter, char[] digits, float fontSize) {
        pageWriter.setTextMode();
        float top = this.getTop();
        float left = this.getX();
        Font font = Font.getCourierBold();
        // The leading digit sits at x, outside the bars, at three quarters of the font size.
        pageWriter.setFont(font, 0.75f * fontSize);
        pageWriter.write_Tm(left, top);
        pageWriter.write_Tj_(digits, 0, 1, false);
        // 11 x-dimensions = the 8-module offset plus the 3-module start guard, so the left-half
        // text starts where its bars start.
        left = left + this.getXDimension() * 11.0f;
        Font font2 = Font.getCourierBold();
        pageWriter.setFont(font2, fontSize);
        pageWriter.write_Tm(left, top);
        pageWriter.write_Tj_(digits, 1, 6, false);
        // 11 + 46 puts the right-half text 57 x-dimensions from x, past the left half and the
        // centre guard.
        left = left + this.getXDimension() * 46.0f;
        pageWriter.write_Tm(left, top);
        pageWriter.write_Tj_(digits, 7, 6, false);
    }

    // Parity of the left-half digits, selected by the leading digit.
    private ToggleOption[] getParityPattern() {
        try {
            // Uses the raw value, whose first character is the leading digit for both accepted
            // lengths. '0' to '9' are chars 48 to 57, so % 16 maps them to 0 to 9; for example '5'
            // (53) selects case 5. Any other character falls to default, which returns the same
            // pattern as case 0.
            switch (this.getValue().charAt(0) % 16) {
                default: {
                    return new ToggleOption[]{ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND};
                }
                case 0: {
                    return new ToggleOption[]{ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND};
                }
                case 1: {
                    return new ToggleOption[]{ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST};
                }
                case 2: {
                    return new ToggleOption[]{ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST};
                }
                case 3: {
                    return new ToggleOption[]{ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND};
                }
                case 4: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST};
                }
                case 5: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST};
                }
                case 6: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND};
                }
                case 7: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST};
                }
                case 8: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND};
                }
                case 9: {
                    return new ToggleOption[]{ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND};
                }
            }
        } catch (InvalidValueBarCodeException invalidValueBarCodeException) {
            throw Ean13.passException(invalidValueBarCodeException);
        }
    }

    /**
     * 8 modules of leading-digit room plus the 95-module symbol.
     */
    @Override
    public float getSymbolWidth() {
        return this.getXDimension() * 103.0f;
    }

    /**
     * Returns its argument unchanged, so every catch that uses it rethrows the original exception
     * object.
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
                    mask = 248;
                    break;
                }
                case 0: {
                    mask = 95;
                    break;
                }
                case 1: {
                    mask = 161;
                    break;
                }
                case 2: {
                    mask = 246;
                    break;
                }
                case 3: {
                    mask = 190;
                    break;
                }
                case 4: {
                    mask = 40;
                    break;
                }
                case 5: {
                    mask = 219;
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
            chars[0] = (char)(chars[0] ^ 248);
        }
        return chars;
    }

    static {
        invalidLengthMessage = Ean13.decode(103, Ean13.prepareChars(""));
    }
}
