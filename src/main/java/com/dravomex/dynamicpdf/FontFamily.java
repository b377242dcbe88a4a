package com.dravomex.dynamicpdf;

/**
 * A group of related Fonts.
 */
public class FontFamily {

	private static FontFamily helvetica;
    private static FontFamily times;
    private static FontFamily courier;
    private static FontFamily symbol;
    private static FontFamily zapfDingbats;
    private static final String[] names;
    private String name;
    private Font regular;
    private Font bold;
    private Font italic;
    private Font boldItalic;

    static {
        String[] decoded = new String[5];
        int secondOffset = -1;
        char length = '\f';
        int index = 0;
        int offset = -1;
        int nextIndex;
        while (true) {
            offset++;
            int end = length + offset;
            String value = decrypt(33,
                    toCharArray(""
                    .substring(offset, end)));
            nextIndex = index + 1;
            decoded[index] = value;
            if (end >= 29) {
                break;
            }
            length = ""
                    .charAt(end);
            index = nextIndex;
            offset = end;
        }
        char secondLength = '\u0007';
        while (true) {
            secondOffset++;
            int end = secondLength + secondOffset;
            String value = decrypt(214, toCharArray("".substring(secondOffset, end)));
            int followingIndex = nextIndex + 1;
            decoded[nextIndex] = value;
            if (end >= 13) {
                break;
            }
            secondLength = "".charAt(end);
            nextIndex = followingIndex;
            secondOffset = end;
        }
        names = decoded;
    }

    public static FontFamily getCourier() {
        if (courier == null) {
            courier = new FontFamily(names[3], Font.getCourier(), Font.getCourierBold(), Font.getCourierOblique(), Font.getCourierBoldOblique());
        }
        return courier;
    }

    private static char[] toCharArray(String string) {
    	char[] chars = string.toCharArray();
    	
    	if(chars.length < 2) {
    		chars[0] = (char)(228 ^ chars[0]);
    	}
    	
		return chars;
	}

	public static FontFamily getHelvetica() {
        if (helvetica == null) {
            helvetica = new FontFamily(names[2], Font.getHelvetica(), Font.getHelveticaBold(), Font.getHelveticaOblique(), Font.getHelveticaBoldOblique());
        }
        return helvetica;
    }

    public static FontFamily getSymbol() {
        if (symbol == null) {
            symbol = new FontFamily(names[1], Font.getSymbol(), Font.getSymbol(), Font.getSymbol(), Font.getSymbol());
        }
        return symbol;
    }

    public static FontFamily getTimes() {
        if (times == null) {
            times = new FontFamily(names[4], Font.getTimesRoman(), Font.getTimesBold(), Font.getTimesItalic(), Font.getTimesBoldItalic());
        }
        return times;
    }

    public static FontFamily getZapfDingbats() {
        if (zapfDingbats == null) {
            zapfDingbats = new FontFamily(names[0], Font.getZapfDingbats(), Font.getZapfDingbats(), Font.getZapfDingbats(), Font.getZapfDingbats());
        }
        return zapfDingbats;
    }

    /**
     * Creates a new FontFamily.
     * @param name the family name.
     * @param regular the regular font.
     * @param bold the bold font.
     * @param italic the italic font.
     * @param boldItalic the bold-italic font.
     */
    public FontFamily(String name, Font regular, Font bold, Font italic, Font boldItalic) {
        this.name = name;
        this.regular = regular;
        this.bold = bold;
        this.italic = italic;
        this.boldItalic = boldItalic;
    }

    /**
     * Creates a new FontFamily.
     * @param name the family name.
     * @param font the single font to be used for all styles.
     */
    public FontFamily(String name, Font font) {
        this(name, font, font, font, font);
    }

    /**
     * Gets the bold font in the family.
     * @return the bold font.
     */
    public Font getBold() {
        return bold;
    }

    /**
     * Gets the bold-italic in the family.
     * @return the bold-italic.
     */
    public Font getBoldItalic() {
        return boldItalic;
    }

    /**
     * Gets the italic font in the family.
     * @return the italic font.
     */
    public Font getItalic() {
        return italic;
    }

    /**
     * Gets the name of the FontFamily.
     * @return the name of the family.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the regular font in the family.
     * @return the regular font.
     */
    public Font getRegular() {
        return regular;
    }

	private static String decrypt(int x, char[] chars) {
		
		int key;
		int len = chars.length;
		for(int i = 0; len > i; i++) {
			char c = chars[i];
			switch(i % 7) {
			case(0):
				key = 156;
				break;
			case(1):
				key = 196;
				break;
			case(2):
				key = 73;
				break;
			case(3):
				key = 246;
				break;
			case(4):
				key = 246;
				break;
			case(5):
				key = 160;
				break;
			default:
				key = 228;
				break;
			}
			chars[i] = (char)(c ^ (x ^ key));
		}
		
		return new String(chars).intern();
	}

}
