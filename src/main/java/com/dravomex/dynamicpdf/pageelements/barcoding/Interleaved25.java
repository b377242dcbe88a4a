package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.FloatHolder;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

import java.util.BitSet;

/** Represents an Interleaved 2 of 5 barcode. */
public class Interleaved25 extends TextBarCode {
   private static final String invalidDigitsMessage = decodeChars(85, prepareChars(""));
   private static int[] digitWeights = new int[0];
   private BitSet barPattern;
   private int bitPosition = 0;
   private boolean firstSymbol = true;
   private float lastPosition = 0.0F;
   private float pendingBarWidth = 0.0F;

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, and height. The Interleaved 2 of
    * 5 barcode supports an even number of digits (0-9). If the value you specify contains an odd number of characters,
    * a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    */
   public Interleaved25(String code, float x, float y, float height) {
      super(code, x, y, height, 1.0F);
   }

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, height, and X dimension. The
    * Interleaved 2 of 5 barcode supports an even number of digits (0-9). If the value you specify contains an odd
    * number of characters, a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    * @param xDimension The X dimension.
    */
   public Interleaved25(String code, float x, float y, float height, float xDimension) {
      super(code, x, y, height, xDimension);
   }

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, height, X dimension, font, and
    * font size. The Interleaved 2 of 5 barcode supports an even number of digits (0-9). If the value you specify
    * contains an odd number of characters, a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    * @param xDimension The X dimension.
    * @param font The font.
    * @param fontSize The font size.
    */
   public Interleaved25(String code, float x, float y, float height, float xDimension, Font font, float fontSize) {
      super(code, x, y, height, xDimension, true, font, fontSize);
   }

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, height, and X dimension. The
    * Interleaved 2 of 5 barcode supports an even number of digits (0-9). If the value you specify contains an odd
    * number of characters, a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    * @param xDimension The X dimension.
    * @param showText Determines whether to show the text.
    */
   public Interleaved25(String code, float x, float y, float height, float xDimension, boolean showText) {
      super(code, x, y, height, xDimension, showText);
   }

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, height, font, and font size. The
    * Interleaved 2 of 5 barcode supports an even number of digits (0-9). If the value you specify contains an odd
    * number of characters, a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    * @param font The font.
    * @param fontSize The font size.
    */
   public Interleaved25(String code, float x, float y, float height, Font font, float fontSize) {
      super(code, x, y, height, 1.0F, true, font, fontSize);
   }

   /**
    * Creates an {@link Interleaved25} object with the specified location, code value, and height. The Interleaved 2 of
    * 5 barcode supports an even number of digits (0-9). If the value you specify contains an odd number of characters,
    * a 0 is prepended to the value prior to generating the barcode.
    *
    * @param code The code.
    * @param x The x-coordinate.
    * @param y The y-coordinate.
    * @param height The height.
    * @param showText Determines whether to show the text.
    */
   public Interleaved25(String code, float x, float y, float height, boolean showText) {
      super(code, x, y, height, 1.0F, showText);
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
            mask = 169;
            break;
         case 2:
            mask = 97;
            break;
         case 3:
            mask = 41;
            break;
         case 4:
            mask = 15;
            break;
         case 5:
            mask = 244;
            break;
         default:
            mask = 227;
         }

