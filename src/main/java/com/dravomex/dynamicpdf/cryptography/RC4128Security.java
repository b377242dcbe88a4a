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
* Extends Security class with 128-bit RC4 encryption, for PDF version 1.4
* and above.
*/
public class RC4128Security extends Security
{
	private static final String names[];

	private static String decodeString4(int key, char enc_name[])
	{
		for (int i = 0, n = enc_name.length; i < n; i++)
		{
			int b = enc_name[i];
			switch (i % 7)
			{
				case 0: b ^= 25;
				break;
				case 1: b ^= 107;
				break;
				case 2: b ^= 76;
				break;
				case 3: b ^= 134;
				break;
				case 4: b ^= 47;
				break;
				case 5: b ^= 132;
				break;
				default: b ^= 51;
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
			chars[0] ^= 51;
		}
		return chars;
	}

	static
	{
		int z = 4;
		String enc[] = new String[2];
		// each entry is preceded by its length; the first length is 3
		int length = 3;
		int end = -1;
		int n = 0;
		while (true)
		{
			int start = end + 1;
			end = start + length;
			enc[n++] = decodeString4(z, stringToChars("".substring(start, end)));
			if (end >= 37)
				break;
			length = "".charAt(end);
		}
		names = enc;
	}

	private static Rc4Cipher cipher = new Rc4Cipher();

	/**
	* Constructs a new instance of RC4128Security.
	*/
	public RC4128Security()
	{
		super();
	}

	/**
	* Initializes a new instance of the RC4128Security class with a password
	* needed to open the document and to change the document permissions.
	* @param password Document password needed to open and change document permissions.
	*/
	public RC4128Security(String password)
	{
		super(password);
	}

	/**
	* Initializes a new instance of the RC4128Security class.
	* @param userPassword The password needed to open the document.
	* @param ownerPassword The password needed to change document permissions.
	*/
	public RC4128Security(String userPassword, String ownerPassword)
	{
		super(userPassword, ownerPassword);
	}

	private static byte sfilterStr[] = {};
	private static byte sfilterStm[] = {};

	private static byte encryptMetadataName[] = {};

	private static byte v2Name[] = { (byte)'V', (byte)'2'};
	private static byte cfName[] = { (byte)'C', (byte)'F'};
	private static byte identity[] = {};
	private static byte streamFilter[] = {};
	private static byte stringFilter[] = {};
	private static byte embeddedFilter[] = {};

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
		Resource rs[] = EncryptDocumentComponents.getResources();
		byte[] b = new byte[16]; // use a 128-bit key

		// hash the owner password and rehash it 50 times
		md5.update(binPassword(getOwnerPassword()));

		byte[] md5b = md5.digest();
		for (int i = 0; i < 50; i++)
		{
			md5b = md5.digest(md5b);
			if (rs == null)
				break;
		}

		System.arraycopy(md5b, 0, b, 0, 16); // use a 128-bit key

		byte[] pad = binPassword(getUserPassword());

		// encrypt the user password with the key
		cipher.crypt(pad, b);

		// encrypt 19 more times, each time with the key xor-ed by the round number
		for (int i = 1; i < 20; i++)
		{
			byte[] b2 = xorBytes(b, (byte)i);
			cipher.crypt(pad, b2);
			if (rs == null)
				break;
		}
		return pad;
	}

	private byte[] computeUserEntry(MessageDigest md5, byte[] id, byte[] key)
	{
		byte[] b = new byte[32];
		Resource rs[] = EncryptDocumentComponents.getResources();

		// hash the padding followed by the document id
		byte[] pad = new byte[48];
		System.arraycopy(getFiller(), 0, pad, 0, getFiller().length);
		System.arraycopy(id, 0, pad, 32, id.length);
		md5.update(pad);

		byte[] md5b = md5.digest();
		cipher.crypt(md5b, key);

		// encrypt 19 more times, each time with the key xor-ed by the round number
		for (int i = 1; i < 20; i++)
		{
			byte[] b2 = xorBytes(key, (byte) i);
			cipher.crypt(md5b, b2);
			if (rs == null)
				break;
		}
		System.arraycopy(md5b, 0, b, 0, 16);
		System.arraycopy(getFiller(), 0, b, 16, 16);
		return b;
	}

