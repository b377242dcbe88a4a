package com.dravomex.dynamicpdf;

/**
 * Indicates the writing mode for a text block.
 */
public class WritingMode extends Enums
{
    private static final String[] names;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[3];
        char length = '\u0004';
        int end = -1;
        int index = 0;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decode(109, toChars("".substring(start, end)));
            if (end >= 14) {
                break;
            }
            length = "".charAt(end);
        }
        names = decoded;
    }
   
    /**
    * Text is written from left to right in rows.  Subsequent rows are below previous rows.
    */
    public final static int VAR_LRTB = 0;
    
    /**
    * Indicates the writing mode for a text block.
    */
    public static final WritingMode LRTB = new WritingMode(VAR_LRTB);

    /**
    * Text is written from right to left in rows.  Subsequent rows are below the previous rows.
    */
    public final static int VAR_RLTB = 1;
    
    /**
    * Text is written from right to left in rows.  Subsequent rows are below the previous rows.
    */
    public static final WritingMode RLTB = new WritingMode(VAR_RLTB);

    /**
    * Text is written from top to bottom in columns.  Subsequent rows are at the right of the previous row.
    */
    public final static int VAR_TBRL = 2;
    
    /**
    * Indicates the writing mode for a text block.
    */
    public static final WritingMode TBRL = new WritingMode(VAR_TBRL);
    
    
    /**
     * For internal use only.
     * @exclude
     */
    private WritingMode(int val) { super(val); }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 208; break;
                case 1: mask = 124; break;
                case 2: mask = 118; break;
                case 3: mask = 156; break;
                case 4: mask = 253; break;
                case 5: mask = 232; break;
                default: mask = 55; break;
            }
            chars[i] = (char) (chars[i] ^ (mask ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x37;
        }
        return chars;
    }
   
    /**
     * Returns a human-readable String representation of the WritingMode value.
     * 
     * @return a human-readable String representation of the WritingMode value.
     */
    @Override
    public String getName() {
       switch(getValue()) {
         case VAR_LRTB: return names[0];
         case VAR_RLTB: return names[1];
         case VAR_TBRL: return names[2];
         default: return String.valueOf(getValue());
       }
    }
   
    /**
     * Returns a human-readable String representation of the WritingMode value.
     * 
     * @return a human-readable String representation of the WritingMode value.
     */
    @Override
    public String toString() {
        return getName();
    }
   
    /**
     * Determines if the specified object is the same as this object.
     * 
     * @param obj - an object to compare with the current object.
     * @return true if the specified object is the same as this object; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof WritingMode && ((WritingMode)obj).getValue()==getValue();
    }
    
}
