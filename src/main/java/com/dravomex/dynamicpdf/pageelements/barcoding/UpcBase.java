/*
 * Builds the module patterns of short UPC-style add-on barcodes and writes them to a PDF page. A
 * shared BitSet and a write position, bitCount, act as a cursor: the append methods write one
 * module per step (true for bar, false for space) and advance it. The encodeSet methods turn one
 * digit character into a seven-module pattern through those appends. drawBarsFive and drawBarsTwo
 * reset the cursor, lay out a start pattern, the digits and their separators, then pass the bits
 * to getImageData and draw the result as an inline image. The drawText methods write the digits as
 * text, the getters from getFontSize down derive vertical positions from the X dimension and
 * height, and the later BitSet getters return copies with chosen indexes or ranges set true.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.FloatHolder;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/**
 * An abstract base class for UPC barcodes.
 */
public abstract class UpcBase extends BarCode {
	/**
	 * Error texts filled once by the static initializer. Index 0 is thrown by drawBarsFive for a
	 * wrong digit count, index 1 by encodeSetA, B and C, and index 2 by encodeSetD and E, both for
	 * a character outside '0' to '9'.
	 */
	private static final String[] messages;
	/**
	 * Pattern under construction: set bits are bars, clear bits are spaces. It is never cleared;
	 * moving bitCount back lets the next appends overwrite the old modules.
	 */
	private BitSet bits;
	/**
	 * Index of the next module to write, and after a draw the number of modules built; the loops
	 * in the getters stop here.
	 */
	private int bitCount;

	static {
		String[] lclMessages = new String[3];
		int index = 0;
		// Length of the first entry; each later length is read from the character just after the
		// previous entry.
		char length = '+';
		int start = -1;

		// each entry in the packed string is preceded by its length
		while (true) {
			start++;
			int end = length + start;
			String message = decryptString( 138, toChars( "".substring( start, end ) ) );
			lclMessages[index++] = message;

			// The loop ends once an entry reaches offset 102; only three slots exist, so the
			// packed data must yield no more than three entries.
			if (end >= 102) {
				break;
			}

			length = "".charAt( end );
			start = end;
		}

		messages = lclMessages;
	}
	
	/**
	 * Equivalent to the scaled constructor with a scale of 1, giving height 72 and X dimension 1.
	 * The BitSet starts with room for 100 modules and grows if more are set.
	 */
	protected UpcBase(String value, float x, float y) {
		super( value, x, y, 72, 1 );
		bits = new BitSet( 100 );
		bitCount = 0;
	}
	
	/**
	 * Creates a new UpcBase object.
	 * @param value The UPC value.
	 * @param x The x coordinate in points where the element will be displayed on the page.
	 * @param y The y coordinate in points where the element will be displayed on the page.
	 * @param height The scale of the barcode; the height is 72 times this value and the X dimension this value.
	 */
	protected UpcBase(String value, float x, float y, float height) {
		// Scale 2, for example, gives height 144 and X dimension 2, the same values setScale would
		// set.
		super( value, x, y, height * 72, height * 1 );
		bits = new BitSet( 100 );
		bitCount = 0;
	}

	/**
	 * Subtracts '0' (48) from each of the first five characters, weights them 3, 9, 3, 9, 3 and
	 * keeps the last digit of the sum. For "52495": 15 + 18 + 12 + 81 + 15 = 141, giving 1.
	 * Non-digits are not rejected here, but the encode calls that follow throw for them.
	 */
	private int checksum(char[] chars) {
		return (((chars[0] - 48) * 3 + (chars[1] - 48) * 9) + (chars[2] - 48) * 3 + (chars[3] - 48) * 9 + (chars[4] - 48) * 3) % 10;
	}

	/**
	 * XORs each character in place with chr and with one of seven fixed values chosen by its
	 * position modulo 7, so the eighth character reuses the first value. The result is interned,
	 * so equal texts share one String instance.
	 */
	private static String decryptString(int chr, char[] cArray) {
		int i;

		for (int ix = 0; cArray.length > ix; ix++) {
			switch (ix % 7) {
			case 0:
				i = 144;
				break;
			case 1:
				i = 59;
				break;
			case 2:
				i = 170;
				break;
			case 3:
				i = 132;
				break;
			case 4:
				i = 121;
				break;
			case 5:
				i = 54;
				break;
			default:
				i = 141;
				break;
			}

			cArray[ix] = (char)(cArray[ix] ^ chr ^ i);
		}

		return new String(cArray).intern();
	}

