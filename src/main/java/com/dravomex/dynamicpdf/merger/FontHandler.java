package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Font;

import java.io.UnsupportedEncodingException;

/**
 * Base of the decoders that turn the text operands of a font of a source PDF into text.
 */
abstract class FontHandler {

	FontHandler() {
	}

	abstract char decodeByte(byte code);

	char decodeHexChar(String hex) throws Exception {
		return decodeByte((byte) Integer.parseInt(hex, 16));
	}

	String decodeText(TextRun run) {
		try {
			return decodeSegment(run);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new MergerException(e.toString());
		}
	}

	String decodeSegment(TextRun run) throws Exception {
		return readString(run);
	}

	String readString(TextRun run) {
		return decodeText(run.getText());
	}

	// Each character of the text stands for one byte of the font's encoding.
	String decodeText(String text) {
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
			sb.append(decodeByte((byte) text.charAt(i)));
		return sb.toString();
	}

	String decodeAltText(String text) {
		return decodeAltBytes(getBytes(text));
	}

	String decodeAltBytes(byte[] bytes) {
		try {
			return new String(bytes, "x-MacRoman");
		} catch (UnsupportedEncodingException e) {
			throw new MergerException(e.getMessage());
		}
	}

	String decodeSymbolText(String text) {
		return decodeSymbolBytes(getBytes(text));
	}

	String decodeSymbolBytes(byte[] bytes) {
		return new SymbolEncoding(getAlternateSymbolFontName()).mapBytesToString(bytes);
	}

	// Undoes the escapes of a literal string: \n, \r, \t, \b, \f, \ddd and escaped characters.
	byte[] decodeTwoByteString(byte[] bytes) {
		byte[] out = new byte[bytes.length];
		int n = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != '\\' || i + 1 == bytes.length) {
				out[n++] = bytes[i];
				continue;
			}
			byte c = bytes[++i];
			if (c >= '0' && c <= '7') {
				int value = 0;
				for (int k = 0; k < 3 && i < bytes.length && bytes[i] >= '0' && bytes[i] <= '7'; k++)
					value = value * 8 + bytes[i++] - '0';
				i--;
				out[n++] = (byte) value;
			} else {
				out[n++] = (byte) (c == 'n' ? 10 : c == 'r' ? 13 : c == 't' ? 9 : c == 'b' ? 8 : c == 'f' ? 12 : c);
			}
		}
		byte[] result = new byte[n];
		System.arraycopy(out, 0, result, 0, n);
		return result;
	}

	// Hex digits, two to a byte; white space is ignored and a last odd digit is followed by 0.
	byte[] decodeHex(byte[] hex) {
		byte[] out = new byte[hex.length / 2 + 1];
		int n = 0;
		int high = -1;
		for (int i = 0; i < hex.length; i++) {
			int digit = Character.digit((char) hex[i], 16);
			if (digit < 0)
				continue;
			if (high < 0) {
				high = digit;
			} else {
				out[n++] = (byte) (high << 4 | digit);
				high = -1;
			}
		}
		if (high >= 0)
			out[n++] = (byte) (high << 4);
		byte[] result = new byte[n];
		System.arraycopy(out, 0, result, 0, n);
		return result;
	}

	byte[] getBytes(String text) {
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) text.charAt(i);
		return bytes;
	}

	byte[] toBytes(String text) {
		return getBytes(text);
	}

	String getFontName() {
		return "WinAnsiEncoding";
	}

	String getAltName() {
		return "MacRomanEncoding";
	}

	String getSymbolFontName() {
		return "Symbol";
	}

	String getAlternateSymbolFontName() {
		return "ZapfDingbats";
	}

	boolean isSymbolic() {
		return false;
	}

	boolean isEncodingSet() {
		return false;
	}

	boolean isReference() {
		return false;
	}

	Font getFont() {
		return Font.getHelvetica();
	}
}
