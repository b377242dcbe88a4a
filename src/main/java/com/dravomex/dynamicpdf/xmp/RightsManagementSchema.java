package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.HtmlEscaper;

import java.net.URL;

/**
 * Represents Rights Management Schema.
 * 
 */
public class RightsManagementSchema extends XmpSchema {
	private URL certificate;
	private CopyrightStatus copyrightStatus = CopyrightStatus.UNKNOWN;
	private XmpArray owner;
	private URL webStatement;
	private XmpLangAltList usageTerms;

	/**
	 * Gets a value indicating the URL to be used for certification of rights.
	 */
	public URL getCertificate() {
		return certificate;
	}
	/**
	 *	Indicates whether this content is marked.
	 * @return boolean 
	 */
	public boolean getMarked() {
		return copyrightStatus == CopyrightStatus.COPYRIGHTED;
	}
	/**
	 * Gets a value indicating the content copyright status.
	 */
	public CopyrightStatus getMarked2() {
		return copyrightStatus;
	}
	/**
	 *	 Gets a collection of owners of this content
	 *  
	 *  @return XmpArray
	 */
	public XmpArray getOwner() {
		if (owner == null) {
			owner = new XmpArray(a.ONE_OPTION);
		}
		return owner;
	}
	/**
	 *	 Gets a collection of localized alternative rights usage terms
	 *  @return XmpLangAltList
	 */
	public XmpLangAltList getUsageTerms() {
		if (usageTerms == null) {
			usageTerms = new XmpLangAltList();
		}
		return usageTerms;
	}
	/**
	 *	 Gets a value indicating the web page that describes the rights associated with the content
	 *  @return URL
	 */
	public URL getWebStatemet() {
		return webStatement;
	}

	/**
	 * Sets a value indicating the URL to be used for certification of rights.
	 * @param certificate
	 */
	public void setCertificate(URL certificate) {
		this.certificate = certificate;
	}

	/**
	 *	Gets or sets a value indicating whether this content is marked.
	 * @param marked
	 */
	public void setMarked(boolean marked) {
		if (marked) {
			this.copyrightStatus = CopyrightStatus.COPYRIGHTED;
		} else {
			this.copyrightStatus = CopyrightStatus.PUBLICDOMAIN;			
		}
	}
	/**
	 *	Gets or sets a value indicating the content copyright status.
	 *  @param copyrightStatus
	 */
	public void setMarked2(CopyrightStatus copyrightStatus) {
		this.copyrightStatus = copyrightStatus;
	}
	/**
	 * Gets or sets a value indicating the web page that describes the rights associated with the content
	 * @param webStatemet
	 */
	public void setWebStatemet(URL webStatemet) {
		this.webStatement = webStatemet;
	}

	/** 
	 * Draws the RightsManagementSchema
	 * @param writer
	 * @exclude 
	 */
	@Override
	protected void draw(XmpWriter writer) {
		writer.beginDescription(strings[9], strings[8], " ");

		if (certificate != null) {
			writer.draw(strings[11]+ HtmlEscaper.escape(certificate.toString()) + strings[4]);
		}
		if (copyrightStatus != CopyrightStatus.UNKNOWN) {
			writer.draw(strings[6]);
			if (copyrightStatus == CopyrightStatus.COPYRIGHTED) {				
				writer.draw(true);
			} else {
				writer.draw(false);
			}
			writer.draw(strings[7]);
		}
		if (owner != null) {
			writer.draw(strings[10]);
			owner.draw(writer);
			writer.draw(strings[3]);
		}
		if (usageTerms!= null) {
			writer.draw(strings[0]);
			usageTerms.draw(writer);
			writer.draw(strings[1]);
		}
		if (webStatement!= null) {
			writer.draw(strings[2]+ HtmlEscaper.escape(webStatement.toString()) + strings[5]);
		}
		
		writer.endDescription();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length <= 1) chars[0] ^= 119;
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char c = chars[i];
			int p = i % 7;
			c = (char) (c ^ ((p == 0 ? 62
					: p == 1 ? 91
					: p == 2 ? 189
					: p == 3 ? 186
					: p == 4 ? 216
					: p == 5 ? 101
					: 119
			) ^ key));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings;
	static {
		String[] result = new String[12];
		int x = 0;
		// Each chunk of the packed table is preceded by a char holding its length.
		int start = -1;
		char length = '\u0019';
		while (true) {
			start++;
			int end = length + start;
			String value = decode(244, toChars(""
					.substring(start, end)));
			result[x++] = value;
			if (end >= 242) {
				break;
			}
			length = ""
					.charAt(end);
			start = end;
		}
		start = -1;
		length = '\u0014';
		while (true) {
			start++;
			int end = length + start;
			String value = decode(67, toChars(""
					.substring(start, end)));
			result[x++] = value;
			if (end >= 46) {
				break;
			}
			length = ""
					.charAt(end);
			start = end;
		}
		strings = result;
	}
}
