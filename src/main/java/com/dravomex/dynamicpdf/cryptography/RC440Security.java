package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.PdfVersion;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.EncryptionMode;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
* Extends Security class with 40-bit RC4 encryption.
*/
public class RC440Security extends Security
{
	private static final String names[];

	private static String decodeString5(int key, char enc_name[])
	{
		for (int i = 0, n = enc_name.length; i < n; i++)
		{
			int b = enc_name[i];
			switch (i % 7)
			{
				case 0: b ^= 194;
				break;
				case 1: b ^= 38;
				break;
				case 2: b ^= 23;
				break;
				case 3: b ^= 231;
				break;
				case 4: b ^= 29;
				break;
				case 5: b ^= 125;
				break;
				default: b ^= 206;
			}
			enc_name[i] = (char) (b ^ key);
		}
		return new String(enc_name).intern();
	}

	private static char[] stringToChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 206;
		}
		return chars;
	}

	static
	{
		int z = (int) 'E';
		String enc[] = new String[2];
		// each entry is preceded by its length; the first length is 3
		int length = 3;
		int end = -1;
		int n = 0;
		while (true)
		{
			int start = end + 1;
			end = start + length;
			enc[n++] = decodeString5(z, stringToChars("".substring(start, end)));
			if (end >= 37)
				break;
			length = "".charAt(end);
		}
		names = enc;
	}

	private static Rc4Cipher cipher = new Rc4Cipher();

	/**
	* Initializes a new instance of the RC440Security class.
	*/
	public RC440Security()
	{
		super();
	}

	/**
	* Initializes a new instance of the RC440Security class with a password
	* needed to open the document and to change the document permissions.
	* @param password Document password needed to open and change document permissions.
	*/
	public RC440Security(String password)
	{
		super(password);
	}

	/**
	* Initializes a new instance of the RC440Security class.
	* @param userPassword The password needed to open the document.
	* @param ownerPassword The password needed to change document permissions.
	*/
	public RC440Security(String userPassword, String ownerPassword)
	{
		super(userPassword, ownerPassword);
	}

	private byte[] intToBytes(int num)
	{
		Resource rs[] = EncryptDocumentComponents.getResources();
		byte[] b = new byte[4];

		for (int i = 3, shift = 24; i >= 0; i--, shift -= 8)
		{
			b[i] = (byte)((num >> shift) & 0xFF);
			if (rs == null)
				break;
		}
		return b;
	}

	private byte[] computeOwnerEntry(MessageDigest md5)
	{
		byte[] b = new byte[5];

		// hash the owner password
		md5.update(binPassword(super.getOwnerPassword()));

		// encrypt the user password with the first 5 bytes of the hash
		System.arraycopy(md5.digest(), 0, b, 0, 5);
		byte[] pad = binPassword(super.getUserPassword());
		cipher.crypt(pad, b);
		return pad;
	}

	private byte[] computeEncryptionKey(MessageDigest md5, byte[] id, byte[] ownerKey, int pv)
	{
		byte[] b = new byte[5]; // use a 40-bit key
		byte[] pad = new byte[84];

		// user password, owner entry, permissions and document id
		System.arraycopy(binPassword(getUserPassword()), 0, pad, 0, 32);
		System.arraycopy(ownerKey, 0, pad, 32, 32);
		System.arraycopy(intToBytes(pv), 0, pad, 64, 4);
		System.arraycopy(id, 0, pad, 68, 16);

		System.arraycopy(md5.digest(pad), 0, b, 0, 5);
		return b;
	}

	private byte[] computeUserEntry(byte[] key)
	{
		byte[] b = new byte[32];

		// encrypt the padding with the key
		System.arraycopy(getFiller(), 0, b, 0, getFiller().length);

		cipher.crypt(b, key);
		return b;
	}

	// permission flags; bits 1 and 2 are always cleared
	private int computePermissions()
	{
		int pv;
		if (!getAllowPrint())
		{
			pv = -8;
		}
		else
		{
			pv = -4;
		}
		if (!getAllowEdit())
		{
			pv &= ~8;
		}
		if (!getAllowCopy())
		{
			pv &= ~0x10;
		}
		return !getAllowUpdateAnnotsAndFields() ? pv & ~0x20 : pv;
	}

	/**
	* Draws a PDF representation of this object into the given DocumentWriter
	* using the Encrypter as encrypt hint.
	* @param writer The DocumentWriter used to write the PDF.
	* @param encrypter The Encrypter will be used to preserve consistency between
	* this and the encrypt dictionary value in the PDF document.
	*/
	@Override
	public void draw(DocumentWriter writer, Encrypter encrypter)
	{
		writer.writeDictionaryOpen();
		writer.writeName(text_Filter);
		writer.writeName(text_Standard);
		writer.writeName((byte)'R');
		writer.writeNumber(2);
		writer.writeName((byte)'V');
		writer.writeNumber1();
		writer.writeName(text_Length);
		writer.writeNumber(40);
		encrypter.draw(writer);
		writer.writeDictionaryClose();
	}

	/**
	* Gets the encrypter that will be used in processing the security-related
	* actions (e.g. encrypting/decrypting documents).
	* @param identity The document id used to compute the encryption key.
	* @returns The encrypter that will be used in processing the security-related
	* actions (e.g. encrypting/decrypting documents).
	*/
	@Override
	public Encrypter getEncrypter(byte[] identity)
	{
		MessageDigest md5;
		try
		{
			md5 = MessageDigest.getInstance(names[0]);
		}
		catch (NoSuchAlgorithmException cause)
		{
			throw new GeneratorException(names[1] + cause);
		}
		int pv = computePermissions();
		byte[] ownerEntry = computeOwnerEntry(md5);
		byte[] key = computeEncryptionKey(md5, identity, ownerEntry, pv);
		byte[] userEntry = computeUserEntry(key);
		return new Encrypter(ownerEntry, userEntry, key, pv);
	}

	/**
	* Gets a PdfVersion indicating the minimum version of PDF to use when
	* creating a PDF with this type of security.
	* @returns A PdfVersion indicating the minimum version of PDF to use when
	* creating a PDF with this type of security.
	*/
	@Override
	public PdfVersion getPdfVersion()
	{
		return PdfVersion.v1_4;
	}

	/**
	* Gets the encryption method used by this security.
	* @showAsProperty
	* @returns The encryption method used by this security.
	*/
	@Override
	public EncryptionMode getEncryptionMethod()
	{
		return EncryptionMode.RC4;
	}

}