	private byte[] computeEncryptionKey(MessageDigest md5, byte[] id, byte[] ownerKey, int pv)
	{
		Resource rs[] = EncryptDocumentComponents.getResources();

		byte[] b;
		if (getUseCryptFilter())
		{
			b = new byte[16];

			byte[] pad;
			if (!getEncryptMetadata())
			{
				pad = new byte[88];
				if (rs == null)
					pad = new byte[84];
			}
			else
			{
				pad = new byte[84];
			}

			// user password, owner entry, permissions and document id
			try
			{
				System.arraycopy(binPassword(getUserPassword()), 0, pad, 0, 32);
				System.arraycopy(ownerKey, 0, pad, 32, 32);
				System.arraycopy(intToBytes(pv), 0, pad, 64, 4);
				System.arraycopy(id, 0, pad, 68, 16);
				if (!getEncryptMetadata())
				{
					// marker for unencrypted metadata
					pad[84] = (byte)0xFF;
					pad[85] = (byte)0xFF;
					pad[86] = (byte)0xFF;
					pad[87] = (byte)0xFF;
				}
			}
			catch (GeneratorException ex)
			{
				throw rethrow(ex);
			}
		
			// hash and rehash 50 times
			md5.update(pad);
			byte[] md5b = md5.digest();
			for (int i = 0; i < 50; i++)
			{
				md5b = md5.digest(md5b);
				if (rs == null)
					break;
			}

			System.arraycopy(md5b, 0, b, 0, 16);
		}
		else
		{
		  b = new byte[16]; // use a 128-bit key
		  byte[] pad = new byte[84];

		  // user password, owner entry, permissions and document id
		  System.arraycopy(binPassword(getUserPassword()), 0, pad, 0, 32);
		  System.arraycopy(ownerKey, 0, pad, 32, 32);
		  System.arraycopy(intToBytes(pv), 0, pad, 64, 4);
		  System.arraycopy(id, 0, pad, 68, 16);

		  // hash and rehash 50 times
		  md5.update(pad);
		  byte[] md5b = md5.digest();
		  for (int i = 0; i < 50; i++)
		  {
			  md5b = md5.digest(md5b);
			  if (rs == null)
				  break;
		  }

		  System.arraycopy(md5b, 0, b, 0, 16);
		}
		return b;
	}

	private byte[] xorBytes(byte[] bytes, byte current)
	{
		Resource rs[] = EncryptDocumentComponents.getResources();
		byte[] target = new byte[bytes.length];
		System.arraycopy(bytes, 0, target, 0, bytes.length);
		for (int i = 0; i < bytes.length; i++)
		{
			target[i] ^= current;
			if (rs == null)
				break;
		}
		return target;
	}

	private static GeneratorException rethrow(GeneratorException ex)
	{
		return ex;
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
		if (!getAllowUpdateAnnotsAndFields())
		{
			pv &= ~0x20;
		}
		if (!getAllowFormFilling())
		{
			pv &= ~0x100;
		}
		if (!getAllowAccessibility())
		{
			pv &= ~0x200;
		}
		if (!getAllowDocumentAssembly())
		{
			pv &= ~0x400;
		}
		return !getAllowHighResolutionPrinting() ? pv & ~0x800 : pv;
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
		Resource rs[] = EncryptDocumentComponents.getResources();
		try
		{
			if (getUseCryptFilter())
			{
				writer.writeDictionaryOpen();
				writer.writeName(text_Filter);
				writer.writeName(text_Standard);
				writer.writeName(cfName);

				// crypt filter dictionary
				writer.writeDictionaryOpen();
				writer.writeName(identity);

				// identity crypt filter dictionary
				writer.writeDictionaryOpen();
				writer.writeName(text_Length);
				writer.writeNumber(16);
				writer.writeName(streamFilter);
				writer.writeName(stringFilter);
				writer.writeName(embeddedFilter);
				writer.writeName(v2Name);
				writer.writeDictionaryClose();

				writer.writeDictionaryClose();

				writer.writeName((byte)'R');
				writer.writeNumber(4);
				writer.writeName((byte)'V');
				writer.writeNumber(4);
				writer.writeName(text_Length);
				writer.writeNumber(128);
				writer.writeName(sfilterStr);
				writer.writeName(identity);
				writer.writeName(sfilterStm);
				writer.writeName(identity);
				if (!getEncryptMetadata())
				{
					writer.writeName(encryptMetadataName);
					writer.writeBoolean(false);
				}
				encrypter.draw(writer);
				writer.writeDictionaryClose();
				if (rs != null)
					return;
			}

			writer.writeDictionaryOpen();
			writer.writeName(text_Filter);
			writer.writeName(text_Standard);
			writer.writeName((byte)'R');
			writer.writeNumber(3);
			writer.writeName((byte)'V');
			writer.writeNumber(2);
			writer.writeName(text_Length);
			writer.writeNumber(128);

			encrypter.draw(writer);
			writer.writeDictionaryClose();		
		}
		catch (GeneratorException ex)
		{
			throw rethrow(ex);
		}
	}

