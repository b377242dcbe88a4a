/*
 * Defines four ruby-position constants with codes 0 to 3. Their labels are decoded in two passes,
 * keyed 255 and 222, into one shared four-slot table. The first pass starts with a segment length
 * of 6 and stops at position 14; the second starts at length 5 and stops at 12. getName maps codes
 * to slots in reverse order, and toString and equals rely on the code alone.
 */
package com.dravomex.dynamicpdf;

public class RubyPosition extends Enums {
   private static final String[] labels;
   public static final RubyPosition BEFORE;
   public static final int VAR_BEFORE = 0;
   public static final RubyPosition AFTER;
   public static final int VAR_AFTER = 1;
   public static final RubyPosition WARICHU;
   public static final int VAR_WARICHU = 2;
   public static final RubyPosition INLINE;
   public static final int VAR_INLINE = 3;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[4];
      int end = -1;
      int index = 0;
      char length = 6;
      int next;

      while(true) {
         // With end at -1 and length 6, the first segment covers positions 0 to 5. The character
         // at position 6 then gives the next length.
         int start = end + 1;
         end = length + start;
         String value = decode(255, toChars("".substring(start, end)));
         next = index + 1;
         values[index] = value;
         if (end >= 14) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      // The second pass starts reading its own source from position 0 again, but keeps filling the
      // table from slot next.
      end = -1;
      length = 5;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(222, toChars("".substring(start, end)));
         int following = next + 1;
         values[next] = value;
         if (end >= 12) {
            break;
         }

         length = "".charAt(end);
         next = following;
      }

      labels = values;
      BEFORE = new RubyPosition(0);
      AFTER = new RubyPosition(1);
      WARICHU = new RubyPosition(2);
      INLINE = new RubyPosition(3);
   }

   private RubyPosition(int var1) {
      super(var1);
   }

   /**
    * The mask at position i is table[i % 7] ^ key. With key 222, position 2 uses 199 ^ 222 = 25.
    * The decoded string is interned.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 208;
            break;
         case 1:
            mask = 156;
            break;
         case 2:
            mask = 199;
            break;
         case 3:
            mask = 60;
            break;
         case 4:
            mask = 114;
            break;
         case 5:
            mask = 76;
            break;
         default:
            mask = 97;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A one-character segment is first XORed with 0x61, which equals decode's default mask.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x61);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof RubyPosition && ((RubyPosition)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // Code c reads slot 3 - c, so BEFORE (0) reads slot 3 and INLINE (3) reads slot 0. Any other
      // code returns its decimal text.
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
