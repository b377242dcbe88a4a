/*
 * Holds one chosen PDF/A standard and, when drawn, writes one XMP description whose two entries
 * are picked from a static string table by that standard. The table is built once at class load by
 * a static block that splits packed text into chunks and runs each through decode, so it is filled
 * before any instance draws. isValid always reports true.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * Encapsulates PDFA parameters 
 * 
 */
public class PdfASchema extends XmpSchema {
	private PdfAStandard standard = PdfAStandard.PDF_A_1b_2005;

	/**
	 * Initializes a PdfASchema object.
	 * @param standard The PDFA standard.
	 */
	public PdfASchema(PdfAStandard standard) {
		super();
		// The constructor always overwrites the default, so a null argument leaves standard null
		// and draw falls to its last branch.
		this.standard = standard;
	}	

	
	/**
	 * Indicates whether the object is valid.
	 * @return boolean
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	/**
	 * Gets a value indicating the PDFA standard to be used.
	 */
	public PdfAStandard getStandard() {
		return standard;
	}

	 /**
	 * @param writer PDF Xmp Writer.
	 * @exclude 
	 */
	@Override
	protected void draw(XmpWriter writer) {
		writer.beginDescription(strings[0], strings[2], " ");
		// Each branch draws a generation entry (index 1, 4 or 7), then a conformance entry (3 for
		// a, 5 for b, 6 for u); PDFA2B draws 4 then 5, and PDFA3U takes the last branch, 7 then 6.
		if (standard == PdfAStandard.PDF_A_1a_2005) {
			writer.draw(strings[1]);
			writer.draw(strings[3]);
		} else if (standard == PdfAStandard.PDF_A_1b_2005) {
			writer.draw(strings[1]);
			writer.draw(strings[5]);
		} else if (standard == PdfAStandard.PDFA2A) {
			writer.draw(strings[4]);
			writer.draw(strings[3]);
		} else if (standard == PdfAStandard.PDFA2B) {
			writer.draw(strings[4]);
			writer.draw(strings[5]);
		} else if (standard == PdfAStandard.PDFA2U) {
			writer.draw(strings[4]);
			writer.draw(strings[6]);
		} else if (standard == PdfAStandard.PDFA3A) {
			writer.draw(strings[7]);
			writer.draw(strings[3]);
		} else if (standard == PdfAStandard.PDFA3B) {
			writer.draw(strings[7]);
			writer.draw(strings[5]);
		} else {
			writer.draw(strings[7]);
			writer.draw(strings[6]);
		}
		
		writer.endDescription();
	}
	static {
		String[] result = new String[8];
		// x carries over both passes, so the second pass fills the slots after the first pass's
		// entries.
		int x = 0;
		// Each chunk of the packed table is preceded by a char holding its length.
		int start = -1;
		char length = '\u001f';
		while (true) {
			start++;
			int end = length + start;
			String value = decode(115, toChars(""
					.substring(start, end)));
			result[x++] = value;
			if (end >= 194) {
				break;
			}
			// The char right after a chunk gives the next chunk's length, and the loop stops once
			// end reaches the pass limit.
			length = ""
					.charAt(end);
			start = end;
		}
		start = -1;
		length = '-';
		while (true) {
			start++;
			int end = length + start;
			String value = decode(165, toChars(""
					.substring(start, end)));
			result[x++] = value;
			if (end >= 77) {
				break;
			}
			length = ""
					.charAt(end);
			start = end;
		}
		strings = result;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		// A chunk of one char is also XORed with 'i' before decode.
		if (chars.length <= 1) chars[0] ^= 'i';
		return chars;
	}
	
	private static String decode(int key, char[] chars) {
		int j = chars.length;
		for (int i = 0; j > i; i++) {
			char c = chars[i];
			// Each char is XORed with a value picked by its index mod 7, combined with key, so
			// index 8 uses the p == 1 value.
			int p = i % 7;
			c = (char) (c ^ ((p == 0 ? 35
					: p == 1 ? 176
					: p == 2 ? 157
					: p == 3 ? 171
					: p == 4 ? 220
					: p == 5 ? 230
					: 'i'
			) ^ key));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static final String[] strings;

}
