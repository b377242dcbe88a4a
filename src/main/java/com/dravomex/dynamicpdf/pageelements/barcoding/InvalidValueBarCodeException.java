/*
 * Defines the exception for invalid barcode values. The no-argument constructor uses a default
 * message that is decoded once at class load, while the other passes the caller's message to the
 * superclass unchanged.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

/** Represents an invalid value barcode exception. */
public class InvalidValueBarCodeException extends BarCodeException {
   /**
    * Decoded once during class initialization and shared by every no-argument construction.
    */
   private static final String defaultMessage = decodeChars(222, prepareChars(""));

   public InvalidValueBarCodeException() {
      super(defaultMessage);
   }

   public InvalidValueBarCodeException(String message) {
      super(message);
   }

   /**
    * Each char is XORed with a mask picked by its index modulo 7, then with key; for example,
    * index 8 gives 8 % 7 = 1, so mask 102. The array is overwritten in place and the result is
    * interned.
    */
   private static String decodeChars(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char original = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 246;
            break;
         case 1:
            mask = 102;
            break;
         case 2:
            mask = 32;
            break;
         case 3:
            mask = 255;
            break;
         case 4:
            mask = 59;
            break;
         case 5:
            mask = 12;
            break;
         default:
            mask = 173;
         }

         char masked = (char)(original ^ mask);
         chars[index] = (char)(masked ^ key);
         ++index;
      }

      return (new String(chars)).intern();
   }

   /**
    * Only inputs shorter than two chars have their first char XORed with 173; longer inputs are
    * returned as they are.
    */
   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 173);
      }

      return chars;
   }
}
