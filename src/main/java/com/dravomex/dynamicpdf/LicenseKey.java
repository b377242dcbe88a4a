/*
 * Checks license signatures by modular exponentiation. A static initializer decodes an embedded
 * string table and builds the shared exponent from entry 2. It leaves the three cached keys unset.
 * getPrimaryKey, getSecondaryKey and getTertiaryKey each turn a Base64 table entry (1, 5 and 3)
 * into a LicenseKey on first call and return that same instance afterwards. verifySignature raises
 * a signature to the shared value modulo the instance's key value and compares the result with a
 * salted digest of the signed bytes.
 */
package com.dravomex.dynamicpdf;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *  Verifies license key signatures.
 */
class LicenseKey
{

	/*
	 * Encoded strings, decoded in the static initializer
	 */	
	private static final String[] strings;

	/**
	 * Splits two packed sources into segments and decodes each one, with key 217 for the first
	 * source and 94 for the second. The first length is given up front, and each later length is
	 * read from the character after the segment. A loop stops once the segment end reaches that
	 * source's last index.
	 */
	static
	{
		String[] str = new String[6];
		int i = 0;
		int end = -1;
		// each segment's length is stored in the character that follows it
		int length = '!';
		while (true)
		{
			int start = end + 1;
			end = length + start;
			str[i++] = decryptString(217, toXoredChars(""
				.substring(start, end)));
			if (end >= 216)
				break;
			length = "".charAt(end);
		}

		end = -1;
		length = 3;
		while (true)
		{
			int start = end + 1;
			end = length + start;
			str[i++] = decryptString(94, toXoredChars(""
				.substring(start, end)));
			if (end >= 92)
				break;
			length = "".charAt(end);
		}
		strings = str;

		modulus = new BigInteger(1, Base64Codec.decode(
				strings[2]
			)
		);

		salt = new byte[]{};
		primaryKey = null;
		secondaryKey = null;
		tertiaryKey = null;

	}

    /**
     * This value serves as the exponent in verifySignature; each instance's keyValue is the
     * modulus.
     */
    private static BigInteger modulus;
	
    private static byte[] salt;

    private static LicenseKey primaryKey;

	private static LicenseKey secondaryKey;

    private static LicenseKey tertiaryKey;

	LicenseKey(byte[] kv)
	{
		keyValue = new BigInteger(1, kv);
	}


    public static LicenseKey getPrimaryKey()
    {
        if(primaryKey == null)
        {
        	String str = (String)strings[1];
        	
            byte[] key = Base64Codec.decode(str);
            primaryKey = new LicenseKey(key);
        }
        return primaryKey;
    }


	/**
	 * XORs each character with a 7-character repeating table combined with key, so index 7 reuses
	 * table position 0; the decoded result is interned.
	 */
	private static String decryptString(int key, char[] chars) {
	    int length = chars.length;
	    for (int index = 0; length > index; index++)
	        chars[index] ^= (char)
	        	("\u00adD22\u00c7\u00c8\013".charAt(index % 7) ^ key);
	    return new String(chars).intern();
	}



    private BigInteger digestWithSalt(byte[] data)
    {
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance(strings[4]);
        }
        catch (NoSuchAlgorithmException e)
        {
        	throw new GeneratorException(strings[0] + e);
        }

        // Builds a 64-byte big-endian number with the salt bytes at the front, the digest from
        // byte 48 on and zeros elsewhere; a digest longer than 16 bytes makes arraycopy throw.
        byte[] saltedData = new byte[64];

        System.arraycopy(salt, 0, saltedData, 0, salt.length);
        byte[] digest = md.digest(data);
        System.arraycopy(digest, 0, saltedData, 48, digest.length);
        return new BigInteger(1, saltedData);
    }

    /**
     * Both values are read as unsigned, and the check passes only on exact equality.
     */
    boolean verifySignature(byte[] data, byte[] signature)
    {
        BigInteger dataDigestVal = digestWithSalt(data);
        BigInteger sigVal = new BigInteger(1, signature);
        BigInteger unSigVal = sigVal.modPow(modulus, keyValue);
        return dataDigestVal.equals(unSigVal);
    }
	/**
	 * Only one-character segments get the extra XOR with 11.
	 */
	private static char[] toXoredChars(String s) {
		char[] c = s.toCharArray();
		if(c.length < 2)
			c[0] ^= 11;
		return c;
	}

    private BigInteger keyValue = null;

	
	public static LicenseKey getSecondaryKey()
	{
        if(secondaryKey == null)
        {
        	String str = (String)strings[5];
        	
            byte[] key = Base64Codec.decode(str);
            secondaryKey = new LicenseKey(key);
        }

		return secondaryKey;
	}


    public static LicenseKey getTertiaryKey()
    {
        if(tertiaryKey == null)
        {
        	String str = (String)strings[3];
        	
            byte[] key = Base64Codec.decode(str);
            tertiaryKey = new LicenseKey(key);
        }

		return tertiaryKey;
	}
}
