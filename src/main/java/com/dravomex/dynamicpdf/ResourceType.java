/*
 * Defines five resource-type constants whose codes are 0, 32, 64, 96 and 112, not consecutive
 * indices. Because of this gap, getName cannot index the label table by code and instead switches
 * on each exact value. The table is filled by two decoding passes with keys 61 and 97, and the
 * second pass continues writing where the first stopped. The table is assigned before the five
 * constants are constructed.
 */
package com.dravomex.dynamicpdf;

public class ResourceType extends Enums {
   private static final String[] labels;
   public static final ResourceType PAGECONTENTS;
   public static final int VAR_PAGECONTENTS = 0;
   public static final ResourceType ANNOTATION;
   public static final int VAR_ANNOTATION = 32;
   public static final ResourceType DEFAULT;
   public static final int VAR_DEFAULT = 64;
   public static final ResourceType XOBJECT;
   public static final int VAR_XOBJECT = 96;
   public static final ResourceType FONT;
   public static final int VAR_FONT = 112;

   // Unpacks the encoded label table used by getName().
   static {
      String[] values = new String[5];
      int end = -1;
      int index = 0;
      char length = 12;
      int next;

      // With end starting at -1, the first segment covers positions 0 to 11 for the initial length
      // of 12. Each following segment starts after the length character that ends the previous
      // one.
      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(61, toChars("".substring(start, end)));
         next = index + 1;
         values[index] = value;
         // Passes end when a segment reaches the limit: 31 for this source and 12 for the second
         // one.
         if (end >= 31) {
            break;
         }

         length = "".charAt(end);
         index = next;
      }

      // The second pass restarts position tracking at -1 with length 4, but stores from slot next,
      // the slot after the first pass's last write.
      end = -1;
      length = 4;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decode(97, toChars("".substring(start, end)));
         int following = next + 1;
         values[next] = value;
         if (end >= 12) {
            break;
         }

         length = "".charAt(end);
         next = following;
      }

      labels = values;
      PAGECONTENTS = new ResourceType(0);
      ANNOTATION = new ResourceType(32);
      DEFAULT = new ResourceType(64);
      XOBJECT = new ResourceType(96);
      FONT = new ResourceType(112);
   }

   private ResourceType(int var1) {
      super(var1);
   }

   /**
    * The mask at position i is table[i % 7] ^ key. With key 61, position 1 uses 200 ^ 61 = 245.
    * The decoded result is interned.
    */
   private static String decode(int key, char[] chars) {
      for(int i = 0; chars.length > i; ++i) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 196;
            break;
         case 1:
            mask = 200;
            break;
         case 2:
            mask = 147;
            break;
         case 3:
            mask = 107;
            break;
         case 4:
            mask = 14;
            break;
         case 5:
            mask = 161;
            break;
         default:
            mask = 130;
         }

         chars[i] = (char)(chars[i] ^ (mask ^ key));
      }

      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A one-character segment is first XORed with 0x82, which is decode's default mask value.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 0x82);
      }

      return chars;
   }

   @Override
   public boolean equals(Object var1) {
      return var1 instanceof ResourceType && ((ResourceType)var1).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      // For example, ANNOTATION (32) reads slot 2 and FONT (112) reads slot 3. A code that matches
      // none of the five cases, such as 16, returns "16".
      switch(this.getValue()) {
      case 0:
         return labels[0];
      case 32:
         return labels[2];
      case 64:
         return labels[1];
      case 96:
         return labels[4];
      case 112:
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
