/*
 * Defines five ruby-alignment constants with codes 0 to 4. The label table is filled by two
 * decoding passes: the first uses key 235 with an initial segment length of 4, and the second uses
 * key 252 with an initial length of 10. Both passes write into one five-slot table. The constants
 * are created only after the table is assigned, and getName, toString and equals all work from the
 * integer code.
 */
package com.dravomex.dynamicpdf;

public class RubyAlign extends Enums {
   private static final String[] labels;
   public static final RubyAlign START;
   public static final int VAR_START = 0;
   public static final RubyAlign CENTER;
   public static final int VAR_CENTER = 1;
   public static final RubyAlign END;
   public static final int VAR_END = 2;
   public static final RubyAlign JUSTIFY;
   public static final int VAR_JUSTIFY = 3;
   public static final RubyAlign DISTRIBUTE;
   public static final int VAR_DISTRIBUTE = 4;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[5];
      int end = -1;
      int index = 0;
      char length = 4;
      int next;

      while(true) {
         // A segment runs from one past the previous end for length characters. The character that
         // follows a segment holds the next length.
         int start = end + 1;
         end = length + start;
         String value = decode(235, toChars("".substring(start, end)));
         next = index + 1;
         values[index] = value;
         // The first pass stops once a segment reaches position 16, and the second once it reaches
         // 17.
         if (end >= 16) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      // The second pass resets position tracking but stores from slot next, so it fills the slots
      // after those from the first pass.
      end = -1;
      length = 10;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(252, toChars("".substring(start, end)));
         int following = next + 1;
         values[next] = value;
         if (end >= 17) {
            break;
         }

         length = "".charAt(end);
         next = following;
      }

      labels = values;
      START = new RubyAlign(0);
      CENTER = new RubyAlign(1);
      END = new RubyAlign(2);
      JUSTIFY = new RubyAlign(3);
      DISTRIBUTE = new RubyAlign(4);
   }

   private RubyAlign(int var1) {
      super(var1);
   }

   /**
    * Position i is XORed with table[i % 7] ^ key. With key 235, positions 0, 7 and 14 use 235 ^
    * 235 = 0, so decode leaves those characters unchanged.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 235;
            break;
         case 1:
            mask = 54;
            break;
         case 2:
            mask = 190;
            break;
         case 3:
            mask = 86;
            break;
         case 4:
            mask = 197;
            break;
         case 5:
            mask = 246;
            break;
         default:
            mask = 52;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A single-character segment is XORed with 0x34, the value of decode's default mask, before
      // decode runs.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x34);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof RubyAlign && ((RubyAlign)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // Slots are chosen out of order: 0 reads slot 0, 1 reads 4, 2 reads 2, 3 reads 1 and 4 reads
      // 3. Other codes return their decimal text.
      switch(this.getValue()) {
      case 0:
         return labels[0];
      case 1:
         return labels[4];
      case 2:
         return labels[2];
      case 3:
         return labels[1];
      case 4:
         return labels[3];
      default:
         return String.valueOf(this.getValue());
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
