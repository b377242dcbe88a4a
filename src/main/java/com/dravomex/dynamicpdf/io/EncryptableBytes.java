package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptableBytes extends ObjectPart implements Encryptable {

	private static final String errorPrefix = decryptChars(77,
		stringToChars(""));
	private byte[] data;
	private int offset = 0;
	private int length = 0;

	EncryptableBytes(byte[] array, int start, int stringLength) {
		data = array;
		offset = start;
		length = stringLength;
	}

	@Override
	int getTotalLength() {
		return length;
	}

	@Override
	void writeContent(OutputStream outputStream) {
		try {
			outputStream.write(data, offset, length);
		} catch (IOException e) {
			throw new GeneratorException(errorPrefix + e);
		}
	}

	@Override
	public void setEncrypter(PdfBuffer buffer, int objectStart) {
		byte[] origData = data;
		String origDebugTag = PdfObject.getDebugTag();

		int origOffset = offset;

		Encrypter encrypter = buffer.getEncrypter();
		if (encrypter.getEncryptionType() == EncryptionMode.AES) {
			buffer.ensureCapacity(2 + (length * 2) + 16
				+ (16 - (length * 2) % 16));

			if (origDebugTag != null)
				buffer.ensureCapacity(2 + (length * 2));
		}
		else
			buffer.ensureCapacity(2 + (length * 2));

		data = buffer.getBytes();
		offset = buffer.getPosition();

		encrypter.reset(objectStart);

		if (encrypter.getEncryptionType() == EncryptionMode.AES) {
			byte[] plainData = new byte[length];
			System.arraycopy(origData, origOffset, plainData, 0, length);
			byte[] encryptedData = encrypter.encrypt(plainData);
			for (int i = 0; i < encryptedData.length; i++) {
				buffer.writeByte(encryptedData[i]);

				if (origDebugTag != null)
					break;
			}
			if (origDebugTag == null) {
				length = buffer.position - offset;
				return;
			}
		}

		for (int i = 0; i < length; i++) {
			buffer.writeByte(encrypter.encrypt(origData[origOffset++]));

			if (origDebugTag != null)
				break;
		}

		length = buffer.position - offset;

	}

	// Decodes an obfuscated string literal.
	private static String decryptChars(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			char mask;
			switch (i % 7) {
			case 4:
				mask = '\u00aa';
				break;
			case 5:
				mask = '\u0087';
				break;
			case 1:
				mask = '\u00e0';
				break;
			case 0:
				mask = '}';
				break;
			case 2:
				mask = '\u0004';
				break;
			case 3:
				mask = '\u00cc';
				break;
			default:
				mask = '\u001f';
			}
			chars[i] = (char) (c ^ mask ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length < 2)
			cs[0] ^= '\u001f';
		return cs;
	}
}
