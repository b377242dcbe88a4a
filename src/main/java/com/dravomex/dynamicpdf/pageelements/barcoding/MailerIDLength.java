package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/** Represents the length of a mailer ID. */
public final class MailerIDLength extends Enums {
   public static final int VAR_LENGTH6 = 0;
   public static final int VAR_LENGTH9 = 1;
   private static final String[] lengthNames;
   public static final MailerIDLength LENGTH6;
   public static final MailerIDLength LENGTH9;

   static {
      String[] names = new String[2];
      char segmentLength = '\u0007';
      int end = -1;
      int index = 0;

      // Each name is stored as a segment whose length precedes it in the packed string.
      while (true) {
         int start = end + 1;
         end = segmentLength + start;
         String name = decodeChars(166, prepareChars("".substring(start, end)));
         int nextIndex = index + 1;
         names[index] = name;
         if (end >= 15) {
            break;
         }

         segmentLength = "".charAt(end);
         index = nextIndex;
      }

      lengthNames = names;
      LENGTH6 = new MailerIDLength(0);
      LENGTH9 = new MailerIDLength(1);
   }

   private MailerIDLength(int value) {
      super(value);
   }

   private static String decodeChars(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char original = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 167;
            break;
         case 1:
            mask = 208;
            break;
         case 2:
            mask = 229;
            break;
         case 3:
            mask = 140;
            break;
         case 4:
            mask = 203;
            break;
         case 5:
            mask = 223;
            break;
         default:
            mask = 46;
         }

         char masked = (char)(original ^ mask);
         chars[index] = (char)(masked ^ key);
         ++index;
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 46);
      }

      return chars;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof MailerIDLength && ((MailerIDLength)other).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      int value = this.getValue();
      if (value != 0) {
         return value != 1 ? String.valueOf(this.getValue()) : lengthNames[1];
      } else {
         return lengthNames[0];
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }
}
