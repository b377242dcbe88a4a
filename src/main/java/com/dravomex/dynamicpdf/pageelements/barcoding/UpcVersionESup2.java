/*
 * Draws a UPC-E symbol with a two-character supplement to its right. Constructors either take the
 * supplement separately or split it off the last two characters of the value, then pass the rest
 * to UpcVersionE. Drawing checks the supplement length first, lets UpcVersionE draw the base
 * symbol, then places the supplement bars and text at fixed offsets within the width
 * getSymbolWidth reports.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionESup2 extends UpcVersionE {
    private static final String lengthError = decrypt4(194, toChars5(""));
    private String supplementalValue;

    public UpcVersionESup2(final String s, final float n, final float n2) {
        this(s, n, n2, 1.0f);
    }
    
    public UpcVersionESup2(final String s, final float n, final float n2, final float n3) {
        // Takes the last two characters as the supplement, so "1234567012" yields main "12345670"
        // and supplement "12"; a value shorter than two characters makes substring throw.
        this(s.substring(0, s.length() - 2), s.substring(s.length() - 2), n, n2, n3);
    }
    
    public UpcVersionESup2(final String s, final String s2, final float n, final float n2) {
        this(s, s2, n, n2, 1.0f);
    }
    
    public UpcVersionESup2(final String s, final String supplementalValue, final float n, final float n2, final float n3) {
        super(s, n, n2, n3);
        this.supplementalValue = supplementalValue;
    }
    
    @Override
    protected void drawBarCode(final PageWriter pageWriter) {
        try {
            // The check runs before the base symbol is drawn, so a bad supplement leaves the page
            // untouched; a null supplement fails with NullPointerException.
            if (this.supplementalValue.length() != 2) {
                throw new InvalidValueBarCodeException(lengthError);
            }
        }
        catch (InvalidValueBarCodeException ex) {
            throw rethrow6(ex);
        }
        final char[] charArray = this.supplementalValue.toCharArray();
        super.drawBarCode(pageWriter);
        // Bars start 70 X-dimensions past getX, 4 beyond the 66 that UpcVersionE reports as its
        // width, and the digits start 7 further on, at 77.
        super.drawBarsTwo(pageWriter, charArray, this.getX() + 70.0f * this.getXDimension());
        super.drawTextTwo(pageWriter, charArray, this.getX() + 77.0f * this.getXDimension());
    }
    
    public String getSupplementalValue() {
        return this.supplementalValue;
    }
    
    @Override
    public float getSymbolWidth() {
        return 90.0f * this.getXDimension();
    }
    
    public void setSupplementalValue(final String supplementalValue) {
        this.supplementalValue = supplementalValue;
    }

	// XORs each char with a position-dependent key combined with the seed.
	private static String decrypt4(int cseed, char[] mask) {
		int i = 0, slen = mask.length;
		while(slen>i){
			int k = i % 7;
			mask[i] = (char) (mask[i] ^ ((k==0?145:k==1?242:k==2?41:k==3?118:k==4?43:k==5?160:97) ^ cseed));
			i++;
		}
		return new String(mask).intern();
	}
	
	private static char[] toChars5(String s) {
		char[] fromString = s.toCharArray();
		if(fromString.length<2)
			fromString[0] ^= 0x61;
		return fromString;
	}
	
	// Hands the exception back unchanged so the caller can rethrow it.
	private static InvalidValueBarCodeException rethrow6(InvalidValueBarCodeException e) {
		return e;
	}
}
