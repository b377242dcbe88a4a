/*
 * Implements password-based RC4 encryption with 5-byte (40-bit) keys. getEncrypter builds the
 * permission flags from the allow settings. It then derives the owner entry, the encryption key
 * and the user entry in that order, because each step consumes the one before it. Both passwords
 * are padded or truncated to 32 bytes by the inherited binPassword. draw writes the encryption
 * dictionary with a length of 40, then lets the Encrypter add its own entries before the
 * dictionary closes.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.EncryptionMode;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StandardSecurity extends Security {

	private static final String[] labels2 = new String[] {
			// 00
			decodeString2(3, toDecodeChars2("")),
			// 01
			decodeString2(3, toDecodeChars2("")) };

	/**
	 * One cipher instance is shared by every StandardSecurity.
	 */
	private static final Rc4Cipher rc4Cipher = new Rc4Cipher();

	public StandardSecurity() {
	}

	public StandardSecurity(String ownerPassword) {
		super(ownerPassword);
	}

	public StandardSecurity(String ownerPassword, String userPassword) {
		super(ownerPassword, userPassword);
	}

	/**
	 * MessageDigest.digest resets the digest, so getEncrypter can pass the same instance on to
	 * computeEncryptionKey afterwards.
	 */
	private byte[] computeOwnerKey(MessageDigest messageDigest) {
		byte[] key = new byte[5];
		messageDigest.update(binPassword(super.getOwnerPassword()));
		byte[] digest = messageDigest.digest();
		// Only the first 5 digest bytes are kept, matching the 40-bit length that draw writes.
		System.arraycopy(digest, 0, key, 0, 5);
		byte[] buffer2 = binPassword(super.getUserPassword());
		rc4Cipher.crypt(buffer2, key);
		return buffer2;
	}

	private byte[] computeEncryptionKey(MessageDigest messageDigest,
			byte[] documentId, byte[] ownerKey, int permissions) {
		byte[] encryptionKey = new byte[5];
		int guard = Enums.getGuard();
		// 84 bytes = 32 padded user password + 32 owner entry + 4 permission bytes + 16
		// document-id bytes. The documentId must hold at least 16 bytes, or the arraycopy below
		// throws.
		byte[] buffer = new byte[84];
		System.arraycopy(binPassword(getUserPassword()), 0, buffer, 0, 32);
		System.arraycopy(ownerKey, 0, buffer, 32, 32);
		byte[] buffer2 = new byte[4];
		int index = 3;
		int shift = 24;

		// permissions are stored low-order byte first
		while (index >= 0) {
			// For example, permissions -4 (0xFFFFFFFC) fills buffer2 as FC FF FF FF.
			buffer2[index] = (byte) (permissions >> shift & 0xff);
			index--;
			shift -= 8;
			if (guard == 0) {
				break;
			}
		}

		System.arraycopy(buffer2, 0, buffer, 64, 4);
		System.arraycopy(documentId, 0, buffer, 68, 16);
		messageDigest.update(buffer);
		byte[] digest = messageDigest.digest();
		System.arraycopy(digest, 0, encryptionKey, 0, 5);
		return encryptionKey;
	}

	private byte[] computeUserEntry(byte[] encryptionKey) {
		byte[] userEntry = new byte[32];
		byte[] filler = getFiller();
		// Copies filler.length bytes; any bytes past that length stay zero before encryption.
		System.arraycopy(filler, 0, userEntry, 0, filler.length);
		rc4Cipher.crypt(userEntry, encryptionKey);
		return userEntry;
	}

	private static GeneratorException rethrow(GeneratorException exception) {
		return exception;
	}

	private static String decodeString2(int mask, char[] memorySpace) {
		char decodeChar;

		for (int decodeIndex = 0, decodeLength = memorySpace.length; decodeLength > decodeIndex; memorySpace[decodeIndex++] = decodeChar) {
			char decodeChar2 = memorySpace[decodeIndex];
			int decodeInt;
			switch (decodeIndex % 7) {
			case 0:
				decodeInt = 177;
				break;
			case 1:
				decodeInt = 65;
				break;
			case 2:
				decodeInt = 1;
				break;
			case 3:
				decodeInt = 176;
				break;
			case 4:
				decodeInt = 247;
				break;
			case 5:
				decodeInt = 222;
				break;
			default:
				decodeInt = 206;
			}
			decodeChar = (char) (decodeChar2 ^ (decodeInt ^ mask));
		}

		return new String(memorySpace).intern();
	}

	private static char[] toDecodeChars2(String encodedString) {
		char[] memorySpace = encodedString.toCharArray();

		if (memorySpace.length < 2) {
			memorySpace[0] ^= 206;
		}

		return memorySpace;
	}

	/**
	 * Starting from -4, each denied right subtracts a power of two, clearing one bit: print moves
	 * the start to -8, edit subtracts 8, copy 16, and annotations 32. Denying print and copy gives
	 * -8 - 16 = -24, and denying all four gives -64.
	 */
	private int getPermissions() {
		int permissions;
		int val;
		try {
			boolean allowPrint = getAllowPrint();
			permissions = allowPrint ? -4 : -8;
			val = getAllowEdit() ? permissions : permissions + -8;
			val = getAllowCopy() ? val : val + -16;
			val = getAllowUpdateAnnotsAndFields() ? val : val + -32;
		} catch (GeneratorException e) {
			throw rethrow(e);
		}
		return val;
	}

	@Override
	public void draw(DocumentWriter streamWriter, Encrypter encrypter) {
		// The fixed entries come first, with key length 40 matching the 5-byte keys; the
		// encrypter's entries are written before the dictionary closes.
		streamWriter.writeDictionaryOpen();
		streamWriter.writeName(text_Filter);
		streamWriter.writeName(text_Standard);
		streamWriter.writeName((byte) 82);
		streamWriter.writeNumber(2);
		streamWriter.writeName((byte) 86);
		streamWriter.writeNumber1();
		streamWriter.writeName(text_Length);
		streamWriter.writeNumber(40);
		encrypter.draw(streamWriter);
		streamWriter.writeDictionaryClose();
	}

	@Override
	public Encrypter getEncrypter(byte[] documentId) {
		Encrypter data;
		MessageDigest messageDigest;
		int permissions = getPermissions();
		try {
			// The digest algorithm is named by a fixed label; if it is unavailable, the error
			// becomes a GeneratorException.
			messageDigest = MessageDigest.getInstance(labels2[00]);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(labels2[01] + e);
		}
		// The order is required: the encryption key digest includes the owner entry, and the user
		// entry is encrypted with that key.
		byte[] ownerKey = computeOwnerKey(messageDigest);
		byte[] encryptionKey = computeEncryptionKey(messageDigest, documentId,
				ownerKey, permissions);
		byte[] userEntry = computeUserEntry(encryptionKey);
		data = new Encrypter(ownerKey, userEntry, encryptionKey, permissions);

		return data;
	}

	@Override
	public PdfVersion getPdfVersion() {
		return PdfVersion.v1_4;
	}

	@Override
	public EncryptionMode getEncryptionMethod() {
		// Reporting RC4 makes the inherited isEncryptionEnabled return true and
		// requiresCryptFilter return false.
		return EncryptionMode.RC4;
	}

}
