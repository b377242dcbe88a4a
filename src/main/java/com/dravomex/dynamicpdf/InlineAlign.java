package com.dravomex.dynamicpdf;

public class InlineAlign extends Enums {
   public static final int VAR_START = 0;
   public static final int VAR_CENTER = 1;
   public static final int VAR_END = 2;
   public static final InlineAlign START;
   public static final InlineAlign CENTER;
   public static final InlineAlign END;
   private static final String[] texts;

   @Override
   public boolean equals(Object other) {
      return other instanceof InlineAlign && ((InlineAlign)other).getValue() == this.getValue();
   }

   @Override
   public String getName() {
      int value = this.getValue();

      switch(value) {
      case 0:
         return texts[2];
      case 1:
         return texts[1];
      case 2:
         return texts[0];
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
            chars[index] = (char)(ch ^ 251 ^ key);
            ++index;
            break;
         case 1:
            chars[index] = (char)(ch ^ 216 ^ key);
            ++index;
            break;
         case 2:
            chars[index] = (char)(ch ^ 104 ^ key);
            ++index;
            break;
         case 3:
            chars[index] = (char)(ch ^ 23 ^ key);
            ++index;
            break;
         case 4:
            chars[index] = (char)(ch ^ 1 ^ key);
            ++index;
            break;
         case 5:
            chars[index] = (char)(ch ^ 115 ^ key);
            ++index;
            break;
         default:
            chars[index] = (char)(ch ^ 112 ^ key);
            ++index;
         }
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharBuffer(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 112);
      }

      return chars;
   }

   private InlineAlign(int value) {
      super(value);
   }

   static {
      // Splits the encoded string table into length-prefixed entries and decodes each one.
      char length = '\u0003';
      String[] decoded = new String[3];
      int end = -1;
      int index = 0;
      while (true) {
         int start = end + 1;
         end = length + start;
         String text = decode(185, toCharBuffer("".substring(start, end)));
         int next = index + 1;
         decoded[index] = text;
         if (end >= 15) {
            break;
         }
         length = "".charAt(end);
         index = next;
      }
      texts = decoded;
      START = new InlineAlign(0);
      CENTER = new InlineAlign(1);
      END = new InlineAlign(2);
   }
}
