/*
 * Draws a UPC-A bar code of 12 digits as two inline images plus the digits in Courier Bold.
 * drawBarCode accepts a value of 11 or 12 characters and, for 11, computes the twelfth as a check
 * digit. It then builds a 95-module bit pattern through the inherited append and encode helpers:
 * start guard, left digits with set A, middle guard, right digits with set C, stop guard. The
 * pattern is drawn once at guard height and once at bar height, followed by the digits in four
 * groups. Tagged-content markers wrap the output when the document has a tag, and other lengths
 * raise InvalidValueBarCodeException.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.HorizontalOffset;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

public class UpcVersionA extends UpcBase
{
    /**
     * Built once at class load with key 220 and used as the message for values of the wrong
     * length.
     */
    private static final String errorMessage = decrypt(220, toKeyChars("")); 
    public UpcVersionA(String s, float x, float y)
	{
        super(s, x , y);		
	}

	public UpcVersionA(String s, float x, float y, float xDimension)
	{
	    super(s, x , y , xDimension);
	}
		
    @Override
    protected void drawBarCode(PageWriter pageWriter)
    {   
        Resource[] resources = BarCode.getResources();
        try
        {
            // Runs before any append or encode call, so the pattern read later through getFullBits
            // is built only from this draw.
            clearBits();
            // Only the length is tested here: 11 or 12 characters proceed, and any other length,
            // including an empty value, reaches the throw.
            if((getValue().length() >= 11) && (getValue().length() <= 12))
            {
                pageWriter.setGraphicsMode();
                // The same test guards Tag.writeTagEnd at the end; both must change together, or
                // the tagged-content begin and end will not pair.
                if(pageWriter.getDocument().getTag() != null)
                {
                    super.beginTaggedContent(pageWriter);
                }
                pageWriter.setFillColor(getColor());
                pageWriter.setTextDefaults();
                char[] numericKeys = null;
                // codeStartPos shifts the two middle text groups past the first digit. codeLength
                // is the gap, in x-dimensions, between getX and the first bar, and leaves room for
                // the leading digit's text.
                int codeStartPos = 1;
                int codeLength = 8;
                // If 11 characters are provided, compute the 12th (check) character
                if(getValue().length() == 11)
                {
                    // Twelve slots: the 11 given characters are copied into 0 to 10, and
                    // computeCheckDigit writes slot 11.
                    numericKeys = new char[(getValue().length() + 1)];
                    System.arraycopy(getValue().toCharArray(), 0, numericKeys, 0, getValue().toCharArray().length);
                    computeCheckDigit(numericKeys);
                    if(resources == null)
                    {
                        numericKeys = getValue().toCharArray();
                    }
                }
                else
                {
                    // A supplied twelfth character is drawn as given and is not recomputed.
                    numericKeys = getValue().toCharArray();
                }
                new HorizontalOffset(getX() + (codeLength * getXDimension()));
                float codeFontSize = getFontSize();
                getBarTop();
                getGuardTop();
                // Start guard
                appendSpaces(1);
                appendBars(1);
                appendSpaces(1);
                // Left
                encodeSetA(numericKeys[0]);
                for(int i = 1; i < 6; i++)
                {
                    encodeSetA(numericKeys[i]);
                    if(resources == null)
                    {
                        break;
                    }
                }
                // Middle guard
                appendBars(1);
                appendSpaces(1);
                appendBars(1);
                appendSpaces(1);
                appendBars(1);
                // Right
                for(int i = 6; i < 11; i++)
                {
                    encodeSetC(numericKeys[i]);
                    if(resources == null)
                    {
                        break;
                    }
                }
                encodeSetC(numericKeys[11]);
                // Stop Guard
                appendSpaces(1);
                appendBars(1);
                appendSpaces(1);                
                // Despite its name, this is the total image width in pixels: 95 modules times the
                // pixels per module, e.g. 2 pixels per module gives 190.
                int pixelsPerXDimension = 95 * getPixelsPerXDimension();
                // Two one-row images are built from the same 95-module pattern: this one from
                // getFullBits, drawn at guard height, and the next from getFullBitsInverted, drawn
                // at bar height, both starting codeLength x-dimensions right of getX.
                byte[] imageData = BarCode.createImageData(getFullBits(), getPixelsPerXDimension(), 1, 95, 1);
                // Guards
                pageWriter.writeInlineImage(getX() + (codeLength * getXDimension()), getY() + getGuardTop(), (95 * getXDimension()), getGuardTop(), pixelsPerXDimension, 1, imageData);
                // Bars
                imageData = BarCode.createImageData(getFullBitsInverted(), getPixelsPerXDimension(), 1, 95, 1);
                pageWriter.writeInlineImage(getX() + (codeLength * getXDimension()), getY() + getBarTop(), (95 * getXDimension()), getBarTop(), pixelsPerXDimension, 1, imageData);
                // Text
                pageWriter.setTextMode();
                float codeTopLocation = getTop();
                float codeFontKernOffset = getX();
                Font codeFont = Font.getCourierBold();
                // The four text groups sit at getX, then +18, +39 and +48 x-dimensions, so with an
                // x-dimension of 1 they start at 0, 18, 57 and 105. They cover character offsets
                // 0, 1 to 5, 6 to 10 and 11; the outer single digits use 75% of the font size.
                pageWriter.setFont(codeFont, codeFontSize * 0.75f);
                pageWriter.write_Tm(codeFontKernOffset, codeTopLocation);
                pageWriter.write_Tj_(numericKeys, 0, 1, false);
                codeFontKernOffset = codeFontKernOffset + (getXDimension() * 18f);
                pageWriter.setFont(Font.getCourierBold(), codeFontSize);
                pageWriter.write_Tm(codeFontKernOffset, codeTopLocation);
                pageWriter.write_Tj_(numericKeys, (0 + codeStartPos), (5), false);
                codeFontKernOffset = codeFontKernOffset + (getXDimension() * 39f);
                pageWriter.write_Tm(codeFontKernOffset, codeTopLocation);
                pageWriter.write_Tj_(numericKeys, (5 + codeStartPos), (5), false);
                codeFontKernOffset = codeFontKernOffset + (getXDimension() * 48f);
                pageWriter.setFont(Font.getCourierBold(), codeFontSize * 0.75f);
                pageWriter.write_Tm(codeFontKernOffset, codeTopLocation);
                pageWriter.write_Tj_(numericKeys, (10 + codeStartPos), (1), false);
                if(pageWriter.getDocument().getTag() != null)
                {
                    pageWriter.setGraphicsMode();
                    Tag.writeTagEnd(pageWriter);
                }
            }
            else
            {
                throw new InvalidValueBarCodeException(errorMessage);
            }
        }
        catch(InvalidValueBarCodeException invalidValueBarCodeException)
        {
            // passThrough returns its argument, so the same exception instance is rethrown
            // unchanged.
            throw passThrough(invalidValueBarCodeException);
        }
    }
    
    /**
     * Same in-place XOR scheme as the other transforms in this package, but with its own seven
     * per-position constants; the initial 3 is always overwritten, because cases 0 to 6 cover
     * every index mod 7.
     */
    private static String decrypt(int k, char[] a)
    {
        int loop = a.length;
        for(int i = 0; loop > i; i++)
        {
            char c = a[i];
            int magic = 3;
            switch(i % 7)
            {
                case 0:
                {
                    magic = 33;
                    break;
                }
                    
                case 1:
                {
                    magic = 185;
                    break;
                }
                    
                case 2:
                {
                    magic = 107;
                    break;
                }
                
                case 3:
                {
                    magic = 3;
                    break;
                }
                case 4:
                {
                    magic = 42;
                    break;
                }
                
                case 5:
                {
                    magic = 28;
                    break;
                }
                case 6:
                {
                    magic = 10;
                    break;
                }
            }
            c = (char)(c ^ (char)(magic ^ k));
            a[i] = c;
        }
        return (new String(a)).intern();
    }   
    
    /**
     * Only a one-character key is altered, with its char XOR-ed with 0x0a; longer keys are
     * returned as a plain copy.
     */
    private static char[] toKeyChars(String key) 
    {
        char[] mask = key.toCharArray();
        if (mask.length < 2) 
        {
            mask[0] = (char)((int)mask[0] ^ 0x0a);
        }
        return mask;
    }

    /**
     * <b>Method Override</b><p/>
     * Return the width of the UPC Version A bar code
     * @return the width of the bar code
     */
    @Override
    public float getSymbolWidth()
    {
        // 110 x-dimensions: 8 before the bars for the leading digit, the 95 bar modules, and 7
        // after them, where the trailing digit is written at offset 105. An x-dimension of 2 gives
        // 220.
        float width;
        width = 110 * getXDimension();
        return (float)width;
    }
    
    /**
     * Weights the digits at even indexes by 3 and those at odd indexes by 1 over the first 11
     * slots, then writes 10 minus the sum mod 10 into the last slot. For 03600029145, the even
     * digits 0+6+0+2+1+5 = 14 give 42, and the odd digits 3+0+0+9+4 give 16. The sum 58 leaves 8,
     * so the check digit is 2.
     */
    private void computeCheckDigit(char[] numericKeys) 
    {
        Resource[] resources = BarCode.getResources();
        int sum = 0;
        int d = 0;
        int i = 0;
        // Loop through first 11 characters.
        while(i < numericKeys.length - 1) 
        {
            if(i % 2 == 0) 
            {
                sum += (numericKeys[i] - '0') * 3;
                if(resources == null) 
                {
                    sum += numericKeys[i] - '0';
                }
            }
            else
            {
                sum += numericKeys[i] - '0';
            }
            i++;
            if(resources == null)
            {
                break;
            }
        }
        
        try
        {    
            d = 10 - (sum % 10); // Compute the Check Digit. d is the result.
            numericKeys[i] = (char)(d + '0'); // Append Check Digit to DataString.
            if(numericKeys[i] == ':') // When the sum is a multiple of 10 the digit would be 10 (':'), so substitute a 0 (zero)
            {
                numericKeys[i] = (char)('0');
            }
        }
        catch(InvalidValueBarCodeException invalidValueBarCodeException)
        {
            throw passThrough(invalidValueBarCodeException);
        }
    }
    private static InvalidValueBarCodeException passThrough(InvalidValueBarCodeException x)
    {
        return x;
    }
}
