/*
 * Opens a document protected by the 256-bit AES handler and decrypts its data. The constructor
 * reads the encryption dictionary and tests the password, first against the owner entry and then
 * against the user entry. It keeps the 32-byte file key unwrapped from whichever entry matches; a
 * wrong password or a malformed dictionary throws MergerException. deriveKey hands that one key
 * out for every object, and encryptBlock uses it to decrypt data in place.
 */
package com.dravomex.dynamicpdf.merger;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts a source PDF encrypted with 256-bit AES (revision 5 or 6 of the standard security handler).
 */
class Aes256SecurityHandler extends SecurityHandler {
	private byte[] fileKey;
	private boolean encryptMetadata = true;

	Aes256SecurityHandler(PdfDictionary encrypt, String password) {
		int revision = 6;
		byte[] owner = null, user = null, ownerKey = null, userKey = null;
		for (DictionaryEntry e = encrypt.getFirstEntry(); e != null; e = e.getNext()) {
			switch (e.getKey().getHash()) {
			case 18: revision = ((PdfNumber) e.getValue()).getValue(); break;
			case 15: owner = ((PdfStringObject) e.getValue()).getBytes(); break;
			case 21: user = ((PdfStringObject) e.getValue()).getBytes(); break;
			case 965: ownerKey = ((PdfStringObject) e.getValue()).getBytes(); break;
			case 1349: userKey = ((PdfStringObject) e.getValue()).getBytes(); break;
			case 351860972: encryptMetadata = ((PdfBoolean) e.getValue()).getValue(); break;
			}
		}
		// Bytes 0 to 31 are compared with a hash and bytes 32 to 47 hold two 8-byte salts, so 48
		// bytes are required.
		if (owner == null || user == null || owner.length < 48 || user.length < 48)
			throw new MergerException("Invalid encryption dictionary.");
		byte[] pwd = password == null ? new byte[0] : password.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// A null password is tested as empty, and longer passwords are cut to 127 UTF-8 bytes.
		if (pwd.length > 127)
			pwd = Arrays.copyOf(pwd, 127);
		// The owner check hashes in exactly the first 48 bytes of the user entry.
		byte[] userData = Arrays.copyOf(user, 48);
		try {
			// the owner password is tried first; its hash also covers the user entry
			if (Arrays.equals(hash(revision, pwd, Arrays.copyOfRange(owner, 32, 40), userData), Arrays.copyOf(owner, 32)))
				fileKey = unwrap(hash(revision, pwd, Arrays.copyOfRange(owner, 40, 48), userData), ownerKey);
			else if (Arrays.equals(hash(revision, pwd, Arrays.copyOfRange(user, 32, 40), new byte[0]), Arrays.copyOf(user, 32)))
				fileKey = unwrap(hash(revision, pwd, Arrays.copyOfRange(user, 40, 48), new byte[0]), userKey);
			else
				throw new MergerException("The password does not open the document.");
		} catch (GeneralSecurityException e) {
			throw new MergerException(e.toString());
		}
	}

	// Revision 5 uses one SHA-256; revision 6 repeats rounds of AES and SHA-2 (ISO 32000-2, 7.6.4.3.4).
	private static byte[] hash(int revision, byte[] password, byte[] salt, byte[] userData) throws GeneralSecurityException {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(concat(password, salt, userData));
		if (revision < 6)
			return k;
		byte[] e = null;
		// The round < 64 test short-circuits, so e is never read while null. After 64 rounds the
		// loop continues while the last byte of the latest e exceeds round - 32: a last byte of 40
		// when round reaches 64 forces another round, and the loop stops once that byte is at most
		// round - 32.
		for (int round = 0; round < 64 || (e[e.length - 1] & 0xFF) > round - 32; round++) {
			byte[] block = concat(password, k, userData);
			// Repeating the block 64 times makes its length a multiple of 16, as NoPadding
			// encryption needs.
			byte[] k1 = new byte[block.length * 64];
			for (int i = 0; i < 64; i++)
				System.arraycopy(block, 0, k1, i * block.length, block.length);
			Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
			// Each digest below yields at least 32 bytes, so k always holds the 16-byte key and
			// the 16-byte IV.
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"), new IvParameterSpec(k, 16, 16));
			e = aes.doFinal(k1);
			int sum = 0;
			for (int i = 0; i < 16; i++)
				sum += e[i] & 0xFF;
			String[] digests = { "SHA-256", "SHA-384", "SHA-512" };
			// The sum of the first 16 encrypted bytes modulo 3 picks the digest, so k can be 32,
			// 48 or 64 bytes long.
			k = MessageDigest.getInstance(digests[sum % 3]).digest(e);
		}
		return Arrays.copyOf(k, 32);
	}

	private static byte[] concat(byte[] a, byte[] b, byte[] c) {
		byte[] result = new byte[a.length + b.length + c.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		System.arraycopy(c, 0, result, a.length + b.length, c.length);
		return result;
	}

	private static byte[] unwrap(byte[] key, byte[] wrapped) throws GeneralSecurityException {
		Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
		// Unwrapping uses a zero IV and decrypts only the first 32 bytes.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return aes.doFinal(wrapped, 0, 32);
	}

	@Override
	SecurityInfo getSecurityInfo() {
		return SecurityInfo.Aes256;
	}

	@Override
	public byte[] deriveKey(int objectNumber, int generation) {
		return fileKey;
	}

	// Decrypts in place; the first 16 bytes are the initialization vector and the rest is zero filled.
	@Override
	public void encryptBlock(byte[] data, int offset, int length, byte[] key) {
		// Fewer than 32 bytes cannot hold an IV and one cipher block, so such data is left
		// unchanged.
		if (length < 32)
			return;
		try {
			Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
			aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, offset, 16));
			byte[] plain = aes.doFinal(data, offset + 16, length - 16);
			// Removing the padding shortens the plaintext. For example, a 16-byte IV and 32 cipher
			// bytes that decrypt to 20 bytes leave bytes 20 to 47 zero.
			Arrays.fill(data, offset, offset + length, (byte) 0);
			System.arraycopy(plain, 0, data, offset, plain.length);
		} catch (GeneralSecurityException e) {
			throw new MergerException(e.toString());
		}
	}

	@Override
	public boolean getEncryptMetadata() {
		return encryptMetadata;
	}
}