	/**
	 * Returns the string's characters; a one-character input has that character XORed with 141
	 * first.
	 */
	private static char[] toChars(String inputString) {
		char[] cArray = inputString.toCharArray();

		if (cArray.length < 2) {
			cArray[0] = (char)(cArray[0] ^ 141);
		}

		return cArray;
	}

	/**
	 * Returns its argument unchanged, so each throw rethrow(e) in the catch blocks passes the same
	 * exception object on to the caller.
	 */
	private static InvalidValueBarCodeException rethrow(
			InvalidValueBarCodeException exception) {
		return exception;
	}

	/**
	 * Appends seven modules for a digit character '0' (48) to '9' (57) as bar, space, bar and
	 * space run lengths; '0' gives 3, 2, 1, 1. Every pattern sums to seven, which the fixed 47 and
	 * 20 module widths in the draw methods depend on. Any other character throws with messages[1].
	 */
	void encodeSetA(char cID) {
		Resource[] resources = BarCode.getResources();

		try {
			switch (cID) {
			case 48:
				appendBars( 3 );
				appendSpaces( 2 );
				appendBars( 1 );
				appendSpaces( 1 );
				break;

			case 49:
				appendBars( 2 );
				appendSpaces( 2 );
				appendBars( 2 );
				appendSpaces( 1 );
				break;

			case 50:
				appendBars( 2 );
				appendSpaces( 1 );
				appendBars( 2 );
				appendSpaces( 2 );
				break;

			case 51:
				appendBars( 1 );
				appendSpaces( 4 );
				appendBars( 1 );
				appendSpaces( 1 );
				break;

			case 52:
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 3 );
				appendSpaces( 2 );
				break;

			case 53:
				appendBars( 1 );
				appendSpaces( 2 );
				appendBars( 3 );
				appendSpaces( 1 );
				break;

			case 54:
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 4 );
				break;

			case 55:
				appendBars( 1 );
				appendSpaces( 3 );
				appendBars( 1 );
				appendSpaces( 2 );
				break;

			case 56:
				appendBars( 1 );
				appendSpaces( 2 );
				appendBars( 1 );
				appendSpaces( 3 );
				break;

			case 57:
				appendBars( 3 );
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 2 );
				break;

