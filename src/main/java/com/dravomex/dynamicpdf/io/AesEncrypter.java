/*
 * Encrypts PDF object data with a block cipher and writes each result as a new random 16-byte IV
 * followed by the ciphertext. reset builds a per-object key in objectKey by hashing the base key
 * bytes in documentID with the object number and a fixed suffix, and keeps that key until the
 * object number changes. The two encrypt methods then use objectKey. writeBlocks and
 * writeBlocksWithOffsets first gather a byte range spread across several chunks into one array,
 * then encrypt it with documentID as the key. Algorithm names and error prefixes come from the
 * strings table built once at class load.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.cryptography.EncryptDocumentComponents;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncrypter extends Encrypter {
	
	/**
	 * Filled once by the static block. Index 1 names the cipher transformation, 2 the key
	 * algorithm and 4 the digest algorithm, while 0 and 3 prefix error messages.
	 */
	private static final String[] strings;
	/**
	 * Read by reset to choose between hashing a per-object key and copying the base key unchanged.
	 */
	private EncryptDocumentComponents components = EncryptDocumentComponents.ALL;

	// decodes the string table
	static {
		String[] values = new String[5];
		int secondStart = -1;
		char segmentLength = '\u0013';
		int index = 0;
		int start = -1;
		int nextIndex;
		while (true) {
			start++;
			int end = segmentLength + start;
			// The two loops fill the entries in order, and the second loop continues at the index
			// where the first stopped, so together they must fill all five slots.
			String s = decode(170,
					prepare(""
					.substring(start, end)));
			nextIndex = index + 1;
			values[index] = s;
			if (end >= 44) {
				break;
			}
			segmentLength = ""
					.charAt(end);
			index = nextIndex;
			start = end;
		}
		char secondLength = ' ';
		while (true) {
			secondStart++;
			int end = secondLength + secondStart;
			String s = decode(173,
					prepare(""
					.substring(secondStart, end)));
			int following = nextIndex + 1;
			values[nextIndex] = s;
			if (end >= 36) {
				break;
			}
			secondLength = ""
					.charAt(end);
			nextIndex = following;
			secondStart = end;
		}
		strings = values;
	}

	/**
	 * Passes the keys, document ID and permission bits to Encrypter and replaces the default ALL
	 * component setting.
	 */
	public AesEncrypter(byte userKey[], byte ownerKey[],
			byte documentID[], int permissions, EncryptDocumentComponents components ) {
		super(userKey, ownerKey, documentID, permissions);
		this.components = components;
	}

	/**
	 * Splits i into bytes with the lowest first: bt[0] gets bits 0-7 and bt[3] gets bits 24-31, so
	 * 0x00010203 gives {03, 02, 01, 00}. reset copies the first three of these.
	 */
	private byte[] intToBytes(int i) {
		byte[] bt = new byte[4];
		String[] flags = DocumentWriter.getStateFlags();
		for (int j = 3, k = 24; j >= 0; j--, k -= 8) {
			bt[j] = (byte) ((i >> k) & 0xff);
			if (flags != null) {
				break;
			}
		}
		return bt;
	}

	/**
	 * XORs each char with key combined with one of seven constants, picked by the char's index mod
	 * 7, so a second identical call restores the input. The result is interned.
	 */
	private static String decode(int key, char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int position = i % 7;
			chars[i] = (char) (c ^ ((position != 0
					? position != 1 ? position != 2 ? position != 3 ? position != 4 ? position != 5 ? 127 : 75 : 9 : 83 : 203 : 118 : 218) ^ key));
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string has that char XORed with 0x7f before decode runs.
	 */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x7f;
		}
		return chars;
	}

	@Override
	public EncryptionMode getEncryptionType() {
		return EncryptionMode.AES;
	}

	/**
	 * Joins three parts: the bytes from front to the end of data[startPos], every whole chunk
	 * before endPos, and the first end bytes of data[endPos]. For example, chunks of 10 with
	 * startPos 0, front 4, endPos 2 and end 3 give 6 + 10 + 3 = 19 bytes.
	 */
	@Override
	void writeBlocks(OutputStream outputStream, byte[][] data, int startPos,
			int endPos, int front, int end) {
		int length = (data[startPos].length - front);
		String[] flags = DocumentWriter.getStateFlags();

		for (int i = startPos + 1; i < endPos; i++) {
			length += data[i].length;
			if (flags != null) {
				break;
			}
		}
		length += end;

		byte[] arrayToEncrypt = new byte[length];
		System.arraycopy(data[startPos], front, arrayToEncrypt, 0,
				data[startPos].length - front);
		int pos = data[startPos].length - front;
		for (int i = startPos + 1; i < endPos; i++) {
			System.arraycopy(data[i], 0, arrayToEncrypt, pos,
					data[i].length);
			pos += data[i].length;

			if (flags != null) {
				break;
			}
		}
		System.arraycopy(data[endPos], 0, arrayToEncrypt, pos, end);

		byte[] result = new byte[length + (16 - (length % 16))];

		// Each call makes a new IV, which is written to the stream ahead of the ciphertext.
		byte[] iv = new byte[16];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(iv);

		try {

			Cipher cipher = Cipher.getInstance(strings[1]);
			// This path uses documentID itself as the cipher key, not the per-object objectKey set
			// by reset.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
					documentID, strings[2]),
					new IvParameterSpec(iv));

			byte[] encryptedStuff = cipher.doFinal(arrayToEncrypt, 0, length);
			outputStream.write(iv, 0, 16);
			outputStream.write(encryptedStuff, 0, encryptedStuff.length);

		} catch (Exception e) {
			// Any cipher or stream failure is rethrown as a GeneratorException whose message
			// starts with strings[0].
			throw new GeneratorException(strings[0] + e.getMessage());
		}

	}

	/**
	 * Works like writeBlocks, except that lengths[i] gives how many bytes of data[i] are filled,
	 * so a partly used buffer adds only its valid prefix.
	 */
	@Override
	void writeBlocksWithOffsets(OutputStream outputStream, byte[][] data,
			int startPos, int endPos, int front, int end, int[] lengths) {
		int length = (lengths[startPos] - front);

		String[] flags = DocumentWriter.getStateFlags();
		for (int i = startPos + 1; i < endPos; i++) {
			length += lengths[i];
			if (flags != null) {
				break;
			}
		}
		length += end;

		byte[] pw = new byte[length];
		System.arraycopy(data[startPos], front, pw, 0,
				lengths[startPos] - front);
		int pos = lengths[startPos] - front;
		for (int i = startPos + 1; i < endPos; i++) {
			System.arraycopy(data[i], 0, pw, pos, lengths[i]);
			pos += lengths[i];

			if (flags != null) {
				break;
			}
		}
		System.arraycopy(data[endPos], 0, pw, pos, end);

		byte[] result = new byte[length + (16 - (length % 16))];

		byte[] iv = new byte[16];
		SecureRandom rand = new SecureRandom();
		rand.nextBytes(iv);

		try {

			Cipher cipher = Cipher.getInstance(strings[1]);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(documentID,
					strings[2]),
					new IvParameterSpec(iv));

			byte[] encryptedStuff = cipher.doFinal(pw, 0, length);
			outputStream.write(iv, 0, 16);
			outputStream.write(encryptedStuff, 0, encryptedStuff.length);

		} catch (Exception e) {
			throw new GeneratorException(strings[0] + e.getMessage());
		}

	}

	/**
	 * Encrypts len bytes starting at off with the current objectKey, so reset must run for the
	 * object first. The stream receives the IV and then the ciphertext.
	 */
	@Override
	public void encrypt(OutputStream outputStream, final byte[] data,
			final int off, final int len) {
		byte[] result = new byte[len + (16 - (len % 16))];
		byte[] iv = new byte[16];

		SecureRandom rand = new SecureRandom();
		rand.nextBytes(iv);

		try {

			Cipher cipher = Cipher.getInstance(strings[1]);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objectKey,
					strings[2]),
					new IvParameterSpec(iv));

			byte[] encryptedStuff = cipher.doFinal(data, off, len);
			outputStream.write(iv, 0, 16);
			outputStream.write(encryptedStuff, 0, encryptedStuff.length);
		}

		catch (Exception e) {
			throw new GeneratorException(e.getMessage());
		}

	}

	/**
	 * Returns the IV and then the ciphertext in one array. Its size is data.length rounded up to
	 * the next multiple of 16, with a full extra block when already aligned, plus 16: 20 bytes
	 * give 32 + 16 = 48.
	 */
	@Override
	public byte[] encrypt(byte[] data) {

		byte[] iv = new byte[16];

		SecureRandom rand = new SecureRandom();
		rand.nextBytes(iv);

		byte[] result = new byte[data.length + (16 - (data.length % 16))];
		byte[] finalresult = new byte[data.length + (16 - (data.length % 16))
				+ 16];
		try {

			Cipher cipher = Cipher.getInstance(strings[1]);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objectKey,
					strings[2]),
					new IvParameterSpec(iv));
			byte[] encryptedStuff = cipher.doFinal(data);
			System.arraycopy(encryptedStuff, 0, finalresult, 16, encryptedStuff
					.length);
		}

		catch (Exception e) {
			throw new GeneratorException(e.getMessage());
		}

		System.arraycopy(iv, 0, finalresult, 0, 16);

		return finalresult;

	}

	/**
	 * Recomputes objectKey only when objectNumber differs from the last one, so back-to-back
	 * strings and streams of one object share a key.
	 */
	@Override
	public void reset(int objectNumber) {
		String[] flags = DocumentWriter.getStateFlags();
		if (this.lastObjectNumber != objectNumber) {
			// When only file attachments are encrypted, the base key is copied unchanged into
			// objectKey.
			if (components == EncryptDocumentComponents.ONLYFILEATTACHMENTS) {
				System.arraycopy(documentID, 0, objectKey, 0, objectKey.length);
				this.lastObjectNumber = objectNumber;
				if (flags == null) {
					return;
				}
			}
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance(strings[4]);
			} catch (NoSuchAlgorithmException e) {
				throw new GeneratorException(strings[3] + e);
			}
			// key material: base key, low three bytes of the object number, generation, trailing bytes
			byte[] keyData = new byte[documentID.length + 9];
			System.arraycopy(documentID, 0, keyData, 0, documentID.length);
			System.arraycopy(intToBytes(objectNumber), 0, keyData, documentID.length, 3);
			// Nothing writes the two bytes at documentID.length + 3 and + 4, so they stay zero.
			System.arraycopy(new byte[]{(byte) 's', (byte) 'A', (byte) 'l', (byte) 'T'}, 0, keyData, documentID.length + 5, 4);
			byte[] hash = digest.digest(keyData);
			// objectKey must be at least as long as the digest, or this copy throws.
			System.arraycopy(hash, 0, objectKey, 0, hash.length);
			this.lastObjectNumber = objectNumber;
		}
	}
}
