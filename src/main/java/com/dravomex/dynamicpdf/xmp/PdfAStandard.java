package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the PDFA standard specification.
 * 
 */
public final class PdfAStandard extends Enums {
	/**
	* PDFA Standard 1a
	*/
	public final static PdfAStandard PDF_A_1a_2005 = new PdfAStandard (PdfAStandard.VAR_PDF_A_1a_2005);
	
	/**
	* PDFA Standard 1b
	*/
	public final static PdfAStandard PDF_A_1b_2005 = new PdfAStandard(PdfAStandard.VAR_PDF_A_1b_2005);
	
	/**
	* PDFA Standard 2a
	*/
	public final static PdfAStandard PDFA2A = new PdfAStandard(PdfAStandard.VAR_PDFA2A);
	
	
    /// <summary>
	/// Gets a value indicating whether the specified System.Object is equal to the PdfAStandard.
	/// </summary>
	/// <param name="obj">The System.Object to compare with the current PdfAStandard.</param>
	/// <returns>true if the specified System.Object is equal to the PdfAStandard; otherwise, false</returns>
	@Override
	public boolean equals( Object obj) {
		return obj instanceof PdfAStandard && ((PdfAStandard)obj).getValue() == this.getValue();
	}
	
	/**
	* PDFA Standard 2b
	*/
	public final static PdfAStandard PDFA2B = new PdfAStandard(PdfAStandard.VAR_PDFA2B);
	
	

	/**
	* PDFA Standard 2u
	*/
	public final static PdfAStandard PDFA2U = new PdfAStandard(PdfAStandard.VAR_PDFA2U);
	
	/**
	* PDFA Standard 3a
	*/
	public final static PdfAStandard PDFA3A = new PdfAStandard(PdfAStandard.VAR_PDFA3A);
	
	/**
	* PDFA Standard 3b
	*/
	public final static PdfAStandard PDFA3B = new PdfAStandard(PdfAStandard.VAR_PDFA3B);

	/**
	* PDFA Standard 3u
	*/
	public final static PdfAStandard PDFA3U = new PdfAStandard(PdfAStandard.VAR_PDFA3U);
	
    public final static int VAR_PDF_A_1a_2005 = 0;
    public final static int VAR_PDF_A_1b_2005 = 1;
    public final static int VAR_PDFA2A = 2;
    public final static int VAR_PDFA2B = 3;
    public final static int VAR_PDFA2U = 4;
    public final static int VAR_PDFA3A = 5;
    public final static int VAR_PDFA3B = 6;
    public final static int VAR_PDFA3U = 7;

	private PdfAStandard(int value) {
		super(value);
	}
	
	/**
	 * Returns a String that represents the current PdfA standard.
	 * @return java.lang.String
	 */
	@Override
	public String toString() {		
		return this.getName();
	}
	
	/**
	 * Gets the name of the current PdfA standard.
	 * @return java.lang.String
	 */
	@Override
	public String getName() {
		switch (getValue()) {
			case PdfAStandard.VAR_PDF_A_1a_2005:
				return names[0];
			case PdfAStandard.VAR_PDF_A_1b_2005:
				return names[0];
			case PdfAStandard.VAR_PDFA3U:
				return names[5];
			case PdfAStandard.VAR_PDFA2U:
				return names[3];
			case PdfAStandard.VAR_PDFA3A:
				return names[6];
			case PdfAStandard.VAR_PDFA3B:
				return names[4];
			case PdfAStandard.VAR_PDFA2B:
				return names[2];
				case PdfAStandard.VAR_PDFA2A:
				return names[1];
			default:
				return String.valueOf(getValue());
		}
		
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length <= 1) chars[0] ^= 166;
		return chars;
	}

	private static String decode(int key, char[] chars) {
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char c = chars[i];
			int p = i % 7;
			c = (char) (c ^ ((p == 0 ? 92
					: p == 1 ? 116
					: p == 2 ? 16
					: p == 3 ? 246
					: p == 4 ? 231
					: p == 5 ? 137
					: 166
			) ^ key));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] names;
	static {
		String[] result = new String[7];
		int x = 0;
		// Each chunk of the packed table is preceded by a char holding its length.
		int end = -1;
		char length = '\r';
		while (true) {
			int start = end + 1;
			end = length + start;
			String value = decode(17, toChars(""
					.substring(start, end)));
			result[x++] = value;
			if (end >= 41) {
				break;
			}
			length = ""
					.charAt(end);
		}
		end = -1;
		length = '\u0006';
		while (true) {
			int start = end + 1;
			end = length + start;
			String value = decode(18, toChars("".substring(start, end)));
			result[x++] = value;
			if (end >= 13) {
				break;
			}
			length = "".charAt(end);
		}
		names = result;
	}
}
