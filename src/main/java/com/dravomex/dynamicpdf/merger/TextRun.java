package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.pageelements.InheritableBoolean;

/**
 * The operand of one text-showing operator of a page, with the text state it was shown in.
 */
class TextRun {
	private String fontKey;
	private float fontSize;
	private String rawValue;
	private boolean hex;
	private boolean twoByte;
	private float position;
	private boolean relative;
	private float lineOffset;
	private InheritableBoolean newLine;
	private MergedContent content;
	private byte[] bytes;

	// rawValue holds the string as written, without its delimiters; lineOffset is
	// Float.MIN_VALUE when the run does not move to a new line.
	TextRun(String fontKey, float fontSize, String rawValue, boolean hex, boolean twoByte, float position,
			boolean relative, float lineOffset, InheritableBoolean newLine, MergedContent content) {
		this.fontKey = fontKey;
		this.fontSize = fontSize;
		this.rawValue = rawValue;
		this.hex = hex;
		this.twoByte = twoByte;
		this.position = position;
		this.relative = relative;
		this.lineOffset = lineOffset;
		this.newLine = newLine;
		this.content = content;
	}

	String getText() {
		return rawValue;
	}

	String getRawValue() {
		return rawValue;
	}

	String getRawData() {
		return rawValue;
	}

	byte[] getBytes() {
		if (bytes == null) {
			bytes = new byte[rawValue.length()];
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) rawValue.charAt(i);
		}
		return bytes;
	}

	void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	boolean isHex() {
		return hex;
	}

	boolean isHexEncoded() {
		return hex;
	}

	boolean isTwoByte() {
		return twoByte;
	}

	String getFontKey() {
		return fontKey;
	}

	float getFontSize() {
		return fontSize;
	}

	float getPosition() {
		return position;
	}

	boolean isRelative() {
		return relative;
	}

	boolean hasLineOffset() {
		return lineOffset != Float.MIN_VALUE;
	}

	float getLineOffset() {
		return lineOffset;
	}

	InheritableBoolean getNewLine() {
		return newLine;
	}

	MergedContent getContent() {
		return content;
	}
}
