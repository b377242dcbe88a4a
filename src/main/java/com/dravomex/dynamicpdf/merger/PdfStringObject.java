/*
 * Parses one PDF string token from a shared byte buffer, either a literal in parentheses or a hex
 * string in angle brackets, and decodes it only when asked. The constructor merely scans for the
 * token's end and records offsets. getBytes decodes through decodeLiteral or decodeHex, decrypts
 * when the security handler allows it, and caches the result, which getText turns into a String.
 * draw either copies the original token bytes or, when source or output has security, writes the
 * decoded bytes. getRawBytes decodes afresh on each call, without decryption or caching.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A class representing a PDF String object
 */
public class PdfStringObject extends MergedContent {
	
	private String text;
	private byte[] rawBytes;
	private SecurityHandler2 security;
	/**
	 * startOffset is the opening delimiter, endOffset is one past the closing delimiter, and
	 * contentStart is where skipWhiteSpace lands after endOffset.
	 */
	private int startOffset;
	private int endOffset;
	private int contentStart;
	private boolean decoded;
	/** Whether this is a hexadecimal string or not */
	private boolean hex = false;

	private static final String charset = decodeString(123, stringToChars(""));

	
	PdfStringObject(SecurityHandler2 securityHandler, byte[] data, int offset) {
		super(data);
		this.security = securityHandler;
		startOffset = offset;
		// Byte 60 is '<', so the token is a hex string; otherwise it is treated as a literal.
		hex = data[offset] == 60;
		int endPos;
		if(hex){
			endPos = offset + 1;
			// Scans to the closing '>' (62) and steps past it; Math.min clamps when none is found.
			// For "<4142>" at offset 0, endPos stops at 5 and endOffset becomes 6.
			while(endPos < data.length && data[endPos] != 62)
				endPos++;
			endPos++;
			endOffset = Math.min(endPos, data.length);
			contentStart = skipWhiteSpace(endOffset);
			return;
		}
		else{
			// Parentheses nest, so a depth count finds the matching ')'; a backslash (0x5c) skips
			// the next byte so escaped parentheses are not counted. "(a(b)c)" goes through depths
			// 1, 2, 1, 0.
			int openingBrackets = 1;
			endPos = offset + 1;
			while(openingBrackets > 0 && endPos < data.length){
				if(data[endPos] == 0x5c)
					endPos++;
				else if(data[endPos] == 0x28)
					openingBrackets++;
				else if(data[endPos] == 0x29)
					openingBrackets--;
				endPos++;
			}
			endOffset = Math.min(endPos, data.length);
			contentStart = skipWhiteSpace(endOffset);
			return;
		}
	}
	private byte combineHexDigits(byte a, byte b)
    {
		// The first digit is the high nibble: '4' and '1' give 0x41.
		return (byte) (hexDigitValue(a) << 4 | hexDigitValue(b));
    }

	private static String decodeString(int key, char[] chars) {
		int length = chars.length;
		for (int index = 0; index < length; index++) {
			int mask;
			switch (index % 7) {
			case 0: mask = 87; break;
			case 1: mask = 181; break;
			case 2: mask = 204; break;
			case 3: mask = 152; break;
			case 4: mask = 45; break;
			case 5: mask = 216; break;
			default: mask = 236; break;
			}
			chars[index] = (char) (chars[index] ^ (mask ^ key));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xec;
		}
		return chars;
	}
	
	/**
	 * Returns the start offset
	 */
	@Override
	public int getStartOffset(){
		return startOffset;
	}
	
	/**
	 * Returns the end offset
	 */
	@Override
	public int getEndOffset(){
		// Returning contentStart makes callers resume after the whitespace that follows the token.
		return contentStart;
	}
	
	/**
	 * Returns the object type
	 */
	@Override
	public PdfObjectType getType() {
		return PdfObjectType.STRINGOBJECT;
	}
	
	/**
	 * Write the element
	 *
	 * @param objectWriter
	 */
	@Override
	public void draw(DocumentWriter objectWriter){
		if(isWritable()){
			// Encrypted input or secured output needs the decoded bytes re-encoded by the writer;
			// otherwise the token is copied verbatim.
			if(security.isEncrypted() || (objectWriter.getDocument().getSecurity() != null)){
				objectWriter.writeText(getBytes());
				return;
			}
			objectWriter.writeTextRawWithoutEncryption(getData(), startOffset, endOffset - startOffset);	
		}
	}
	
	/**
	 * Returns the decoded text of the string.
	 * 
	 * @return String the decoded string
	 */
	public String getText() {
		if (decoded) 
			return text;
		
		// This fills the same cache that getBytes uses, so decryption happens at most once.
		rawBytes = getBytes();
		boolean utf16be = false;
		final int l = rawBytes.length;
		// A leading FE FF byte order mark selects charset for the bytes after it; any other bytes
		// go to ByteDecoder.
		if (l > 1) {   // Checking for the UTF-16BE Byte Order Marker (BOM)
			final int a = rawBytes[0] & 0xFF;
			final int b = rawBytes[1] & 0xFF;
			utf16be = (a == 0xFE) && (b == 0xFF);
		}

		if (utf16be) {
			try {
				text = new String(rawBytes, 2, rawBytes.length - 2, charset);
				
			} catch (final Exception e) {
				// On failure text keeps its previous value, yet decoded is still set below.
				e.printStackTrace(System.err);
			}
		} else {
			text = ByteDecoder.decode(rawBytes);
		}
		decoded = true;
		return text;
	}
	
