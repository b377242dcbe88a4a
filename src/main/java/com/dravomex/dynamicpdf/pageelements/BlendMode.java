/*
 * Typed enumeration of twelve blend modes, each a singleton constant carrying an int value from 0
 * to 11 that matches its VAR_ constant. The static block fills a twelve-entry names table in two
 * passes before creating the constants. getName maps each value to its slot in that table, and
 * toString returns the same name. Because the constructor is private and the class final, the
 * twelve constants are the only instances.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public final class BlendMode extends Enums {
   /**
    * Each VAR_ int equals the value of the matching constant, so callers can switch on getValue()
    * with them.
    */
   public static final int VAR_NORMAL = 0;
   public static final int VAR_MULTIPLY = 1;
   public static final int VAR_SCREEN = 2;
   public static final int VAR_OVERLAY = 3;
   public static final int VAR_DARKEN = 4;
   public static final int VAR_LIGHTEN = 5;
   public static final int VAR_COLORDODGE = 6;
   public static final int VAR_COLORBURN = 7;
   public static final int VAR_HARDLIGHT = 8;
   public static final int VAR_SOFTLIGHT = 9;
   public static final int VAR_DIFFERENCE = 10;
   public static final int VAR_EXCLUSION = 11;
   public static final BlendMode NORMAL;
   public static final BlendMode MULTIPLY;
   public static final BlendMode SCREEN;
   public static final BlendMode OVERLAY;
   public static final BlendMode DARKEN;
   public static final BlendMode LIGHTEN;
   public static final BlendMode COLORDODGE;
   public static final BlendMode COLORBURN;
   public static final BlendMode HARDLIGHT;
   public static final BlendMode SOFTLIGHT;
   public static final BlendMode DIFFERENCE;
   public static final BlendMode EXCLUSION;
   /**
    * Twelve display names filled by the static block; their order differs from the value order,
    * which the switch in getName accounts for.
    */
   private static final String[] names;

   private BlendMode(int value) {
      super(value);
   }

   static {
      // Decodes the name table from two encoded segments.
      String[] decoded = new String[12];
      int secondEnd = -1;
      int firstEnd = -1;
      char firstLength = '\n';
      int index = 0;
      int nextIndex;
      // The first pass fills slots from index 0, reads each run's length from the char after the
      // previous run, and stops once a run ends at offset 87 or later.
      while (true) {
         int start = firstEnd + 1;
         firstEnd = firstLength + start;
         String name = decrypt(27,
               toChars(""
               .substring(start, firstEnd)));
         nextIndex = index + 1;
         decoded[index] = name;
         if (firstEnd >= 87) {
            break;
         }
         firstLength = ""
               .charAt(firstEnd);
         index = nextIndex;
      }
      // The second pass continues at nextIndex, the slot after the first pass's last one, with its
      // own key and run lengths, and stops once a run ends at offset 19 or later. Together the two
      // passes must fill all twelve slots for getName to find every name.
      char secondLength = '\t';
      while (true) {
         int start = secondEnd + 1;
         secondEnd = secondLength + start;
         String name = decrypt(164, toChars("".substring(start, secondEnd)));
         int followingIndex = nextIndex + 1;
         decoded[nextIndex] = name;
         if (secondEnd >= 19) {
            break;
         }
         secondLength = "".charAt(secondEnd);
         nextIndex = followingIndex;
      }
      names = decoded;
      NORMAL = new BlendMode(0);
      MULTIPLY = new BlendMode(1);
      SCREEN = new BlendMode(2);
      OVERLAY = new BlendMode(3);
      DARKEN = new BlendMode(4);
      LIGHTEN = new BlendMode(5);
      COLORDODGE = new BlendMode(6);
      COLORBURN = new BlendMode(7);
      HARDLIGHT = new BlendMode(8);
      SOFTLIGHT = new BlendMode(9);
      DIFFERENCE = new BlendMode(10);
      EXCLUSION = new BlendMode(11);
   }

   private static String decrypt(int key, char[] chars) {
      int length = chars.length;
      for (int index = 0; length > index; index++) {
         char ch = chars[index];
         // The mask cycles with the index mod 7 and is XORed with the key, so a different key
         // changes every mask at once.
         int position = index % 7;
         int mask = 4;
         if (position != 0) {
            if (position != 1) {
               mask = position != 2 ? position != 3 ? position != 4 ? position != 5 ? 180 : 179 : 253 : 159 : 182;
            }
         } else {
            mask = 115;
         }
         chars[index] = (char) (ch ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // A single-char run gets an extra XOR with 0xb4 before decrypt.
      if (chars.length < 2) {
         chars[0] ^= 0xb4;
      }
      return chars;
   }

   @Override
   public boolean equals(Object other) {
      // Compares values, not references, so any two BlendMode objects with the same value are
      // equal.
      return other instanceof BlendMode && ((BlendMode) other).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      String name;
      // Value to slot, for example: DARKEN, value 4, reads names[1], and NORMAL, value 0, reads
      // names[6]. The default returns the number as text for a value outside 0 to 11, which none
      // of the constants carries.
      switch(this.getValue()) {
         case 0:
            name = names[6];
            break;
         case 1:
            name = names[3];
            break;
         case 2:
            name = names[9];
            break;
         case 3:
            name = names[7];
            break;
         case 4:
            name = names[1];
            break;
         case 5:
            name = names[2];
            break;
         case 6:
            name = names[0];
            break;
         case 7:
            name = names[11];
            break;
         case 8:
            name = names[4];
            break;
         case 9:
            name = names[8];
            break;
         case 10:
            name = names[5];
            break;
         case 11:
            name = names[10];
            break;
         default:
            name = String.valueOf(this.getValue());
      }

      return name;
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
