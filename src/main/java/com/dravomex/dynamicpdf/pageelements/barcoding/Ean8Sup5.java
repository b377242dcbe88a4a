package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

/** Represents an EAN-8 barcode with a 5-digit supplement. */
public class Ean8Sup5 extends Ean8 {
   private static final String invalidLengthMessage2 = decodeChars(7, prepareChars7(""));
   private String supplementalValue;

   /**
    * Creates an {@link Ean8Sup5} object with the specified location and code value. The last five characters of the
    * code are used as the supplemental value.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    */
   public Ean8Sup5(String code, float x, float y) {
      this(code, x, y, 1.0F);
   }

   /**
    * Creates an {@link Ean8Sup5} object with the specified location, code value, and X dimension. The last five
    * characters of the code are used as the supplemental value.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param xDimension The X dimension.
    */
   public Ean8Sup5(String code, float x, float y, float xDimension) {
      this(
         code.substring(0, code.length() - 5),
         code.substring(code.length() - 5),
         x,
         y,
         xDimension
      );
   }

   /**
    * Creates an {@link Ean8Sup5} object with the specified location, code value, and supplemental code value. The
    * first string specifies the barcode value. The second string specifies the supplemental value.
    *
    * @param code The barcode value.
    * @param supplementalValue The supplemental value.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    */
   public Ean8Sup5(String code, String supplementalValue, float x, float y) {
      this(code, supplementalValue, x, y, 1.0F);
   }

   /**
    * Creates an {@link Ean8Sup5} object with the specified location, code value, supplemental code value, and X
    * dimension.
    *
    * @param code The barcode value.
    * @param supplementalValue The supplemental value.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param xDimension The X dimension.
    */
   public Ean8Sup5(String code, String supplementalValue, float x, float y, float xDimension) {
      super(code, x, y, xDimension);
      this.supplementalValue = supplementalValue;
   }

   private static String decodeChars(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char original = chars[index];
         int mask;
         switch(index % 7) {
         case 0:
            mask = 119;
            break;
         case 1:
            mask = 36;
            break;
         case 2:
            mask = 206;
            break;
         case 3:
            mask = 228;
            break;
         case 4:
            mask = 250;
            break;
         case 5:
            mask = 50;
            break;
         default:
            mask = 56;
         }

         char masked = (char)(original ^ mask);
         chars[index] = (char)(masked ^ key);
         ++index;
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars7(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 56);
      }

      return chars;
   }

   private static InvalidValueBarCodeException rethrow2(InvalidValueBarCodeException exception) {
      return exception;
   }

   @Override
   protected void drawBarCode(PageWriter writer) {
      try {
         if (this.supplementalValue.length() != 5) {
            throw new InvalidValueBarCodeException(invalidLengthMessage2);
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow2(exception);
      }

      char[] supplementDigits = this.supplementalValue.toCharArray();
      super.drawBarCode(writer);
      super.drawBarsFive(writer, supplementDigits, this.getX() + this.getXDimension() * 77.0F);
      super.drawTextFive(writer, supplementDigits, this.getX() + this.getXDimension() * 89.0F);
   }

   /** Gets the supplemental value. */
   public String getSupplementalValue() {
      return this.supplementalValue;
   }

   /** Gets the symbol width of the barcode. */
   @Override
   public float getSymbolWidth() {
      return this.getXDimension() * 124.0F;
   }

   /** Sets the supplemental value. */
   public void setSupplementalValue(String supplementalValue) {
      this.supplementalValue = supplementalValue;
   }
}
