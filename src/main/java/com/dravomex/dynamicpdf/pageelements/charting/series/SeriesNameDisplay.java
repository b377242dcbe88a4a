package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Enums;

public class SeriesNameDisplay extends Enums {

   public static final SeriesNameDisplay ABOVE;
   public static final SeriesNameDisplay BELOW;
   static final int ABOVE_VALUE = 1;
   static final int BELOW_VALUE = 0;
   private static final String[] names;


   static {
      // Each entry is stored as a length character followed by the encoded text.
      String[] strings = new String[2];
      char length = '\u0005';
      int end = -1;
      int index = 0;

      while(true) {
         int start = end + 1;
         end = length + start;
         String decoded = decodeString(50, toCharArrayPadded("".substring(start, end)));
         int nextIndex = index + 1;
         strings[index] = decoded;
         if(end >= 11) {
            break;
         }

         length = "".charAt(end);
         index = nextIndex;
      }

      names = strings;
      BELOW = new SeriesNameDisplay(0);
      ABOVE = new SeriesNameDisplay(1);
   }

   private SeriesNameDisplay(int value) {
      super(value);
   }

   // XORs each character with a key that depends on its position and on the given key.
   private static String decodeString(int key, char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int position = index % 7;
         int mask;
         if(position != 0) {
            if(position != 1) {
               if(position != 2) {
                  if(position != 3) {
                     if(position != 4) {
                        if(position != 5) {
                           mask = 65;
                        } else {
                           mask = 248;
                        }
                     } else {
                        mask = 195;
                     }
                  } else {
                     mask = 63;
                  }
               } else {
                  mask = 224;
               }
            } else {
               mask = 227;
            }
         } else {
            mask = 183;
         }

         chars[index] = (char)(current ^ (mask ^ key));
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharArrayPadded(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 65;
      }

      return chars;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if(other instanceof SeriesNameDisplay && ((SeriesNameDisplay)other).getValue() == this.getValue()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public String getName() {
      String name;
      switch(this.getValue()) {
      case 0:
         name = names[0];
         break;
      case 1:
         name = names[1];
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
