/*
 * Encodes a byte array into Data Matrix ASCII-mode codewords. It appends them to the buffer it is
 * given and returns the buffer that holds the last codeword. Digits are packed two per codeword
 * where possible. With tilde processing on, "~1" becomes a single codeword and "~2" runs go
 * through the base class's encodeTildeSequence. When the encoder is size-limited and a symbol runs
 * out of room, startNextSymbol supplies the next buffer and the same byte is tried again there.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.CodewordBuffer;

class AsciiEncoder2 extends BaseDataMatrixEncoder {

   /**
    * Two error texts built by the static block: entry 0 is thrown when a still-empty symbol cannot
    * take the next codeword, entry 1 when a byte matches none of the handled cases.
    */
   private static final String[] messages;

   static {
      // Splits the packed literal into pieces and XORs each with decryptString. The first piece is
      // 34 chars long (the '"' value). Each later piece's length is the char just after the
      // previous piece, and reading stops once a piece ends at offset 56 or beyond.
      String[] decoded = new String[2];
      int count = 0;
      char length = '"';
      int start = -1;

      while(true) {
         ++start;
         int end = length + start;
         String value = decryptString(9, toKeyedChars("".substring(start, end)));
         decoded[count++] = value;
         if(end >= 56) {
            break;
         }

         length = "".charAt(end);
         start = end;
      }

      messages = decoded;
   }

   AsciiEncoder2(int capacity, boolean sizeLimited, boolean padded, boolean lastSymbol) {
      super(capacity, DataMatrixEncodingType.AUTOASCII, padded, sizeLimited, lastSymbol);
   }

   CodewordBuffer encode(byte[] data, boolean processTilde, CodewordBuffer codewords) {
      Resource[] resources = BarCode.getResources();
      CodewordBuffer buffer = codewords;
      int index = 0;

      while(index < data.length) {
         step: {
            // a "~2" sequence needs room for four codewords
            int needed = 1;
            if(processTilde && data[index] == 126 && index < data.length - 1 && data[index + 1] == 50 && index + 7 <= data.length) {
               needed = 4;
            }

            // Four codewords of the capacity are held back. If nothing is in the buffer yet, a new
            // symbol would not help, so it throws. Otherwise the byte is retried in the next
            // symbol: the --index cancels the ++index that follows the step.
            if(this.isSizeLimited() && buffer.getLength() + needed > this.getCapacity() - 4) {
               if(buffer.getLength() == 0) {
                  throw new BarCodeException(messages[0]);
               }

               buffer = this.startNextSymbol(buffer);
               --index;
               break step;
            }

            if(processTilde) {
               // "~1" is written as codeword 232
               if(data[index] == 126 && index < data.length - 1 && data[index + 1] == 49) {
                  buffer.add((byte)-24);
                  // Together with the ++index after the step, this consumes both "~" and "1".
                  ++index;
                  if(resources != null) {
                     break step;
                  }
               }

               if(data[index] == 126 && index < data.length - 1 && data[index + 1] == 50) {
                  // Consumes "~2" plus six more bytes: index becomes index+7, and the ++index
                  // after the step moves it to index+8.
                  int last = index + 7;
                  if(last <= data.length) {
                     this.encodeTildeSequence(data, index + 2, index + 8, buffer);
                     index = last;
                     if(resources != null) {
                        break step;
                     }
                  }
               }
            }

            // two digits share one codeword
            if(data[index] > 47 && data[index] < 58 && index < data.length - 1 && data[index + 1] > 47 && data[index + 1] < 58) {
               // Example: "42" gives 4*10+2+130 = 172, and both digits are consumed.
               buffer.add((byte)((data[index] - 48) * 10 + (data[index + 1] - 48) + 130));
               ++index;
               if(resources != null) {
                  break step;
               }
            }

            if(data[index] > 47 && data[index] < 58) {
               // A lone digit is its ASCII value plus one, so '7' (55) becomes 56.
               buffer.add((byte)(data[index] + 1));
               if(resources != null) {
                  break step;
               }
            }

            // Reached when the byte is neither a digit nor part of a tilde sequence handled above.
            throw new BarCodeException(messages[1]);
         }

         ++index;
         if(resources == null) {
            break;
         }
      }

      // Padding is added only when shouldPad says so, and only to the buffer of the last symbol
      // used.
      return this.shouldPad() ? this.pad(buffer) : buffer;
   }

   private static BarCodeException rethrow(BarCodeException exception) {
      // Returns its argument unchanged.
      return exception;
   }

   /**
    * XORs each char in place with seed ^ key, where key cycles by position modulo 7; positions 5
    * and 6 share one key. The result is interned.
    */
   private static String decryptString(int seed, char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 7) {
         case 0:
            key = 176;
            break;
         case 1:
            key = 233;
            break;
         case 2:
            key = 144;
            break;
         case 3:
            key = 177;
            break;
         case 4:
            key = 234;
            break;
         case 5:
         case 6:
         default:
            key = 187;
         }

         chars[index] = (char)(current ^ (seed ^ key));
      }

      return (new String(chars)).intern();
   }

   private static char[] toKeyedChars(String value) {
      char[] chars = value.toCharArray();
      // A one-char piece gets an extra XOR before decryptString runs; longer pieces pass through
      // as they are.
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 187);
      }

      return chars;
   }
}
