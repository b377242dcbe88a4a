package com.dravomex.dynamicpdf;

public final class LineCap extends Enums {
   public static final int VAR_BUTT = 0;
   public static final int VAR_ROUND = 1;
   public static final int VAR_PROJECTED_SQUARE = 2;
   public static final LineCap BUTT;
   public static final LineCap ROUND;
   public static final LineCap PROJECTED_SQUARE;
   private static final String[] texts;

   @Override
   public boolean equals(Object other) {
      return other instanceof LineCap && ((LineCap)other).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      int value = this.getValue();

      switch(value) {
      case 0:
         return texts[1];
      case 1:
         return texts[0];
      case 2:
         return texts[2];
      default:
         return String.valueOf(this.getValue());
      }
   }

   @Override
   public String toString() {
      return this.getName();
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char ch = chars[index];
         switch(index % 7) {
         case 0:
            chars[index] = (char)(ch ^ 191 ^ key);
            ++index;
            break;
         case 1:
            chars[index] = (char)(ch ^ 145 ^ key);
            ++index;
            break;
         case 2:
            chars[index] = (char)(ch ^ 197 ^ key);
            ++index;
            break;
         case 3:
            chars[index] = (char)(ch ^ 85 ^ key);
            ++index;
            break;
         case 4:
            chars[index] = (char)(ch ^ 151 ^ key);
            ++index;
            break;
         case 5:
            chars[index] = (char)(ch ^ 97 ^ key);
            ++index;
            break;
         default:
            chars[index] = (char)(ch ^ 49 ^ key);
            ++index;
         }
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharBuffer(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 49);
      }

      return chars;
   }

   private LineCap(int value) {
      super(value);
   }

   static {
      // Splits the encoded string table into length-prefixed entries and decodes each one.
      String[] decoded = new String[3];
      char length = '\u0005';
      int end = -1;
      int index = 0;
      while (true) {
         int start = end + 1;
         end = length + start;
         String text = decode(213, toCharBuffer("".substring(start, end)));
         int next = index + 1;
         decoded[index] = text;
         if (end >= 26) {
            break;
         }
         length = "".charAt(end);
         index = next;
      }
      texts = decoded;
      BUTT = new LineCap(0);
      ROUND = new LineCap(1);
      PROJECTED_SQUARE = new LineCap(2);
   }
}
