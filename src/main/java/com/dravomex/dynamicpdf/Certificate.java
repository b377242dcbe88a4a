package com.dravomex.dynamicpdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Set;

/**
 * The <code>Certificate</code> class represents a digital certificate used to digitally sign objects.
 */
public class Certificate
{
	private X509Certificate certificate;

	private PrivateKey privateKey;

	boolean signSilently = true;

	String timestampServerUrl = "";

	String subjectNameCache = null;

	/**
    * Creates a new <code>Certificate</code> object with the specified file and password.
    * @param fileName String representing the name of the file containing the digital certificate to load.
	* @param password String containing the password to the digital certificate.
	* @throws FileNotFoundException thrown when the file specified by <code>fileName</code> is not found.
    */
	public Certificate(String fileName, String password) throws FileNotFoundException
	{
		Enumeration aliases;
		char[] pass = password.toCharArray();
		KeyStore keyStore;
		String sel = null;
		try
		{
			keyStore = KeyStore.getInstance(strings[4]);
			keyStore.load(new FileInputStream(new File(fileName)), pass);
			aliases = keyStore.aliases();
			// the last alias in the key store is used
			while (aliases.hasMoreElements())
			{
				sel = aliases.nextElement().toString();
			}
			privateKey = (PrivateKey)keyStore.getKey(sel, pass);
			this.certificate = (X509Certificate)keyStore.getCertificate(sel);
		}
		catch (KeyStoreException kse)
		{
			throw new GeneratorCertificateException(strings[6] + kse);
		}
		catch (UnrecoverableKeyException urke)
		{
			throw new GeneratorCertificateException(strings[0] + urke);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			throw new GeneratorCertificateException(strings[7] + nsae);
		}
		catch (CertificateException ce)
		{
			throw new GeneratorCertificateException(strings[1] + ce);
		}
		catch (FileNotFoundException fnfe)
		{
			throw fnfe;
		}
		catch (IOException ioe)
		{
			throw new GeneratorException(strings[9] + ioe);
		}
	}

	private String parseCommonName()
	{
		String[] components = this.certificate.getSubjectX500Principal().getName().split("");
		String[] subcomponents;
		for (int index = 0; index < components.length; index++)
		{
			if (components[index].trim().startsWith(strings[8]))
			{
				subcomponents = components[index].split("");
				try
				{
					if (subcomponents.length > 1)
					{
						return subcomponents[1];
					}
				}
				catch (GeneratorCertificateException ex)
				{
					throw ex;
				}
				break;
			}
		}
		return strings[3];
	}

	private String loadTimestampServerUrl()
	{
		Set< String > oids = this.certificate.getNonCriticalExtensionOIDs();
		if (oids != null)
		{
			for (String oid : oids)
			{
				if (oid.equalsIgnoreCase(strings[5]))
				{
					byte[] xtnsvalue = this.certificate.getExtensionValue(oid);
					int pos;
					// locates the 0x86 tag; the byte after it holds the length of the value
					for (pos = 0; pos < xtnsvalue.length; ++pos)
					{
						if ((xtnsvalue[pos] & 0xff) == 0x86)
						{
							break;
						}
					}
					int len = xtnsvalue[pos + 1];
					int orgin = pos + 2;
					byte[] chars = new byte[len];
					System.arraycopy(xtnsvalue, orgin, chars, 0, len);
					try
					{
						this.timestampServerUrl = new String(chars, strings[2]);
					}
					catch (UnsupportedEncodingException ex)
					{
						// the url stays empty
					}
					break;
				}
			}
		}
		return this.timestampServerUrl;
	}

	/**
    * Gets <code>X509Certificate</code> representing the <code>X509Certificate</code> used by the <code>Certificate</code> object.
    */
	public X509Certificate getCertificate()
	{
		return this.certificate;
	}

	/**
    * Gets a <code>String</code> containing the issuer of the certificate.
    */
	public String getIssuer()
	{
		return this.certificate.getIssuerDN().getName();
	}

	/**
    * Gets the <code>PrivateKey</code> object used to digitally sign objects.
    */
	public PrivateKey getPrivateKey()
	{
		return this.privateKey;
	}

	/**
    * Retrieves a <code>boolean</code> indicating whether to sign silently.
    */
	public boolean getSignSilently()
	{
		return this.signSilently;
	}

	/**
    * Gets a <code>String</code> containing the subject of the certificate.
    */
	public String getSubject()
	{
		return this.certificate.getSubjectX500Principal().getName();
	}

	/**
    * Gets the url of the timestamp server listed in the certificate or an empty string if one is not listed.
    */
	public String getTimestampServerUrl()
	{
		if (this.timestampServerUrl == "")
		{
			loadTimestampServerUrl();
		}
		return this.timestampServerUrl;
	}

	/**
    * Sets a <code>boolean</code> indicating whether to sign silently.
    */
	public void setSignSilently(boolean value)
	{
		this.signSilently = value;
	}

	public String subjectName()
	{
		if (this.subjectNameCache == null)
		{
			this.subjectNameCache = parseCommonName();
		}
		return this.subjectNameCache;
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		{
			chars[0] = (char)(chars[0] ^ (char)150);
		}
		return chars;
	}

	private static String decode(int code, char[] chars)
	{
		int length = chars.length;
		char sp;
		char key;
		for (int i = 0; (length > i); i++)
		{
			sp = chars[i];
			switch (i % 7)
			{
				case (0):
				{
					key = (char)166;
					break;
				}
				case (1):
				{
					key = (char)25;
					break;
				}
				case (2):
				{
					key = (char)74;
					break;
				}
				case (3):
				{
					key = (char)233;
					break;
				}
				case (4):
				{
					key = (char)178;
					break;
				}
				case (5):
				{
					key = (char)219;
					break;
				}
				default:
				{
					key = (char)150;
					break;
				}
			}
			chars[i] = (char)(sp ^ (key ^ code));
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	// builds the table of encoded strings
	static
	{
		String string;
		String[] column = new String[10];
		int line = 0;
		int start = -1;
		int next;
		char pitch = '$';
		while (true)
		{
			start++;
			int end = pitch + start;
			string = decode(91, toChars(""
					.substring(start, end)));
			next = line + 1;
			column[line] = string;
			if (end >= 177)
			{
				break;
			}
			pitch = ""
					.charAt(end);
			line = next;
			start = end;
		}
		int index = -1;
		char width = '\u0003';
		while (true)
		{
			index++;
			int end = width + index;
			string = decode(51, toChars(""
					.substring(index, end)));
			int following = next + 1;
			column[next] = string;
			if (end >= 26)
			{
				break;
			}
			width = ""
					.charAt(end);
			next = following;
			index = end;
		}
		strings = column;
	}
}
