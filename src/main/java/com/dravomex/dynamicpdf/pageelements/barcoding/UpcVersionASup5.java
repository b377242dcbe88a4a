/*
 * Draws a UPC-A symbol with a five-character supplement to its right. Constructors either take the
 * supplement separately or split it off the last five characters of the value, then hand the rest
 * to UpcVersionA. Drawing checks the supplement length first, lets the superclass draw the base
 * symbol, then places the supplement bars and text at fixed offsets that getSymbolWidth covers.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionASup5 extends UpcVersionA {
    private static final String lengthError = decrypt3(233, toChars3(""));
    private String supplementalValue;

    public UpcVersionASup5(final String s, final float n, final float n2) {
        this(s, n, n2, 1.0f);
    }
    
    public UpcVersionASup5(final String s, final float n, final float n2, final float n3) {
        // Takes the last five characters as the supplement, so "12345678901212345" yields main
        // "123456789012" and supplement "12345"; a value shorter than five characters makes
        // substring throw.
        this(s.substring(0, s.length() - 5), s.substring(s.length() - 5), n, n2, n3);
    }
    
    public UpcVersionASup5(final String s, final String s2, final float n, final float n2) {
        this(s, s2, n, n2, 1.0f);
    }
    
    public UpcVersionASup5(final String s, final String supplementalValue, final float n, final float n2, final float n3) {
        super(s, n, n2, n3);
        this.supplementalValue = supplementalValue;
    }
    
    @Override
    protected void drawBarCode(final PageWriter pageWriter) {
        try {
            // The check runs before the base symbol is drawn, so a bad supplement leaves the page
            // untouched; a null supplement fails here with NullPointerException.
            if (this.supplementalValue.length() != 5) {
                throw new InvalidValueBarCodeException(lengthError);
            }
        }
        catch (InvalidValueBarCodeException ex) {
            throw rethrow4(ex);
        }
        final char[] charArray = this.supplementalValue.toCharArray();
        super.drawBarCode(pageWriter);
        // Bars start at 113 X-dimensions, the same offset as the two-character variant, and the
        // digits start 12 further on, at 125.
        super.drawBarsFive(pageWriter, charArray, this.getX() + 113.0f * this.getXDimension());
        super.drawTextFive(pageWriter, charArray, this.getX() + 125.0f * this.getXDimension());
    }
    
    public String getSupplementalValue() {
        return this.supplementalValue;
    }
    
    @Override
    public float getSymbolWidth() {
        return 160.0f * this.getXDimension();
    }
    
    public void setSupplementalValue(final String supplementalValue) {
        // Not validated here; the length is enforced only when drawBarCode runs.
        this.supplementalValue = supplementalValue;
    }

	// XORs each char with a position-dependent key combined with the seed.
	private static String decrypt3(int cseed, char[] mask) {
		int i = 0, slen = mask.length;
		while(slen>i){
			int k = i % 7;
			mask[i] = (char) (mask[i] ^ ((k==0?25:k==1?165:k==2?122:k==3?202:k==4?35:k==5?55:117) ^ cseed));
			i++;
		}
		return new String(mask).intern();
	}
	
	private static char[] toChars3(String s) {
		char[] fromString = s.toCharArray();
		if(fromString.length<2)
			fromString[0] ^= 0x75;
		return fromString;
	}
	
	// Hands the exception back unchanged so the caller can rethrow it.
	private static InvalidValueBarCodeException rethrow4(InvalidValueBarCodeException e) {
		return e;
	}
}
