/*
 * Encodes a seven- or eight-character UPC-E value into bars and draws it with its human-readable
 * characters. drawBarCode validates the length and fills in a missing eighth character with
 * computeCheckDigit. It then picks a six-entry parity pattern from the first and eighth characters
 * with parityPattern, and encodes characters 1 to 6 into the inherited bit buffer using set A or
 * set B for each entry. The bits are written as two inline images, from getSupplementBits and
 * getSupplementBitsInverted, after which drawHumanReadable prints the characters. Failures surface
 * as InvalidValueBarCodeException, using messages unpacked once in the static initializer.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.XCoordinate;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

public class UpcVersionE extends UpcBase {
    /**
     * Index 0 is thrown for a first character other than '0' or '1', index 1 from the check-digit
     * switch's default case, and index 2 for a value length outside 7 to 8.
     */
    private static final String[] errorMessages;

    // Unpacks the length-prefixed message table.
    static {
        String[] messages = new String[3];
        int index = 0;
        // Each entry's length is the numeric value of a prefix char: the first length is this
        // constant, and each later one is read from the char just past the previous entry.
        char length = '7';
        int start = -1;
        while (true) {
            // On later passes this skips the prefix char read at end; on the first pass it only
            // moves start from -1 to 0, because the first length comes from the constant.
            start++;
            int end = length + start;
            String message = decrypt(112,
                    toChars4(""
                    .substring(start, end)));
            int next = index + 1;
            messages[index] = message;
            // Unpacking stops once an entry ends at or beyond offset 184, after which the array is
            // published.
            if (end >= 184) {
                break;
            }
            length = ""
                    .charAt(end);
            start = end;
            index = next;
        }
        errorMessages = messages;
    }
    
    public UpcVersionE(final String s, final float n, final float n2) {
        super(s, n, n2);
    }
    
    public UpcVersionE(final String s, final float n, final float n2, final float n3) {
        super(s, n, n2, n3);
    }
    
    // Writes the check digit into array[7], based on the UPC-A expansion selected by array[6].
    private void computeCheckDigit(final char[] array) {
        // n2 holds the weighted sum of array[0..2] with weights 3, 1 and 3; each case then adds
        // array[3..6] with the weights their places in the expanded number give them.
        final int n = (array[0] - '0') * 3;
        final Resource[] resources = BarCode.getResources();
        final int n2 = n + (array[1] - '0') + (array[2] - '0') * 3;
        int n3 = 0;
        Label_0220: {
            switch (array[6]) {
                case '0':
                case '1':
                case '2': {
                    // Example: "0123452" gives n2 = 0 + 1 + 6 = 7 and n3 = 7 + 2 + 9 + 4 + 15 =
                    // 37, which leads to check character '3'.
                    n3 = n2 + (array[6] - '0') + (array[3] - '0') * 3 + (array[4] - '0') + (array[5] - '0') * 3;
                    if (resources != null) {
                        break Label_0220;
                    }
                }
                case '3': {
                    n3 = n2 + (array[3] - '0') + (array[4] - '0') + (array[5] - '0') * 3;
                    if (resources != null) {
                        break Label_0220;
                    }
                }
                case '4': {
                    n3 = n2 + (array[3] - '0') + (array[4] - '0') * 3 + (array[5] - '0') * 3;
                    if (resources != null) {
                        break Label_0220;
                    }
                }
                case '5':
                case '6':
                case '7':
                case '8':
                case '9': {
                    // Example: "0123456" gives n2 = 7 and n3 = 7 + 3 + 12 + 5 + 18 = 45.
                    n3 = n2 + (array[3] - '0') + (array[4] - '0') * 3 + (array[5] - '0') + (array[6] - '0') * 3;
                    if (resources != null) {
                        break Label_0220;
                    }
                }
                // A seventh character that is not a digit lands here and throws errorMessages[1].
                default: {
                    try {
                        throw new InvalidValueBarCodeException(UpcVersionE.errorMessages[1]);
                    }
                    catch (InvalidValueBarCodeException ex) {
                        throw rethrow5(ex);
                    }
                }
            }
        }
        try {
            // 58 is the code of ':', one past '9', so the result is '0' plus (10 - n3 % 10). A sum
            // of 45 gives 58 - 5 = 53, which is '5'. A sum ending in 0 gives ':', so it is mapped
            // back to '0'.
            array[7] = (char)(58 - n3 % 10);
            if (array[7] == ':') {
                array[7] = '0';
            }
        }
        catch (InvalidValueBarCodeException ex2) {
            throw rethrow5(ex2);
        }
    }
    
    // Hands the exception back unchanged so the caller can rethrow it.
    private static InvalidValueBarCodeException rethrow5(InvalidValueBarCodeException e) {
		return e;
	}

	// XORs each char with a position-dependent key combined with the seed.
	private static String decrypt(int cseed, char[] mask) {
		int i = 0, slen = mask.length;
		while(slen>i){
			int k = i % 7;
			mask[i] = (char) (mask[i] ^ (cseed ^ (k==0?176:k==1?203:k==2?208:k==3?40:k==4?3:k==5?148:238)));
			i++;
		}
		return new String(mask).intern();
	}
	
	private static char[] toChars4(String s) {
		char[] fromString = s.toCharArray();
		if(fromString.length<2)
			fromString[0] ^= 0xee;
		return fromString;
	}

	// Chooses the parity pattern from the number system digit and the check digit.
	private ToggleOption[] parityPattern(final char[] array) {
        try {
            Label_0972: {
                Label_0913: {
                    // Each returned pattern has six entries, one for each of array[1] to array[6].
                    // A first character of '0' selects from this table by the check character
                    // array[7]; any other first character goes on to the '1' table or to the
                    // error.
                    if (array[0] != '0') {
                        break Label_0913;
                    }
                    try {
                        switch (array[7]) {
                            case '0': {
                                // Check character '0' jumps past both tables to the shared return
                                // at the end.
                                break Label_0972;
                            }
                            case '1': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND };
                            }
                            case '2': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND };
                            }
                            case '3': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST };
                            }
                            case '4': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND };
                            }
                            case '5': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND };
                            }
                            case '6': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST };
                            }
                            case '7': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND };
                            }
                            case '8': {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST };
                            }
                            // Check character '9', or any other character not listed, takes this
                            // pattern.
                            default: {
                                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST };
                            }
                        }
                    }
                    catch (InvalidValueBarCodeException ex2) {
                        throw rethrow5(ex2);
                    }
                }
                try {
                    if (array[0] != '1') {
                        // A first character other than '0' or '1' is rejected before any pattern
                        // is chosen.
                        throw new InvalidValueBarCodeException(UpcVersionE.errorMessages[0]);
                    }
                    // Each pattern here swaps FIRST and SECOND element by element relative to the
                    // '0' table's pattern for the same check character. For example, '1' gives
                    // SECOND, SECOND, FIRST, SECOND, FIRST, FIRST here against FIRST, FIRST,
                    // SECOND, FIRST, SECOND, SECOND there.
                    switch (array[7]) {
                        default: {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND };
                        }
                        case '0': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST };
                        }
                        case '1': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST };
                        }
                        case '2': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST };
                        }
                        case '3': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND };
                        }
                        case '4': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST };
                        }
                        case '5': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.FIRST };
                        }
                        case '6': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND };
                        }
                        case '7': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST };
                        }
                        case '8': {
                            return new ToggleOption[] { ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND };
                        }
                    }
                }
                catch (InvalidValueBarCodeException ex2) {
                    throw rethrow5(ex2);
                }
            }
            try {
                // Reached only through the break for first character '0' with check character '0'.
                return new ToggleOption[] { ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.FIRST, ToggleOption.SECOND, ToggleOption.SECOND, ToggleOption.SECOND };
            }
            catch (InvalidValueBarCodeException ex) {
                throw rethrow5(ex);
            }
        }
        catch (InvalidValueBarCodeException ex3) {
            throw rethrow5(ex3);
        }
    }
    
    /**
     * Prints array[0] and array[7] at three quarters of size n and array[1..6] at full size, all
     * in Courier Bold on the line at getTop; array must hold at least eight characters.
     */
    private void drawHumanReadable(final PageWriter pageWriter, final char[] array, final float n) {
        pageWriter.setTextMode();
        final float top = this.getTop();
        float n2 = this.getX();
        pageWriter.setFont(Font.getCourierBold(), n * 0.75f);
        pageWriter.write_Tm(n2, top);
        // The first character sits at getX, in the 8 X-dimensions that drawBarCode leaves before
        // the bars.
        pageWriter.write_Tj_(array, 0, 1, false);
        // The six middle characters start 11 X-dimensions in, and the last character 50 past that,
        // at 61, still inside the 66-wide symbol.
        n2 += this.getXDimension() * 11.0f;
        pageWriter.setFont(Font.getCourierBold(), n);
        pageWriter.write_Tm(n2, top);
        pageWriter.write_Tj_(array, 1, 6, false);
        // The smaller size must be set again, because the full size set above would otherwise
        // carry over to the last character.
        pageWriter.setFont(Font.getCourierBold(), n * 0.75f);
        pageWriter.write_Tm(n2 + this.getXDimension() * 50.0f, top);
        pageWriter.write_Tj_(array, 7, 1, false);
    }
    
    @Override
    protected void drawBarCode(final PageWriter pageWriter) {
        final Resource[] resources = BarCode.getResources();
        try {
            try {
                // Called before any append or encode below, whose bits getSupplementBits later
                // supplies to the images.
                this.clearBits();
                // Only lengths 7 and 8 pass; any other length throws errorMessages[2] before
                // anything is written to the page.
                if (this.getValue().length() < 7 || this.getValue().length() > 8) {
                    throw new InvalidValueBarCodeException(UpcVersionE.errorMessages[2]);
                }
            }
            catch (InvalidValueBarCodeException ex) {
                throw rethrow5(ex);
            }
            try {
                pageWriter.setGraphicsMode();
                // For tagged documents the drawing is wrapped in a tag, which is closed at the end
                // of this method after the text.
                if (pageWriter.getDocument().getTag() != null) {
                    super.beginTaggedContent(pageWriter);
                }
            }
            catch (InvalidValueBarCodeException ex2) {
                throw rethrow5(ex2);
            }
            pageWriter.setFillColor(this.getColor());
            pageWriter.setTextDefaults();
            char[] array;
            // A seven-character value is copied into an eight-slot array so computeCheckDigit can
            // write slot 7. An eight-character value is used as given, and its last character is
            // taken as the check character without being recomputed.
            if (this.getValue().length() == 7) {
                array = new char[this.getValue().length() + 1];
                System.arraycopy(this.getValue().toCharArray(), 0, array, 0, this.getValue().toCharArray().length);
                this.computeCheckDigit(array);
                if (resources == null) {
                    array = this.getValue().toCharArray();
                }
            }
            else {
                array = this.getValue().toCharArray();
            }
            new XCoordinate(this.getX() + 8.0f * this.getXDimension());
            final float fontSize = this.getFontSize();
            this.getBarTop();
            this.getGuardTop();
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            // The pattern depends on array[7], so it can only be chosen once the check character
            // is in place.
            final ToggleOption[] parityPattern = this.parityPattern(array);
            int n = 1;
            while (n < 7) {
                try {
                    encode: {
                        // Entry n-1 governs character n: a getValue() of 1 encodes with set A, and
                        // any other value with set B.
                        if (parityPattern[n - 1].getValue() == 1) {
                            this.encodeSetA(array[n]);
                            if (resources != null) {
                                break encode;
                            }
                        }
                        this.encodeSetB(array[n]);
                    }
                }
                catch (InvalidValueBarCodeException ex5) {
                    throw rethrow5(ex5);
                }
                ++n;
                if (resources != null) {
                    continue;
                }
                break;
            }
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            this.appendBars(1);
            this.appendSpaces(1);
            final BitSet supplementBits = this.getSupplementBits();
            // The image is 51 columns wide, each widened to getPixelsPerXDimension pixels; for
            // example, 3 pixels per X-dimension gives a 153-pixel-wide, one-row image stretched
            // over 51 X-dimensions.
            final int n2 = this.getPixelsPerXDimension() * 51;
            final byte[] imageData = BarCode.createImageData(supplementBits, this.getPixelsPerXDimension(), 1, 51, 1);
            // Drawn at guard height from getY + getGuardTop, starting 8 X-dimensions right of getX
            // so the first character fits before it.
            pageWriter.writeInlineImage(this.getX() + 8.0f * this.getXDimension(), this.getY() + this.getGuardTop(), this.getXDimension() * 51.0f, this.getGuardTop(), n2, 1, imageData);
            final byte[] invertedImageData = BarCode.createImageData(this.getSupplementBitsInverted(), this.getPixelsPerXDimension(), 1, 51, 1);
            try {
                // The inverted bits cover the same horizontal span, at bar height from getY +
                // getBarTop.
                pageWriter.writeInlineImage(this.getX() + 8.0f * this.getXDimension(), this.getY() + this.getBarTop(), this.getXDimension() * 51.0f, this.getBarTop(), n2, 1, invertedImageData);
                this.drawHumanReadable(pageWriter, array, fontSize);
                if (pageWriter.getDocument().getTag() != null) {
                    // drawHumanReadable leaves the writer in text mode, so graphics mode is
                    // restored before the tag is ended.
                    pageWriter.setGraphicsMode();
                    Tag.endTag(pageWriter);
                }
            }
            catch (InvalidValueBarCodeException ex6) {
                throw rethrow5(ex6);
            }
        }
        catch (InvalidValueBarCodeException ex7) {
            throw rethrow5(ex7);
        }
    }
    
    @Override
    public float getSymbolWidth() {
        // 66 X-dimensions: 8 before the bars for the first character, 51 of bars, and 7 after
        // them, where the last character is printed at 61.
        return 66.0f * this.getXDimension();
    }
}
