/*
 * Defines 43 attribute constants: value 0, values 101 to 127, values 201 to 214, and 300. Each
 * constant is an instance built by the private constructor and compared by value. At class load
 * two run loops, each with its own key and string, decode 41 names into one array. getName maps
 * each value in the two numeric bands to exactly one slot of that array, and toString returns
 * getName.
 */
package com.dravomex.dynamicpdf;

/**
 * An attribute type.
 */
public class Attribute extends Enums {
	//Define standard enumerations
	public static final int VAR_O = 0;
	public static final int VAR_WRITINGMODE = 101;
	public static final int VAR_BORDERCOLOR = 102;
	public static final int VAR_BORDERTHICKNESS = 103;
	public static final int VAR_COLOR = 104;
	public static final int VAR_STARTINDENT = 105;
	public static final int VAR_ENDINDENT = 106;
	public static final int VAR_TEXTINDENT = 107;
	public static final int VAR_TEXTALIGN = 108;
	public static final int VAR_BLOCKALIGN = 109;
	public static final int VAR_INLINEALIGN = 110;
	public static final int VAR_TBORDERSTYLE = 111;
	public static final int VAR_TPADDING = 112;
	public static final int VAR_LINEHEIGHT = 113;
	public static final int VAR_TEXTDECORATIONCOLOR = 114;
	public static final int VAR_TEXTDECORATIONTHICKNESS = 115;
	public static final int VAR_GLYPHORIENTATIONVERTICAL = 116;
	public static final int VAR_RUBYALIGN = 117;
	public static final int VAR_RUBYPOSITION = 118;
	public static final int VAR_ROLE = 119;
	public static final int VAR_CHECKED = 120;
	public static final int VAR_DESC = 121;
	public static final int VAR_LISTNUMBERING = 122;
	public static final int VAR_ROWSPAN = 123;
	public static final int VAR_COLSPAN = 124;
	public static final int VAR_HEADERS = 125;
	public static final int VAR_SCOPE = 126;
	public static final int VAR_SUMMARY = 127;
	public static final int VAR_PLACEMENT = 201;
	public static final int VAR_BACKGROUNDCOLOR = 202;
	public static final int VAR_BORDERSTYLE = 203;
	public static final int VAR_PADDING = 204;
	public static final int VAR_SPACEBEFORE = 205;
	public static final int VAR_SPACEAFTER = 206;
	public static final int VAR_BBOX = 207;
	public static final int VAR_WIDTH = 208;
	public static final int VAR_HEIGHT = 209;
	public static final int VAR_BASELINESHIFT = 210;
	public static final int VAR_TEXTDECORATIONTYPE = 211;
	public static final int VAR_COLUMNCOUNT = 212;
	public static final int VAR_COLUMNWIDTHS = 213;
	public static final int VAR_COLUMNGAP = 214;
	public static final int VAR_VARIABLE_BBOX = 300;
	/**
	 * Holds 41 entries, one for each of the 27 values 101 to 127 and the 14 values 201 to 214.
	 * Values 0 and 300 have no slot.
	 */
	private static final String[] names;
	public static final Attribute O;
	public static final Attribute WRITINGMODE;
	public static final Attribute BORDERCOLOR;
	public static final Attribute BORDERTHICKNESS;
	public static final Attribute COLOR;
	public static final Attribute STARTINDENT;
	public static final Attribute ENDINDENT;
	public static final Attribute TEXTINDENT;
	public static final Attribute TEXTALIGN;
	public static final Attribute BLOCKALIGN;
	public static final Attribute INLINEALIGN;
	public static final Attribute TBORDERSTYLE;
	public static final Attribute TPADDING;
	public static final Attribute LINEHEIGHT;
	public static final Attribute TEXTDECORATIONCOLOR;
	public static final Attribute TEXTDECORATIONTHICKNESS;
	public static final Attribute GLYPHORIENTATIONVERTICAL;
	public static final Attribute RUBYALIGN;
	public static final Attribute RUBYPOSITION;
	public static final Attribute ROLE;
	public static final Attribute CHECKED;
	public static final Attribute DESC;
	public static final Attribute LISTNUMBERING;
	public static final Attribute ROWSPAN;
	public static final Attribute COLSPAN;
	public static final Attribute HEADERS;
	public static final Attribute SCOPE;
	public static final Attribute SUMMARY;
	public static final Attribute PLACEMENT;
	public static final Attribute BACKGROUNDCOLOR;
	public static final Attribute BORDERSTYLE;
	public static final Attribute PADDING;
	public static final Attribute SPACEBEFORE;
	public static final Attribute SPACEAFTER;
	public static final Attribute BBOX;
	public static final Attribute WIDTH;
	public static final Attribute HEIGHT;
	public static final Attribute BASELINESHIFT;
	public static final Attribute TEXTDECORATIONTYPE;
	public static final Attribute COLUMNCOUNT;
	public static final Attribute COLUMNWIDTHS;
	public static final Attribute COLUMNGAP;
	public static final Attribute VARIABLE_BBOX;

