/*
 * Defines three fixed tray-selection constants with codes 1 to 3, matching the VAR_ fields. The
 * static block first fills the label table by slicing a source string into segments, where each
 * segment's length sits in the character just before it, and passing each through toChars and
 * decode. Only then are the constants built, so getName can read the table for any of them.
 * toString returns the same text as getName, and two instances are equal exactly when their codes
 * match.
 */
package com.dravomex.dynamicpdf;

public class PickTrayByPdfSize extends Enums {
   private static final String[] labels;
   public static final PickTrayByPdfSize VIEWERDEFAULT;
   public static final int VAR_VIEWERDEFAULT = 1;
   public static final PickTrayByPdfSize YES;
   public static final int VAR_YES = 2;
   public static final PickTrayByPdfSize NO;
   public static final int VAR_NO = 3;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[3];
      int end = -1;
      int index = 0;
      char length = 3;

      while(true) {
         // Each segment starts one past the previous end, skipping the character that held its
         // length. Because end starts at -1 and length at 3, the first segment covers positions 0
         // to 2.
         int start = end + 1;
         end = length + start;
         String value = decode(63, toChars("".substring(start, end)));
         int next = index + 1;
         values[index] = value;
         // Stops once a segment ends at or beyond 20. Otherwise the character at position end
         // becomes the next segment's length.
         if (end >= 20) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      labels = values;
      VIEWERDEFAULT = new PickTrayByPdfSize(1);
      YES = new PickTrayByPdfSize(2);
      NO = new PickTrayByPdfSize(3);
   }

   private PickTrayByPdfSize(int var1) {
      super(var1);
   }

   /**
    * Rewrites chars in place, XORing position i with table[i % 7] ^ key, so the mask pattern
    * repeats every seven characters. With key 63, position 8 uses 57 ^ 63 = 6. The result is
    * interned, so equal labels share one String.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 179;
            break;
         case 1:
            mask = 57;
            break;
         case 2:
            mask = 222;
            break;
         case 3:
            mask = 197;
            break;
         case 4:
            mask = 140;
            break;
         case 5:
            mask = 146;
            break;
         default:
            mask = 125;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A segment shorter than two characters gets an extra XOR with 0x7d, the same value as
      // decode's default mask, before decode runs.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x7d);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof PickTrayByPdfSize && ((PickTrayByPdfSize)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // Codes map to slots out of order: 1 reads slot 1, 2 reads slot 0 and 3 reads slot 2. Any
      // other code returns its decimal text, e.g. 7 gives "7".
      switch(this.getValue()) {
      case 1:
         return labels[1];
      case 2:
         return labels[0];
      case 3:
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
