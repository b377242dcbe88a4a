/*
 * Defines five placement constants with codes 0 to 4. Their labels come from two decoding passes
 * over separate sources, each pass with its own key, and both passes write into one shared
 * five-slot table. The table is assigned before the constants are constructed. getName turns a
 * code into a table slot, and toString and equals rely only on the integer code held by the
 * superclass.
 */
package com.dravomex.dynamicpdf;

public class Placement extends Enums {
   private static final String[] labels;
   public static final Placement BLOCK;
   public static final int VAR_BLOCK = 0;
   public static final Placement INLINE;
   public static final int VAR_INLINE = 1;
   public static final Placement BEFORE;
   public static final int VAR_BEFORE = 2;
   public static final Placement START;
   public static final int VAR_START = 3;
   public static final Placement END;
   public static final int VAR_END = 4;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[5];
      int end = -1;
      int index = 0;
      char length = 6;
      int next;

      // Each pass treats its source as length-prefixed segments: a segment runs from one past the
      // previous end for length characters. The character right after a segment gives the next
      // length.
      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(214, toChars("".substring(start, end)));
         // After storing at index, next already points at the following slot. This lets the second
         // pass carry on from there.
         next = index + 1;
         values[index] = value;
         // The first pass ends once a segment reaches position 19 or beyond. Which slots it fills
         // depends on the segment lengths it reads.
         if (end >= 19) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      // Resets end and length for the second source and key 235. The slot counter next is kept, so
      // this pass never overwrites labels from the first pass.
      end = -1;
      length = 5;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(235, toChars("".substring(start, end)));
         int following = next + 1;
         values[next] = value;
         if (end >= 9) {
            break;
         }

         length = "".charAt(end);
         next = following;
      }

      labels = values;
      BLOCK = new Placement(0);
      INLINE = new Placement(1);
      BEFORE = new Placement(2);
      START = new Placement(3);
      END = new Placement(4);
   }

   private Placement(int var1) {
      super(var1);
   }

   /**
    * Each character is XORed with table[i % 7] ^ key. With key 214, position 0 uses 231 ^ 214 =
    * 49. Applying the same mask again would restore the input.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 231;
            break;
         case 1:
            mask = 247;
            break;
         case 2:
            mask = 15;
            break;
         case 3:
            mask = 191;
            break;
         case 4:
            mask = 138;
            break;
         case 5:
            mask = 105;
            break;
         default:
            mask = 236;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A single-character segment is XORed with 0xec, equal to decode's default mask, before
      // decode sees it.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0xec);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof Placement && ((Placement)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // The code picks a slot out of order; for example, BLOCK (0) reads slot 3. Any code outside
      // 0 to 4 returns its decimal text.
      switch(this.getValue()) {
      case 0:
         return labels[3];
      case 1:
         return labels[1];
      case 2:
         return labels[0];
      case 3:
         return labels[2];
      case 4:
         return labels[4];
      default:
         return String.valueOf(this.getValue());
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