	static {
		// Each entry is stored as a run whose length is given by the character following the previous run
		String[] decoded = new String[41];
		int index = 0;
		char runLength = (char) 4;
		int end = -1;
		// With runLength 4 the first run is characters 0 to 3. The character at 4 gives the next
		// length, and the next run starts at 5. The loop ends once end reaches 435.
		while (true) {
			int start = end + 1;
			end = runLength + start;
			String name = decodeString(60, toDecodedChars(""
					.substring(start, end)));
			decoded[index++] = name;
			if (end >= 435) {
				break;
			}
			runLength = ""
					.charAt(end);
		}
		// The second loop uses key 155, a starting length of 11 and its own string with limit 25.
		// It keeps filling from where index stopped.
		char secondRunLength = (char) 11;
		int secondEnd = -1;
		while (true) {
			int start = secondEnd + 1;
			secondEnd = secondRunLength + start;
			String name = decodeString(155, toDecodedChars(""
					.substring(start, secondEnd)));
			decoded[index++] = name;
			if (secondEnd >= 25) {
				break;
			}
			secondRunLength = ""
					.charAt(secondEnd);
		}
		names = decoded;
		O = new Attribute(0);
		WRITINGMODE = new Attribute(101);
		BORDERCOLOR = new Attribute(102);
		BORDERTHICKNESS = new Attribute(103);
		COLOR = new Attribute(104);
		STARTINDENT = new Attribute(105);
		ENDINDENT = new Attribute(106);
		TEXTINDENT = new Attribute(107);
		TEXTALIGN = new Attribute(108);
		BLOCKALIGN = new Attribute(109);
		INLINEALIGN = new Attribute(110);
		TBORDERSTYLE = new Attribute(111);
		TPADDING = new Attribute(112);
		LINEHEIGHT = new Attribute(113);
		TEXTDECORATIONCOLOR = new Attribute(114);
		TEXTDECORATIONTHICKNESS = new Attribute(115);
		GLYPHORIENTATIONVERTICAL = new Attribute(116);
		RUBYALIGN = new Attribute(117);
		RUBYPOSITION = new Attribute(118);
		ROLE = new Attribute(119);
		CHECKED = new Attribute(120);
		DESC = new Attribute(121);
		LISTNUMBERING = new Attribute(122);
		ROWSPAN = new Attribute(123);
		COLSPAN = new Attribute(124);
		HEADERS = new Attribute(125);
		SCOPE = new Attribute(126);
		SUMMARY = new Attribute(127);
		PLACEMENT = new Attribute(201);
		BACKGROUNDCOLOR = new Attribute(202);
		BORDERSTYLE = new Attribute(203);
		PADDING = new Attribute(204);
		SPACEBEFORE = new Attribute(205);
		SPACEAFTER = new Attribute(206);
		BBOX = new Attribute(207);
		WIDTH = new Attribute(208);
		HEIGHT = new Attribute(209);
		BASELINESHIFT = new Attribute(210);
		TEXTDECORATIONTYPE = new Attribute(211);
		COLUMNCOUNT = new Attribute(212);
		COLUMNWIDTHS= new Attribute(213);
		COLUMNGAP= new Attribute(214);
		VARIABLE_BBOX= new Attribute(300);
	}

