/*
 * Describes a named spot ink with a CMYK alternate colour. draw writes it as an indirect object
 * holding an array: a fixed colour-space name, the ink name, the alternate's colour space, and a
 * dictionary of fixed entries that ends with the alternate colour's components. Content streams
 * refer to the ink through drawName, which registers it with the page's colour-space resources,
 * and through drawColorSpace, which writes only the fixed name.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;

public class SpotColorInk extends ColorSpace {

	private String inkName;
	private CmykColor alternateColor;
	private static final String spaceSubstitute = decodeString(38,
			toDecodeChars(""));
	private static byte[] colorSpaceKey = new byte[] {};
	private static byte[] rangeKey = new byte[] {};
	private static byte[] tintTransformKey = new byte[] {};
	private static byte[] componentCountKey = new byte[] {};
	private static byte[] decodeKey = new byte[] { 67, 48 };
	private static byte[] separationKey = new byte[] { 67, 49 };

	private static String decodeString(int mask, char[] decodeData) {
		char decoded;

		for (int decodePosition = 0; (decodePosition < (int) decodeData.length); decodeData[decodePosition++] = decoded) {
			char ch = decodeData[decodePosition];
			int key;
			switch (decodePosition % 7) {
			case 0:
				key = 253;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 172;
				break;
			case 3:
				key = 222;
				break;
			case 4:
				key = 100;
				break;
			case 5:
				key = 121;
				break;
			default:
				key = 255;
			}
			decoded = (char) (ch ^ (key ^ mask));
		}
		return new String(decodeData).intern();
	}

	private static char[] toDecodeChars(String decodeData) {
		char decodeArray[] = decodeData.toCharArray();
		if (decodeArray.length < 2) {
			decodeArray[0] ^= 255;
		}

		return decodeArray;
	}

	/**
	 * Creates a new instance of SpotColorInk
	 * 
	 * @param inkName
	 *            Name for spot color space
	 * @param alternateColor
	 *            Color for use as the alternate real color.
	 */
	public SpotColorInk(String inkName, CmykColor alternateColor) {
		// Neither argument is checked here; both must be non-null by the time draw runs, because
		// draw dereferences them.
		this.inkName = inkName;
		this.alternateColor = alternateColor;
	}

	@Override
	public void draw(DocumentWriter streamWriter) {
		streamWriter.writeBeginObject();
		streamWriter.writeArrayOpen();
		streamWriter.writeName(colorSpaceKey);
		// Whitespace ends a PDF name token, so each space in the ink name is replaced by a fixed
		// substitute string before it is written.
		streamWriter.writeName(this.inkName.replaceAll(" ", spaceSubstitute));
		// Only the alternate's colour-space name is written here, not a full object.
		this.alternateColor.getColorSpace().drawColorSpace(streamWriter);
		streamWriter.writeDictionaryOpen();
		streamWriter.writeName(componentCountKey);
		streamWriter.writeNumber(2);
		streamWriter.writeName((byte) 78);
		streamWriter.writeNumber1();
		streamWriter.writeName(tintTransformKey);
		streamWriter.writeArrayOpen();
		streamWriter.writeNumber0();
		streamWriter.writeNumber1();
		streamWriter.writeArrayClose();
		streamWriter.writeName(rangeKey);
		// Four 0-to-1 pairs, one for each component of the CMYK alternate.
		streamWriter.writeArrayOpen();
		streamWriter.writeNumber0();
		streamWriter.writeNumber1();
		streamWriter.writeNumber0();
		streamWriter.writeNumber1();
		streamWriter.writeNumber0();
		streamWriter.writeNumber1();
		streamWriter.writeNumber0();
		streamWriter.writeNumber1();
		streamWriter.writeArrayClose();
		streamWriter.writeName(decodeKey);
		// Four zeros, again one value for each CMYK component.
		streamWriter.writeArrayOpen();
		streamWriter.writeNumber0();
		streamWriter.writeNumber0();
		streamWriter.writeNumber0();
		streamWriter.writeNumber0();
		streamWriter.writeArrayClose();
		streamWriter.writeName(separationKey);
		// The alternate colour writes its own component values as the last entry before the
		// dictionary and array close.
		this.alternateColor.drawArray(streamWriter);
		streamWriter.writeDictionaryClose();
		streamWriter.writeArrayClose();
		streamWriter.writeEndObject();
	}

	@Override
	public void drawColorSpace(DocumentWriter streamWriter) {
		streamWriter.writeName(colorSpaceKey);
	}

	@Override
	public void drawName(PageWriter streamWriter) {
		// Adds this ink to the colour spaces of the resources the page writer is building, so the
		// page can refer to it.
		streamWriter.getResources().getColorSpaces().add(this, streamWriter);
	}

	/**
	 * Gets the alternate cmyk color.
	 */
	public CmykColor getAlternateColor() {
		return this.alternateColor;
	}

	/**
	 * Gets the name of the spot color.
	 */
	public String getName() {
		return this.inkName;
	}

}