	/**
	* Gets a value indicating whether to allow reading and extracting text
	* from document.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value indicating whether to allow reading and extracting text
	* from document.
	*/
	public boolean getAllowAccessibility()
	{
		return super.getAllowAccessibility2();
	}

	/**
	* Gets a value indicating whether to allow inserting, rotating, and deleting
	* pages, and creating bookmarks or thumbnail images.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value indicating whether to allow inserting, rotating, and deleting
	* pages, and creating bookmarks or thumbnail images.
	*/
	public boolean getAllowDocumentAssembly()
	{
		return super.getAllowHighQualityPrint();
	}

	/**
	* Gets a value indicating whether to allow filling in form fields and signing
	* existing signature fields.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value indicating whether to allow filling in form fields and signing
	* existing signature fields.
	*/
	public boolean getAllowFormFilling()
	{
		return super.getAllowFormFill();
	}

	/**
	* Gets a value indicating whether to allow high resolution printing.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value indicating whether to allow high resolution printing.
	*/
	public boolean getAllowHighResolutionPrinting()
	{
		return super.getAllowAssembly();
	}

	/**
	* Gets a value indicating whether to encrypt the document metadata.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value indicating whether to encrypt the document metadata.
	*/
	public boolean getEncryptMetadata()
	{
		return super.getAllowDegradedPrint();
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
		byte[] userEntry = computeUserEntry(md5, identity, key);

		return new Encrypter(ownerEntry, userEntry, key, pv);
	}

	/**
	* Gets a value that configures the document to use a crypt filter to
	* individually hide PDF objects.
	* @showAsProperty
	* @GenerateCollection
	* @returns A value that configures the document to use a crypt filter to
	* individually hide PDF objects.
	*/
	public boolean getUseCryptFilter()
	{
		return super.getEncryptMetadata2();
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
		try
		{
			if (getUseCryptFilter())
			{
				return super.getPdfVersion();
			}
			
		}
		catch (GeneratorException ex)
		{
			throw rethrow(ex);
		}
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

	/**
	* Sets a value indicating whether to allow reading and extracting text
	* from document.
	* @showAsProperty
	* @GenerateCollection
	* @param allowAccessibility A value indicating whether to allow reading and extracting text
	* from document.
	*/
	public void setAllowAccessibility(boolean allowAccessibility)
	{
		super.setAllowAccessibility2(allowAccessibility);
	}

	/**
	* Sets a value indicating whether to allow inserting, rotating, and deleting
	* pages, and creating bookmarks or thumbnail images.
	* @showAsProperty
	* @GenerateCollection
	* @param allowDocumentAssembly A value indicating whether to allow inserting, rotating, and deleting
	* pages, and creating bookmarks or thumbnail images.
	*/
	public void setAllowDocumentAssembly(boolean allowDocumentAssembly)
	{
		super.setAllowHighQualityPrint(allowDocumentAssembly);
	}

	/**
	* Sets a value indicating whether to allow filling in form fields and signing
	* existing signature fields.
	* @showAsProperty
	* @GenerateCollection
	* @param allowFormFilling A value indicating whether to allow filling in form fields and signing
	* existing signature fields.
	*/
	public void setAllowFormFilling(boolean allowFormFilling)
	{
		super.setAllowFormFill(allowFormFilling);
	}

	/**
	* Sets a value indicating whether to allow high resolution printing.
	* @showAsProperty
	* @GenerateCollection
	* @param allowHighResolutionPrinting A value indicating whether to allow high resolution printing.
	*/
	public void setAllowHighResolutionPrinting(boolean allowHighResolutionPrinting)
	{
		super.setAllowAssembly(allowHighResolutionPrinting);
	}

	/**
	* Sets a value indicating whether to encrypt the document metadata.
	* @showAsProperty
	* @GenerateCollection
	* @param encryptMetadata A value indicating whether to encrypt the document metadata.
	*/
	public void setEncryptMetadata(boolean encryptMetadata)
	{
		super.setAllowDegradedPrint(encryptMetadata);
	}

	/**
	* Sets a value that configures the document to use a crypt filter to
	* individually hide PDF objects.
	* @showAsProperty
	* @GenerateCollection
	* @param useCryptFilter A value that configures the document to use a crypt filter to
	* individually hide PDF objects.
	*/
	public void setUseCryptFilter(boolean useCryptFilter)
	{
		super.setEncryptMetadata2(useCryptFilter);
	}

}