         char masked = (char)(original ^ mask);
         chars[index] = (char)(masked ^ key);
         ++index;
      }

      return (new String(chars)).intern();
   }

   private void advanceWide(FloatHolder position) {
      position.value += this.getXDimension() * 3.0F;
      this.pendingBarWidth = 3.0F;
   }

   private void encodePair(FloatHolder position, byte firstDigit, byte secondDigit) {
      Resource[] resources = BarCode.getResources();
      if (firstDigit >= 0 && firstDigit <= 9 && secondDigit >= 0 && secondDigit <= 9) {
         int pattern = digitWeights[firstDigit] * 2 + digitWeights[secondDigit];
         int mask = 512;

         // Each step consumes two bits: one for the space, one for the following bar.
         while (mask > 1) {
            spaceWritten: {
               if ((pattern & mask) == mask) {
                  try {
                     this.writeBlackBar(position);
                  } catch (InvalidValueBarCodeException exception) {
                     throw rethrow(exception);
                  }

                  if (resources != null) {
                     break spaceWritten;
                  }
               }

               try {
                  this.writeStartBar(position);
               } catch (InvalidValueBarCodeException exception) {
                  throw rethrow(exception);
               }
            }

            int nextMask = mask / 2;
            barWritten: {
               if ((pattern & nextMask) == nextMask) {
                  try {
                     this.advanceWide(position);
                  } catch (InvalidValueBarCodeException exception) {
                     throw rethrow(exception);
                  }

                  if (resources != null) {
                     break barWritten;
                  }
               }

               try {
                  this.advanceNarrow(position);
               } catch (InvalidValueBarCodeException exception) {
                  throw rethrow(exception);
               }
            }

            mask = nextMask / 2;
            if (resources == null) {
               break;
            }
         }

      } else {
         try {
            throw new InvalidValueBarCodeException(invalidDigitsMessage);
         } catch (InvalidValueBarCodeException exception) {
            throw rethrow(exception);
         }
      }
   }

   private void drawText(PageWriter writer, char[] text, float width) {
      writer.setTextMode();
      writer.setTextDefaults();
      Resource[] resources = BarCode.getResources();
      writer.setFont(this.getFont(), this.getFontSize());

      try {
         writer.setFillColor(this.getTextColor());
         int alignment = this.getTextAlign().getValue();
         textPositioned: {
            if (alignment != 0) {
               if (alignment != 1) {
                  writer.write_Tm(this.getX() + width - this.getFont().getTextWidth(text, this.getFontSize()), this.getY() + this.getHeight());
                  break textPositioned;
               }

               writer.write_Tm(this.getX() + (width - this.getFont().getTextWidth(text, this.getFontSize())) / 2.0F, this.getY() + this.getHeight());
               if (resources != null) {
                  break textPositioned;
               }
            }

            writer.write_Tm(this.getX(), this.getY() + this.getHeight());
            if (resources != null) {
               break textPositioned;
            }

            writer.write_Tm(this.getX() + width - this.getFont().getTextWidth(text, this.getFontSize()), this.getY() + this.getHeight());
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      writer.write_Tj_(text, false);
   }

   private static char[] prepareChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 227);
      }

      return chars;
   }

   private static InvalidValueBarCodeException rethrow(InvalidValueBarCodeException exception) {
      return exception;
   }

   private void advanceNarrow(FloatHolder position) {
      position.value += this.getXDimension();
      this.pendingBarWidth = 1.0F;
   }

   private void writeBlackBar(FloatHolder position) {
      Resource[] resources = BarCode.getResources();
      if (this.firstSymbol) {
         int count = 0;

         while (count < 3) {
            this.barPattern.set(this.bitPosition, false);
            ++this.bitPosition;
            ++count;
            if (resources == null) {
               break;
            }
         }

         try {
            position.value += this.getXDimension() * 3.0F;
            this.lastPosition = position.value;
            this.firstSymbol = false;
            if (resources != null) {
               return;
            }
         } catch (InvalidValueBarCodeException exception) {
            throw rethrow(exception);
         }
      }

      try {
         if (position.value == this.lastPosition) {
            return;
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      int barCount = 0;

      while (barCount < this.pendingBarWidth) {
         this.barPattern.set(this.bitPosition, true);
         ++this.bitPosition;
         ++barCount;
         if (resources == null) {
            break;
         }
      }

      int spaceCount = 0;

      while (spaceCount < 3) {
         this.barPattern.set(this.bitPosition, false);
         ++this.bitPosition;
         ++spaceCount;
         if (resources == null) {
            break;
         }
      }

      position.value += this.getXDimension() * 3.0F;
      this.lastPosition = position.value;
   }

   private void writeStartBar(FloatHolder position) {
      Resource[] resources = BarCode.getResources();

      try {
         if (this.firstSymbol) {
            this.barPattern.set(this.bitPosition, false);
            ++this.bitPosition;
            position.value += this.getXDimension();
            this.lastPosition = position.value;
            this.firstSymbol = false;
            if (resources != null) {
               return;
            }
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      float current;
      float last;
      try {
         current = position.value;
         last = this.lastPosition;
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      if (current != last) {
         int barCount = 0;

         while (barCount < this.pendingBarWidth) {
            this.barPattern.set(this.bitPosition, true);
            ++this.bitPosition;
            ++barCount;
            if (resources == null) {
               break;
            }
         }

         this.barPattern.set(this.bitPosition, false);
         ++this.bitPosition;
         position.value += this.getXDimension();
         this.lastPosition = position.value;
      }
   }

   @Override
   protected void drawBarCode(PageWriter writer) {
      int index = 0;
      this.bitPosition = 0;
      Resource[] resources = BarCode.getResources();
      writer.setGraphicsMode();

      try {
         if (writer.getDocument().getTag() != null) {
            super.beginTaggedContent(writer);
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      writer.setFillColor(this.getColor());
      int length = this.getValue().length();
      char[] digits;
      if (length % 2 == 0) {
         digits = this.getValue().toCharArray();
         if (resources == null) {
            digits = new char[length + 1];
            digits[0] = '0';
            System.arraycopy(this.getValue().toCharArray(), 0, digits, 1, length);
         }
      } else {
         digits = new char[length + 1];
         digits[0] = '0';
         System.arraycopy(this.getValue().toCharArray(), 0, digits, 1, length);
      }

      FloatHolder position = new FloatHolder(this.getX());
      float barHeight = this.getHeight();
      if (this.getShowText()) {
         barHeight -= this.getFontSize();
      }

      this.barPattern = new BitSet((int)this.getSymbolWidth() * (int)barHeight);
      this.firstSymbol = true;
      float symbolWidth = this.getSymbolWidth();
      this.writeStartBar(position);
      this.advanceNarrow(position);
      this.writeStartBar(position);
      this.advanceNarrow(position);

      while (index < digits.length) {
         this.encodePair(position, (byte)(digits[index] - 48), (byte)(digits[index + 1] - 48));
         index += 2;
         if (resources == null) {
            break;
         }
      }

      this.writeBlackBar(position);
      this.advanceNarrow(position);
      this.writeStartBar(position);
      int imageWidth = this.bitPosition * this.getPixelsPerXDimension();
      byte[] imageData = BarCode.createImageData(this.barPattern, this.getPixelsPerXDimension(), 1, this.bitPosition, 1);

      try {
         writer.writeInlineImage(this.getX(), this.getY() + barHeight, symbolWidth, barHeight, imageWidth, 1, imageData);
         if (this.getShowText()) {
            this.drawText(writer, digits, position.value - this.getX());
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }

      try {
         if (writer.getDocument().getTag() != null) {
            writer.setGraphicsMode();
            this.getTag();
            Tag.endTag(writer);
         }
      } catch (InvalidValueBarCodeException exception) {
         throw rethrow(exception);
      }
   }

   /** Gets the symbol width of the barcode. */
   @Override
   public float getSymbolWidth() {
      return ((this.getValue().length() + 1) / 2 * 18 + 9) * this.getXDimension();
   }
}
