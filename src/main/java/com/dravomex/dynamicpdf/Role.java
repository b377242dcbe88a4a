/*
 * Defines four role constants with codes 0 to 3. Their labels come from two short decoding passes
 * with keys 167 and 94, which share one four-slot table. Each pass starts with a segment length of
 * 2 and stops once a segment reaches position 5. getName maps codes to slots in reverse order, and
 * toString and equals go through the code.
 */
package com.dravomex.dynamicpdf;

public class Role extends Enums {
   private static final String[] labels;
   public static final Role RB;
   public static final int VAR_RB = 0;
   public static final Role CB;
   public static final int VAR_CB = 1;
   public static final Role PB;
   public static final int VAR_PB = 2;
   public static final Role TV;
   public static final int VAR_TV = 3;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[4];
      int end = -1;
      int index = 0;
      char length = 2;
      int next;

      while(true) {
         // With end at -1 and length 2, the first segment spans positions 0 and 1. The character
         // at position 2 then supplies the next segment's length.
         int start = end + 1;
         end = length + start;
         String value = decode(167, toChars("".substring(start, end)));
         next = index + 1;
         values[index] = value;
         if (end >= 5) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      // Both passes use the same starting length and stop limit, but decode uses a different key
      // in each. The second pass writes from slot next onward.
      end = -1;
      length = 2;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(94, toChars("".substring(start, end)));
         int following = next + 1;
         values[next] = value;
         if (end >= 5) {
            break;
         }

         length = "".charAt(end);
         next = following;
      }

      labels = values;
      RB = new Role(0);
      CB = new Role(1);
      PB = new Role(2);
      TV = new Role(3);
   }

   private Role(int var1) {
      super(var1);
   }

   /**
    * Each character at position i is XORed with table[i % 7] ^ key. With key 94, position 2 uses
    * 69 ^ 94 = 27.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 241;
            break;
         case 1:
            mask = 133;
            break;
         case 2:
            mask = 69;
            break;
         case 3:
            mask = 195;
            break;
         case 4:
            mask = 102;
            break;
         case 5:
            mask = 64;
            break;
         default:
            mask = 234;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A segment of fewer than two characters gets an added XOR with 0xea, the same as decode's
      // default mask.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0xea);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof Role && ((Role)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // Code c reads slot 3 - c, so RB (0) reads slot 3 and TV (3) reads slot 0. Any other code
      // returns its decimal text.
      switch(this.getValue()) {
      case 0:
         return labels[3];
      case 1:
         return labels[2];
      case 2:
         return labels[1];
      case 3:
         return labels[0];
      default:
         return String.valueOf(this.getValue());
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