			default:
				throw new InvalidValueBarCodeException( messages[1] );
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}
	}

	/**
	 * Writes count clear bits at the cursor, advancing bitCount by one per module written.
	 */
	void appendSpaces(int count) {
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < count; ix ++ )
		{
			bits.set( bitCount, false );
			bitCount ++;
			
			if( resources == null ) break;
		}
	}

	/**
	 * Checks the length before anything is written, so a bad array leaves the bits untouched.
	 * After the reset the layout is a four-module start, then five seven-module digits with a
	 * two-module bar and space separator between each pair: 4 + 35 + 8 = 47 modules, the width
	 * hard-coded below.
	 */
	void drawBarsFive(PageWriter stm, char[] digits, float posX) {
		Resource[] resources = BarCode.getResources();
		
		try {
			if( digits.length != 5 )
			{
				throw new InvalidValueBarCodeException( messages[0] );
			}
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}

		// Graphics mode must be set before the image is written; the cursor then restarts at zero
		// so this draw overwrites the previous pattern.
		stm.setGraphicsMode();
		bitCount = 0;

		FloatHolder xPosition = new FloatHolder( posX );
		float barsOriginY = getBarsOrigin();
		float barBottom = getBarBottom();

		try {
			// Start pattern: one space, one bar, two spaces.
			appendSpacesTrailing( 1 );
			appendBars( 1 );
			appendSpacesTrailing( 2 );

			// The checksum chooses which digits use set E and which use set D; checksum 1, as for
			// "52495", gives E, D, E, D, D. Every branch encodes all five digits, so a non-digit
			// anywhere throws from encodeSetD or encodeSetE.
			switch( checksum( digits ))
			{
			case 0:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 1:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 2:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 3:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[4] );
				break;

			case 4:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 5:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 6:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[4] );
				break;

			case 7:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[4] );
				break;

			case 8:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[4] );
				break;

			default:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[2] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[3] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[4] );
				break;
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}

		// Both widths count 47 modules: the pixel width is 47 times the pixels per module, and the
		// point width below is 47 times the X dimension.
		int widthPx = getPixelsPerXDimension() * 47;
		byte[] data = getImageData( this.bits, getPixelsPerXDimension(), 1, 47, 1 );

		// Placed at posX with a vertical position of getBarsOrigin plus getBarBottom; at scale 1
		// and height 72 that is y + 8.64 + 54.72 = y + 63.36, and 54.72 is passed again as the
		// fourth argument.
		stm.writeInlineImage(
				xPosition.value,
				barsOriginY + getBarBottom(),
				getXDimension() * 47,
				barBottom,
				widthPx,
				1,
				data );
	}

	/**
	 * Bars-first table whose patterns are encodeSetC's read in reverse; '0' gives runs 1, 1, 2, 3.
	 * encodeSetE uses the same run lengths.
	 */
	void encodeSetB(char cID) {
		Resource[] resources = BarCode.getResources();
		
		try {
			switch (cID) {
			case 48:
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 2 );
				appendSpaces( 3 );
				break;

			case 49:
				appendBars( 1 );
				appendSpaces( 2 );
				appendBars( 2 );
				appendSpaces( 2 );
				break;

			case 50:
				appendBars( 2 );
				appendSpaces( 2 );
				appendBars( 1 );
				appendSpaces( 2 );
				break;

			case 51:
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 4 );
				appendSpaces( 1 );
				break;

			case 52:
				appendBars( 2 );
				appendSpaces( 3 );
				appendBars( 1 );
				appendSpaces( 1 );
				break;

			case 53:
				appendBars( 1 );
				appendSpaces( 3 );
				appendBars( 2 );
				appendSpaces( 1 );
				break;

			case 54:
				appendBars( 4 );
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 1 );
				break;

			case 55:
				appendBars( 2 );
				appendSpaces( 1 );
				appendBars( 3 );
				appendSpaces( 1 );
				break;

			case 56:
				appendBars( 3 );
				appendSpaces( 1 );
				appendBars( 2 );
				appendSpaces( 1 );
				break;

			case 57:
				appendBars( 2 );
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 3 );
				break;

			default:
				throw new InvalidValueBarCodeException( messages[1] );
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}
	}

	/**
	 * Writes the first five characters of digits in Courier Bold at getFontSize, starting at posX
	 * on the getTextBaseline line; digits must hold at least five characters.
	 */
	void drawTextFive(PageWriter stm, char[] digits, float posX) {
		stm.setTextMode();
		stm.setFont( Font.getCourierBold(), getFontSize() );
		stm.write_Tm( posX, getTextBaseline() );
		stm.write_Tj_( digits, 0, 5, false );
	}

	/**
	 * Starts with spaces, and each pattern is the module-by-module complement of encodeSetA's for
	 * the same digit: '0' is 0001101 against 1110010.
	 */
	void encodeSetC(char cID) {
		Resource[] resources = BarCode.getResources();
		
		try {
			switch (cID) {
			case 48:
				appendSpaces( 3 );
				appendBars( 2 );
				appendSpaces( 1 );
				appendBars( 1 );
				break;

			case 49:
				appendSpaces( 2 );
				appendBars( 2 );
				appendSpaces( 2 );
				appendBars( 1 );
				break;

			case 50:
				appendSpaces( 2 );
				appendBars( 1 );
				appendSpaces( 2 );
				appendBars( 2 );
				break;

			case 51:
				appendSpaces( 1 );
				appendBars( 4 );
				appendSpaces( 1 );
				appendBars( 1 );
				break;

			case 52:
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 3 );
				appendBars( 2 );
				break;

			case 53:
				appendSpaces( 1 );
				appendBars( 2 );
				appendSpaces( 3 );
				appendBars( 1 );
				break;

			case 54:
				appendSpaces( 1 );
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 4 );
				break;

			case 55:
				appendSpaces( 1 );
				appendBars( 3 );
				appendSpaces( 1 );
				appendBars( 2 );
				break;

			case 56:
				appendSpaces( 1 );
				appendBars( 2 );
				appendSpaces( 1 );
				appendBars( 3 );
				break;

			case 57:
				appendSpaces( 3 );
				appendBars( 1 );
				appendSpaces( 1 );
				appendBars( 2 );
				break;

			default:
				throw new InvalidValueBarCodeException( messages[1] );
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}
	}

	/**
	 * Writes count set bits at the cursor, one bar module each, advancing bitCount.
	 */
	void appendBars(int count) {
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < count; ix ++  )
		{
			bits.set( bitCount, true );
			bitCount ++;
			
			if( resources == null ) break;
		}
	}

	/**
	 * Two-digit counterpart of drawBarsFive: the start pattern, one digit, a bar and space
	 * separator, then the second digit, giving 4 + 7 + 2 + 7 = 20 modules. There is no length
	 * check; digits needs at least two characters, and any further ones are ignored.
	 */
	void drawBarsTwo(PageWriter stm, char[] digits, float posX) {
		stm.setGraphicsMode();
		bitCount = 0;

		Resource[] resources = BarCode.getResources();
		
		FloatHolder xPosition = new FloatHolder( posX );
		float barsOriginY = getBarsOrigin();
		float barBottom = getBarBottom();

		try {
			appendSpacesTrailing( 1 );
			appendBars( 1 );
			appendSpacesTrailing( 2 );

			// Parity comes from the two-digit value modulo 4; "34" gives 34 % 4 = 2, so the first
			// digit uses set E and the second uses set D.
			switch(((digits[0] - 48) * 10 + digits[1] - 48) % 4)
			{
			case 0:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				break;

			case 1:
				encodeSetD( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				break;

			case 2:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetD( digits[1] );
				break;

			default:
				encodeSetE( digits[0] );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				encodeSetE( digits[1] );
				break;
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}

		// The pixel width is fixed at 20 modules, while the point width below uses bitCount, which
		// is also 20 after the appends above.
		int widthPx = getPixelsPerXDimension() * 20;
		byte[] data = getImageData( this.bits, getPixelsPerXDimension(), 1, this.bitCount, 1 );

		stm.writeInlineImage(
				xPosition.value,
				barsOriginY + getBarBottom(),
				getXDimension() * bitCount,
				barBottom,
				widthPx,
				1,
				data );
	}

	/**
	 * Same run lengths as encodeSetA, with spaces written through appendSpacesTrailing; it is
	 * paired with encodeSetE in both draw methods. Non-digit characters throw with messages[2].
	 */
	void encodeSetD(char cID) {
		Resource[] resources = BarCode.getResources();
		
		try {
			switch (cID) {
			case 48:
				appendBars( 3 );
				appendSpacesTrailing( 2 );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				break;

			case 49:
				appendBars( 2 );
				appendSpacesTrailing( 2 );
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				break;

			case 50:
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				appendBars( 2 );
				appendSpacesTrailing( 2 );
				break;

			case 51:
				appendBars( 1 );
				appendSpacesTrailing( 4 );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				break;

			case 52:
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				appendBars( 3 );
				appendSpacesTrailing( 2 );
				break;

			case 53:
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				appendBars( 3 );
				appendSpacesTrailing( 1 );
				break;

			case 54:
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				appendBars( 1 );
				appendSpacesTrailing( 4 );
				break;

			case 55:
				appendBars( 1 );
				appendSpacesTrailing( 3 );
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				break;

			case 56:
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				appendBars( 1 );
				appendSpacesTrailing( 3 );
				break;

			case 57:
				appendBars( 3 );
				appendSpacesTrailing( 1 );
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				break;

			default:
				throw new InvalidValueBarCodeException( messages[2] );
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}
	}

	/**
	 * Same effect as appendSpaces: count clear bits at the cursor.
	 */
	void appendSpacesTrailing(int count) {
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < count; ix ++  )
		{
			bits.set( bitCount, false );
			bitCount ++;
			
			if( resources == null ) break;
		}
	}

	/**
	 * Two-character version of drawTextFive, with the same font, size and start position.
	 */
	void drawTextTwo(PageWriter stm, char[] digits, float posX) {
		stm.setTextMode();
		stm.setFont( Font.getCourierBold(), getFontSize() );
		stm.write_Tm( posX, getTextBaseline() );
		stm.write_Tj_( digits, 0, 2, false );
	}

	/**
	 * Same run lengths as encodeSetB; non-digit characters throw with messages[2].
	 */
	void encodeSetE(char cID) {
		Resource[] resources = BarCode.getResources();
		
		try {
			switch (cID) {
			case 48:
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				appendBars( 2 );
				appendSpacesTrailing( 3 );
				break;

			case 49:
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				appendBars( 2 );
				appendSpacesTrailing( 2 );
				break;

			case 50:
				appendBars( 2 );
				appendSpacesTrailing( 2 );
				appendBars( 1 );
				appendSpacesTrailing( 2 );
				break;

			case 51:
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				appendBars( 4 );
				appendSpacesTrailing( 1 );
				break;

			case 52:
				appendBars( 2 );
				appendSpacesTrailing( 3 );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				break;

			case 53:
				appendBars( 1 );
				appendSpacesTrailing( 3 );
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				break;

			case 54:
				appendBars( 4 );
				appendSpacesTrailing( 1 );
				appendBars( 1 );
				appendSpacesTrailing( 1 );
				break;

			case 55:
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				appendBars( 3 );
				appendSpacesTrailing( 1 );
				break;

			case 56:
				appendBars( 3 );
				appendSpacesTrailing( 1 );
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				break;

			case 57:
				appendBars( 2 );
				appendSpacesTrailing( 1 );
				appendBars( 1 );
				appendSpacesTrailing( 3 );
				break;

			default:
				throw new InvalidValueBarCodeException( messages[2] );
			} /* end switch */
		}
		catch( InvalidValueBarCodeException ibce )
		{
			throw rethrow( ibce );
		}
	}

	/**
	 * 12 points at scale 1; the getters below scale from this same unit of 12 times the X
	 * dimension.
	 */
	float getFontSize() {
		return getXDimension() * 12;
	}

	float getTop() {
		return getY() + getHeight();
	}

	/**
	 * At scale 1 the baseline is 12 × 0.64 = 7.68 points above y.
	 */
	float getTextBaseline() {
		return getY() + (getXDimension() * 12 * 0.64f);
	}

	/**
	 * 12 × 0.75 = 9 points at scale 1.
	 */
	float getDigitSpacing() {
		return getXDimension() * 12 * 0.75f;
	}

	/**
	 * A length taken from getHeight rather than an absolute y: at scale 1, 72 − 8.64 = 63.36.
	 */
	float getBarTop() {
		return getHeight() - (getXDimension() * 12 * 0.72f);
	}

	/**
	 * At scale 1, 72 − 4.32 = 67.68, half as far below the height as getBarTop.
	 */
	float getGuardTop() {
		return getHeight() - (getXDimension() * 12 * 0.36f);
	}

	/**
	 * Another 8.64 below getBarTop at scale 1, giving 54.72; the draw methods use it both as an
	 * offset added to getBarsOrigin and as the image's fourth argument.
	 */
	float getBarBottom() {
		return getBarTop() - (getXDimension() * 12 * 0.72f);
	}

	/**
	 * y + 8.64 at scale 1, just above the 7.68 text baseline.
	 */
	float getBarsOrigin() {
		return getY() + (getXDimension() * 12 * 0.72f);
	}

	/**
	 * Rewinds the cursor only; the old bits stay until overwritten, and getters that loop to
	 * bitCount then see no modules.
	 */
	void clearBits() {
		bitCount = 0;
	}

	/**
	 * Builds a copy of bitCount modules in which indexes 0, 2, 46, 48, 92 and 94 keep the stored
	 * value and every other index is set true; the continue skips the set-true for those six.
	 */
	BitSet getBitsWithGuardsFalse() {
		BitSet bits = new BitSet( bitCount );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 46 || ix == 48 || ix == 92 || ix == 94 )
				{
					bits.set( ix, this.bits.get( ix ) );

					if( resources != null ) continue; 
				}

				bits.set( ix, true );
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

	/**
	 * Opposite selection: the same six indexes are set true, and all other indexes copy the stored
	 * bits.
	 */
	BitSet getBitsWithGuardsTrue() {
		BitSet bits = new BitSet( bitCount );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 46 || ix == 48 || ix == 92 || ix == 94 )
				{
					bits.set( ix, true );

					if( resources != null ) continue; 
				}

				bits.set( ix, this.bits.get( ix ) );
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

	/**
	 * Sets the scale of the barcode object; the height becomes 72 times the
	 * value and the X dimension becomes the value.
	 */
	public void setScale(float value) {
		// Height and X dimension change together, so every derived position rescales; scale 0.5
		// gives height 36 and X dimension 0.5.
		setHeight( 72 * value );
		setXDimension( value) ;
	}

	/**
	 * Like getBitsWithGuardsFalse, but keeps the stored values at 0, 2, 32, 34, 64 and 66 and sets
	 * the rest true.
	 */
	BitSet getInvertedGuardBits() {
		BitSet bits = new BitSet( bitCount );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 32 || ix == 34 || ix == 64 || ix == 66 )
				{
					bits.set( ix, this.bits.get( ix ) );

					if( resources != null ) continue; 
				}

				bits.set( ix, true );
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

	/**
	 * Sets 0, 2, 32, 34, 64 and 66 true and copies the stored value at every other index below
	 * bitCount.
	 */
	BitSet getGuardBits() {
		BitSet bits = new BitSet( bitCount );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 32 || ix == 34 || ix == 64 || ix == 66 )
				{
					bits.set( ix, true );

					if( resources != null ) continue; 
				}

				bits.set( ix, this.bits.get( ix ) );
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

	/**
	 * Copies stored modules in 0–9, 45–49 and from 85 up to bitCount, and sets 10–44 and 50–84
	 * true. The ranges below 85 are fixed and do not depend on bitCount.
	 */
	BitSet getFullBits() {
		// bitCount * 47 is only an initial size hint; BitSet grows as bits are set.
		BitSet bits = new BitSet( bitCount * 47 );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < 10; ix ++ )
		{
			bits.set( ix, this.bits.get( ix ) );

			if( resources == null ) break; 
		}

		for( int ix = 10; ix < 45; ix ++ )
		{
			bits.set( ix, true );

			if( resources == null ) break; 
		}

		for( int ix = 45; ix < 50; ix ++ )
		{
			bits.set( ix, this.bits.get( ix ) );

			if( resources == null ) break; 
		}

		for( int ix = 50; ix < 85; ix ++ )
		{
			bits.set( ix, true );

			if( resources == null ) break; 
		}

		for( int ix = 85; ix < bitCount; ix ++ )
		{
			bits.set( ix, this.bits.get( ix ) );

			if( resources == null ) break; 
		}

		return bits;
	}

	/**
	 * Complement selection of getFullBits: 0–9, 45–49 and 85 up to bitCount are set true, while
	 * 10–44 and 50–84 are copied.
	 */
	BitSet getFullBitsInverted() {
		BitSet bits = new BitSet( bitCount * 47 );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < 10; ix ++ )
		{
			bits.set( ix, true );

			if( resources == null ) break; 
		}

		for( int ix = 10; ix < 45; ix ++ )
		{
			bits.set( ix, this.bits.get( ix ) );

			if( resources == null ) break; 
		}

		for( int ix = 45; ix < 50; ix ++ )
		{
			bits.set( ix, true );

			if( resources == null ) break; 
		}

		for( int ix = 50; ix < 85; ix ++ )
		{
			bits.set( ix, this.bits.get( ix ) );

			if( resources == null ) break; 
		}

		for( int ix = 85; ix < bitCount; ix ++ )
		{
			bits.set( ix, true );

			if( resources == null ) break; 
		}

		return bits;
	}

	/**
	 * Keeps the stored values at 0, 2, 46, 48 and 50 and sets every other index below bitCount
	 * true.
	 */
	BitSet getSupplementBits() {
		BitSet bits = new BitSet( bitCount * 47 );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 46 || ix == 48 || ix == 50 )
				{
					bits.set( ix, this.bits.get( ix ) );

					if( resources != null ) continue; 
				}

				bits.set( ix, true );
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

	/**
	 * Sets 0, 2, 46, 48 and 50 true and copies the stored value everywhere else below bitCount.
	 */
	BitSet getSupplementBitsInverted() {
		BitSet bits = new BitSet( bitCount * 47 );
		Resource[] resources = BarCode.getResources();
		
		for( int ix = 0; ix < bitCount; ix ++ )
		{
			try {
				if( ix == 0 || ix == 2 || ix == 46 || ix == 48 || ix == 50 )
				{
					bits.set( ix, true );

					if( resources != null ) continue; 
				}

				bits.set( ix, this.bits.get( ix ));
			}
			catch( InvalidValueBarCodeException ibce )
			{
				throw rethrow( ibce );
			}
		}
		
		return bits;
	}

}