	/**
	 * Get the bytes for a String Object
	 *
	 * @return The StringObject's bytes
	 */
	public byte[] getBytes() {
		if (rawBytes == null) {			
			// Byte 40 is '(', a literal string.
			if(getData()[startOffset] == 40){
				rawBytes = decodeLiteral();
			}
			else{
				rawBytes = decodeHex();
			}		
			
			if (security.isEncrypted() && security.getTrailer().getEncryptionInfo() != null
					&& !security.getTrailer().getEncryptionInfo().isDecryptionDisabled()) {
				security.decrypt(rawBytes, 0, rawBytes.length);
			}
		}
		return rawBytes;
	}
	
	public byte[] getRawBytes() {
		byte[] bytes;
		if(getData()[startOffset] == 40){
			bytes = decodeLiteral();
		}
		else{
			bytes = decodeHex();
		}
		return bytes;
	}
	
	/**
	 * Return the integer value for hex digit 
	 * 
	 * @param b the hex digit
	 * @return integer value for the hex digit
	 */
	private int hexDigitValue (byte b) {
		int u = unsignedValue(b);
		// No range check is done: 'f' gives 10 + 5 = 15, 'B' gives 11.
		if (u <= '9') return u - '0';
		else if (u <= 'F') return 10 + (u - 'A');
		else return 10 + (u - 'a');
	}
	
	/**
	 *
	 * @param b the byte
	 * @return unsigned byte value
	 */
	private int unsignedValue(byte b) {
		int i = b;
		if (i < 0)
			i += 256;

		return i;
	}	
	

	
	private byte[] decodeLiteral(){
		// Each input byte yields at most one output byte, so this buffer always fits; it is
		// trimmed to byteIndex at the end.
		byte[] bytes = new byte[ (endOffset - startOffset - 1) * 2 ];
		int byteIndex = 0;
		int pos = startOffset+1;
		boolean escape = false;
		int numOpenBrackets = 1;
		while(numOpenBrackets > 0 && pos < endOffset){
			if(escape){
				switch (getData()[pos]) {
				case 0x5c: //escaped backslash
				case 0x29://)
				case 0x28://(
					bytes[byteIndex++] = getData()[pos++];
					escape = false;
					break;
				case 'n':
					bytes[byteIndex++] = 10;
					pos++;
					escape = false;
					break;
				case 'r':
					bytes[byteIndex++] = 13;
					pos++;
					escape = false;
					break;
				case 'b':
					bytes[byteIndex++] = (char) 0x08;
					pos++;
					escape = false;
					break;
				case 'f':
					bytes[byteIndex++] = (char) 0x0C;
					pos++;
					escape = false;
					break;
				case 't':
					bytes[byteIndex++] = 9;
					pos++;
					escape = false;
					break;
				case 0x0D:
					//Do nothing escaped carriage return is ignored
					pos++;
					escape = false;
					break;
				default:
					escape = false;
					//Handle octal
					if((getData()[pos] >= '0') && (getData()[pos] <= '9')){
						//Handle escaped octal
						int octal = 0;
						// Up to three octal digits are read: "\101" gives 1*64 + 0*8 + 1 = 65.
						octal = octal + (unsignedValue(getData()[pos++]) - 48);
						if(pos < endOffset && (unsignedValue(getData()[pos]) >= 48) && (unsignedValue(getData()[pos]) <= 57)){
							octal = octal * 8;
							octal = octal + (unsignedValue(getData()[pos++]) - 48);
							if(pos < endOffset && (unsignedValue(getData()[pos]) >= 48) && (unsignedValue(getData()[pos]) <= 57)){
								octal = octal * 8;
								octal = octal + (unsignedValue(getData()[pos++]) - 48);
							}
						}
						bytes[byteIndex++] = (byte) octal;
						break;
					}
					bytes[byteIndex++] = getData()[pos++];		
				}
				continue;
			}

			switch (getData()[pos]) {
			case '\\': //escape
				escape = true;
				pos++;
				continue;
			// At depth zero the loop ends without advancing pos; inner parentheses are kept as
			// text.
			case ')':
				numOpenBrackets--;
				if(numOpenBrackets <= 0)
					continue;
				bytes[byteIndex++] = getData()[pos++];
				continue;
			case '(':
				numOpenBrackets++;
				if(numOpenBrackets <= 0)
					continue;
				bytes[byteIndex++] = getData()[pos++];
				continue;
			default:
				if(numOpenBrackets <= 0)
					continue;
				bytes[byteIndex++] = getData()[pos++];	
			}
		}
		byte[] outputBytes = new byte[byteIndex];
		System.arraycopy(bytes, 0, outputBytes, 0, byteIndex);
		return outputBytes;
	}
	
	
	private byte[] decodeHex(){
		// Rounded up so that an odd number of hex digits fits.
		byte[] bytes = new byte[(endOffset - startOffset)/2];
		int byteIndex = 0;
		// Whitespace between digits is skipped, and an odd final digit is padded with '0': "<414>"
		// gives 0x41, 0x40.
		int pos = skipWhiteSpace(startOffset + 1);
		while (pos < endOffset && getData()[pos] != 62) {
			byte oddChar = getData()[pos];
			pos = skipWhiteSpace(pos + 1);
			if (pos >= endOffset || getData()[pos] == 62) {
				bytes[byteIndex++] = combineHexDigits(oddChar, (byte) '0');
				break;
			}
			else
				bytes[byteIndex++] = combineHexDigits(oddChar, getData()[pos]);
			pos = skipWhiteSpace(pos + 1);
		}
		
		byte[] outputBytes = new byte[byteIndex];
		System.arraycopy(bytes, 0, outputBytes, 0, byteIndex);
		return outputBytes;
	}

}
