/*
 * Defines three table-scope constants with codes 0 to 2. A single decoding pass with key 107 fills
 * the three labels: it starts with a segment length of 6 and stops at position 15. The table is
 * assigned before the constants are created. getName maps codes to slots, while toString and
 * equals work from the code.
 */
package com.dravomex.dynamicpdf;

public class Scope extends Enums {
   private static final String[] labels;
   public static final Scope ROW;
   public static final int VAR_ROW = 0;
   public static final Scope COLUMN;
   public static final int VAR_COLUMN = 1;
   public static final Scope BOTH;
   public static final int VAR_BOTH = 2;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[3];
      int end = -1;
      int index = 0;
      char length = 6;

      while(true) {
         // Because end starts at -1, the first segment spans positions 0 to 5. Each following
         // segment starts just after the length character that ends the previous one.
         int start = end + 1;
         end = length + start;
         String value = decode(107, toChars("".substring(start, end)));
         int next = index + 1;
         values[index] = value;
         if (end >= 15) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      labels = values;
      ROW = new Scope(0);
      COLUMN = new Scope(1);
      BOTH = new Scope(2);
   }

   private Scope(int var1) {
      super(var1);
   }

   /**
    * Each character at position i is XORed with table[i % 7] ^ key. With key 107, position 0 uses
    * 184 ^ 107 = 211.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 184;
            break;
         case 1:
            mask = 16;
            break;
         case 2:
            mask = 69;
            break;
         case 3:
            mask = 148;
            break;
         case 4:
            mask = 116;
            break;
         case 5:
            mask = 118;
            break;
         default:
            mask = 144;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A single-character segment is XORed with 0x90, equal to decode's default mask, before
      // decode runs.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x90);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof Scope && ((Scope)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // ROW (0) and COLUMN (1) read slots 1 and 0 respectively, while BOTH (2) reads slot 2. Other
      // codes return their decimal text.
      switch(this.getValue()) {
      case 0:
         return labels[1];
      case 1:
         return labels[0];
      case 2:
         return labels[2];
      default:
         return String.valueOf(this.getValue());
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
