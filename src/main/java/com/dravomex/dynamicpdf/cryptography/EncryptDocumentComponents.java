package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.Enums;
import com.dravomex.dynamicpdf.Resource;

/**
* Defines the components of a document that are encrypted.
*/
public final class EncryptDocumentComponents extends Enums
{
	private static Resource resources[];
	private static final String names[];

	private static String decodeString(int key, char enc_name[])
	{
		for (int i = 0, n = enc_name.length; i < n; i++)
		{
			int b = enc_name[i];
			switch (i % 7)
			{
				case 0: b ^= 85;
				break;
				case 1: b ^= 76;
				break;
				case 2: b ^= 155;
				break;
				case 3: b ^= 9;
				break;
				case 4: b ^= 215;
				break;
				case 5: b ^= 119;
				break;
				default: b ^= 122;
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
			chars[0] ^= 122;
		}
		return chars;
	}

	static
	{
		int z = (int) 'o';
		String enc[] = new String[3];
		setResources(new Resource[3]);
		// each entry is preceded by its length; the first length is 3
		int length = 3;
		int end = -1;
		int n = 0;
		while (true)
		{
			int start = end + 1;
			end = start + length;
			enc[n++] = decodeString(z, stringToChars("".substring(start, end)));
			if (end >= 41)
				break;
			length = "".charAt(end);
		}
		names = enc;
	}

	/**
	* Specifies that the entire document, including metadata, file attachments,
	* text, images and objects should be encrypted.
	* @particle <p class='property'>VariableName</p><p class='property'>All</p>
	*/
	public static final int VAR_All = 0;

	/**
	* Specifies that the entire document, excluding metadata, should be encrypted.
	* Metadata includes XMP data embedded into a document as well as document
	* properties like Author, Subject or Metadata.
	* @particle <p class='property'>VariableName</p><p class='property'>AllExceptMetadata</p>
	*/
	public static final int VAR_AllExceptMetadata = 1;

	/**
	* Specifies that only the file attachments of the document should be encrypted.
	* All other content of the document is not encrypted.
	* @particle <p class='property'>VariableName</p><p class='property'>OnlyFileAttachments</p>
	*/
	public static final int VAR_OnlyFileAttachments = 2;

	/**
	* Specifies that the entire document, including metadata, file attachments,
	* text, images and objects should be encrypted.
	* @particle <p class='property'>VariableName</p><p class='property'>All</p>
	*/
	public static final EncryptDocumentComponents ALL = new EncryptDocumentComponents(VAR_All);

	/**
	* Specifies that the entire document, excluding metadata, should be encrypted.
	* Metadata includes XMP data embedded into a document as well as document
	* properties like Author, Subject or Metadata.
	* @particle <p class='property'>VariableName</p><p class='property'>AllExceptMetadata</p>
	*/
	public static final EncryptDocumentComponents ALLEXCEPTMETADATA = new EncryptDocumentComponents(VAR_AllExceptMetadata);

	/**
	* Specifies that only the file attachments of the document should be encrypted.
	* All other content of the document is not encrypted.
	* @particle <p class='property'>VariableName</p><p class='property'>OnlyFileAttachments</p>
	*/
	public static final EncryptDocumentComponents ONLYFILEATTACHMENTS = new EncryptDocumentComponents(VAR_OnlyFileAttachments);

	private EncryptDocumentComponents(int value)
	{
		super(value);
	}

	public static void setResources(Resource aresources[])
	{
		resources = (aresources);
	}

	public static Resource[] getResources()
	{
		return resources;
	}

	@Override
	public String getName()
	{
		switch (getValue())
		{
			case VAR_All:
				return names[VAR_All];
			case VAR_AllExceptMetadata:
				return names[VAR_AllExceptMetadata];
			case VAR_OnlyFileAttachments:
				return names[VAR_OnlyFileAttachments];
		}
		return String.valueOf(getValue());
	}

	/**
	* Returns a value indicating whether an instance of the EncryptDocumentComponents class is equal 
	* to a specified EncryptDocumentComponents instance.
	* @param enumValue An EncryptDocumentComponents enumeration to test for equality.
	* @returns A value indicating whether an instance of the EncryptDocumentComponents class is equal 
	* to a specified EncryptDocumentComponents instance.
	*/
	@Override
	public boolean equals(Object enumValue)
	{
		if (!(enumValue instanceof EncryptDocumentComponents))
		{
			return false;
		}

		EncryptDocumentComponents e = (EncryptDocumentComponents)enumValue;
		return e.getValue() == getValue();
	}

	/**
	* Returns a string value indicating which EncryptDocumentComponents instance is represented by the current EncryptDocumentComponents instance.
	* @returns A string value indicating which EncryptDocumentComponents instance is represented by the current EncryptDocumentComponents instance.
	*/
	@Override
	public String toString()
	{
		return getName();
	}

}
