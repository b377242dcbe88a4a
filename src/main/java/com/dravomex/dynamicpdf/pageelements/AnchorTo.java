package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public class AnchorTo extends Enums {
   public static final int VAR_MARGINS = 0;
   public static final int VAR_EDGES = 1;
   public static final AnchorTo MARGINS;
   public static final AnchorTo EDGES;
   private static final String[] names;

   private AnchorTo(int value) {
      super(value);
   }

   static {
      // Decodes the name table.
      String[] decoded = new String[2];
      char segmentLength = '\u0005';
      int end = -1;
      int index = 0;
      while (true) {
         int start = end + 1;
         end = segmentLength + start;
         String name = decrypt(194,
               toChars("".substring(start, end)));
         int next = index + 1;
         decoded[index] = name;
         if (end >= 13) {
            break;
         }
         segmentLength = "".charAt(end);
         index = next;
      }
      names = decoded;
      MARGINS = new AnchorTo(0);
      EDGES = new AnchorTo(1);
   }

   private static String decrypt(int key, char[] chars) {
      int length = chars.length;
      for (int index = 0; length > index; index++) {
         char ch = chars[index];
         int position = index % 7;
         int mask = 82;
         if (position != 0) {
            if (position != 1) {
               if (position != 2) {
                  if (position != 3) {
                     if (position != 4) {
                        if (position == 5) {
                           mask = 184;
                        }
                     } else {
                        mask = 181;
                     }
                  } else {
                     mask = 91;
                  }
               } else {
                  mask = 96;
               }
            } else {
               mask = 88;
            }
         }
         chars[index] = (char) (ch ^ (key ^ mask));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x52;
      }
      return chars;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof AnchorTo && ((AnchorTo) other).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      String name;
      switch(this.getValue()) {
         case 0:
            name = names[1];
            break;
         case 1:
            name = names[0];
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