	private Attribute(int i) {
		super(i);
	}
	
	private static char[] toDecodedChars(String s) {
		char c [] = s.toCharArray();
		// A one-character run gets an extra XOR with 24 before decodeString; longer runs are left
		// as they are.
		if(c.length < 2) {
			c[0] = (char) (c[0] ^ 24);
		}
		return c;
	}
	
	/**
	 * Works on the caller's array in place, XORing each character with key combined with a mask
	 * picked by its position mod 7. For example, index 9 gives 9 % 7 = 2 and uses the case 2 mask.
	 * The result is interned.
	 */
	private static String decodeString(int key, char chars[])
	{
		int length = chars.length;
		int index = 0;
		int mask = 0;
		while(length > index)
		{
			switch(index % 7)
			{
			case 0: // '\0'
				mask = 191;
				break;

			case 1: // '\001'
				mask = 101;
				break;

			case 2: // '\002'
				mask = 24;
				break;

			case 3: // '\003'
				mask = 7;
				break;

			case 4: // '\004'
				mask = 204;
				break;

			case 5: // '\005'
				mask = 104;
				break;

			case 6: // '\006'
				mask = 24;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		String temp = new String(chars);
		temp = temp.intern();
		return temp;
	}

	/**
	 * Two Attribute instances are equal whenever their getValue() results match, whatever their
	 * identity. null and non-Attribute arguments give false, because instanceof fails.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof Attribute) && ((Attribute)o).getValue() == getValue();
	}

	public String getName()
	{
		// Each of the 41 names slots is read by exactly one case, in an order unrelated to the
		// value. Any value not listed, including 300 for VARIABLE_BBOX, falls to default and
		// returns its decimal text, so that constant's name is "300".
		switch(getValue())
		{
		default:
			return String.valueOf(getValue());

		// Value 0 returns a fixed literal rather than a decoded entry.
		case 0: // '\0'
			return "";

		case 101: // 'e'
			return names[38];

		case 102: // 'f'
			return names[33];

		case 103: // 'g'
			return names[17];

		case 104: // 'h'
			return names[36];

		case 105: // 'i'
			return names[34];

		case 106: // 'j'
			return names[27];

		case 107: // 'k'
			return names[19];

		case 108: // 'l'
			return names[18];

		case 109: // 'm'
			return names[35];

		case 110: // 'n'
			return names[16];

		case 111: // 'o'
			return names[8];

		case 112: // 'p'
			return names[9];

		case 113: // 'q'
			return names[21];

		case 114: // 'r'
			return names[29];

		case 115: // 's'
			return names[32];

		case 116: // 't'
			return names[12];

		case 117: // 'u'
			return names[22];

		case 118: // 'v'
			return names[30];

		case 119: // 'w'
			return names[28];

		case 120: // 'x'
			return names[2];

		case 121: // 'y'
			return names[0];

		case 122: // 'z'
			return names[10];

		case 123: // '{'
			return names[31];

		case 124: // '|'
			return names[15];

		case 125: // '}'
			return names[5];

		case 126: // '~'
			return names[26];

		case 127: // '\177'
			return names[3];

		// The 201 to 214 band also reads decoded slots, so names must hold all 41 entries before
		// getName is called.
		case 201: 
			return names[14];

		case 202: 
			return names[13];

		case 203: 
			return names[24];

		case 204: 
			return names[37];

		case 205: 
			return names[7];

		case 206: 
			return names[23];

		case 207: 
			return names[20];

		case 208: 
			return names[11];

		case 209: 
			return names[1];

		case 210: 
			return names[40];

		case 211: 
			return names[25];

		case 212: 
			return names[39];

		case 213: 
			return names[6];

		case 214: 
			return names[4];
		}
	}

	/**
	 * Printing a constant therefore shows its decoded name or, for an unlisted value, its decimal
	 * text.
	 */
	public String toString()
	{
		return getName();
	}

}
