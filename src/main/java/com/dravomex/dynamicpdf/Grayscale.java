/*
 * Represents a gray color as one level from 0.0 for black to 1.0 for white, built from a float, a
 * byte or an int. It converts to RGB, writes itself to documents and operator streams, and appends
 * its text form to a buffer. The named shades are created on their first request and then reused.
 * A static block fills the shared strings array before any constructor or getter runs.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * A DeviceGray ColorSpace color. The gray level of the color is expressed as a floating point number between 0.0, for black, and 1.0, for white. 
 *
 */
public class Grayscale extends DeviceColor {
	/**
	 * Filled once by the static block: index 0 is the message for an out-of-range float, and index
	 * 1 is the text appended after the number in toStringBuffer.
	 */
	private final static String[] strings;
	private float grayLevel;
	/**
	 * These start null and are created by their init helpers on first use.
	 */
	private static Grayscale black;
	private static Grayscale lightGrey;
	private static Grayscale silver;
	private static Grayscale darkGray;
	private static Grayscale gray;
	private static Grayscale dimGray;
	private static Grayscale white;

	/**
	 * Creates a new Grayscale color.
	 * @param value a gray level byte, read as unsigned from 0, for black, to 255, for white. 
	 */
	public Grayscale(byte value) {
		// The byte is signed, so adding 256 recovers the unsigned value; for example, (byte)211 is
		// -45, becomes 211, and 211 / 255 gives about 0.827.
		this.grayLevel = (value < 0) ? (value + 256) : value;
		this.grayLevel /= 255;
	}

	/**
	 * Creates a new Grayscale color.
	 * @param grayLevel the gray level. Must be a value between 0.0, for black, and 1.0, for white.
	 */
	public Grayscale(float grayLevel) {
		try {
			// A NaN level fails both comparisons, so it is stored without an exception.
			if (grayLevel < 0 || grayLevel > 1) {
				throw new IllegalArgumentException(strings[0]);
			}
	
			this.grayLevel = grayLevel;
		} catch (IllegalArgumentException e) {
			// rethrow returns its argument, so the same exception propagates unchanged.
			throw rethrow(e);
		}
	}

	/**
	 * Creates a new Grayscale color.
	 * @param value a gray level between 0, for black, and 255, for white. 
	 */
	public Grayscale(int value) {
		// The cast keeps only the low 8 bits, so 0 to 255 map as expected, while 300 becomes 44.
		this((byte)value);
	}
	
	private static IllegalArgumentException rethrow(final IllegalArgumentException e) {
		return e;
	}

	/**
	 * Each char is XORed with the key and with a value chosen by its position modulo 7; the array
	 * is changed in place and the result is interned.
	 */
	private static String decrypt(int key, char[] chars) {
		int x;
		int length = chars.length;
		for(int i = 0; length > i; i++) {
			char c = chars[i];
			switch(i % 7) {
			case(0):
				x = 170;
				break;
			case(1):
				x = 153;
				break;
			case(2):
				x = 213;
				break;
			case(3):
				x = 254;
				break;
			case(4):
				x = 162;
				break;
			case(5):
				x = 186;
				break;
			default:
				x = 77;
				break;
			}
			chars[i] = (char)(c ^ key ^ x);
		}
		return new String(chars).intern();
	}

	static {
		// Cuts the literal into segments: the first length is the initial char, and each later
		// length is the char right after the previous segment. Each segment is decoded into the
		// next slot, and the loop stops once a segment ends at or past 43.
		String[] arrs = new String[2];
		int i = 0;
		char startArr = '(';
		int offset = -1;
		while (true) {
	        offset++;
			int endArr = startArr + offset;
			String x = Grayscale.decrypt(146, 
					Grayscale.toCharArray(""
					.substring(offset, endArr)));
	        
	        int next = i + 1;
	        arrs[i] = x;
	        
	        if (endArr >= 43) {
	           break;
	        }
	        startArr = ""
	                .charAt(endArr);
	        offset = endArr;
	        i = next;
	     }
		strings = arrs;
		black = null;
		lightGrey = null;
		silver = null;
		darkGray = null;
		gray = null;
		dimGray = null;
		white = null;
	}
	/**
	 * Only a single-char string gets this extra XOR before decrypt; longer strings pass through
	 * unchanged.
	 */
	private static char[] toCharArray(String string) {
		char[] chars = string.toCharArray();
		
		if(chars.length < 2) {
			chars[0] = (char)(0x4d ^ chars[0]);
		}
		
		return chars;
	}


	/**
	 * Each init helper builds its shade only while the field is null, and its getter then returns
	 * that field.
	 */
	private static void initBlack() {
		try {
			if(black == null) {
				black = new Grayscale(0);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initLightGrey() {
		try {
			if(lightGrey == null) {
				lightGrey = new Grayscale((byte)211);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initSilver() {
		try {
			if(silver == null) {
				silver = new Grayscale((byte)192);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initDarkGray() {
		try {
			if(darkGray == null) {
				darkGray = new Grayscale((byte)167);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initGray() {
		try {
			if(gray == null) {
				gray = new Grayscale((byte)190);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initDimGray() {
		try {
			if(dimGray == null) {
				dimGray = new Grayscale((byte)105);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}
	private static void initWhite() {
		try {
			if(white == null) {
				white = new Grayscale((byte)255);
			}
		} catch (IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	public static Grayscale getBlack() {
		initBlack();
		return black;
	}

	public static Grayscale getLightGrey() {
		initLightGrey();
		return lightGrey;
	}

	public static Grayscale getSilver() {
		initSilver();
		return silver;
	}

	public static Grayscale getDarkGray() {
		initDarkGray();
		return darkGray;
	}

	public static Grayscale getGray() {
		initGray();
		return gray;
	}

	public static Grayscale getDimGray() {
		initDimGray();
		return dimGray;
	}

	public static Grayscale getWhite() {
		initWhite();
		return white;
	}

	@Override
	public RgbColor toRgbColor() {
		// An equal level in all three channels gives the matching RGB gray.
		return new RgbColor(this.grayLevel, this.grayLevel, this.grayLevel);
	}

	@Override
	public void drawArray(DocumentWriter writer) {
		writer.writeArrayOpen();
		writer.writeNumberColor(this.grayLevel);
		writer.writeArrayClose();
	}

	@Override
	public void drawFill(OperatorWriter writer) {
		writer.write_g_(this);
	}

	@Override
	public void drawStroke(OperatorWriter writer) {
		writer.write_G(this);
	}

	@Override
	public boolean equals(Object obj) {
		try {
			if (obj instanceof Grayscale) {
				// This is an exact float comparison, and hashCode is derived from the same float,
				// so equal colors also hash equally.
				return this.getGrayLevel() == ((Grayscale) obj).getGrayLevel();
			}
			else {
				return false;
			}
		} catch(IllegalArgumentException e) {
			throw rethrow(e);
		}
	}

	@Override
	public ColorSpace getColorSpace() {
		return ColorSpace.getDeviceGray();
	}

	@Override
	public int getComponents() {
		return 1;
	}

	/**
	 * Gets the color's gray level. The level is expressed as a floating point number between 0.0, for black, and 1.0, for white. 
	 * @return the gray level.
	 */
	public float getGrayLevel() {
		return this.grayLevel;
	}

	@Override
	public int hashCode() {
		return new Float(grayLevel).hashCode();
	}

	@Override
	public void toStringBuffer(StringBuffer buffer) {
		// Appends the level as a number, followed by the suffix held in strings[1].
		this.appendNumber(buffer, this.grayLevel);
		buffer.append(strings[1]);
	}

}
