/*
 * Encodes bytes in Data Matrix Text mode. Each byte becomes one or more text values, a shift
 * prefix plus an index into one of three character sets. The values build up in a buffer until
 * appendTextValues turns them into codewords, with latch and unlatch codewords placed around them.
 * When size-limited, a copy of the values that last fit is kept, so that when a later byte
 * overflows the symbol, that copy is written and encoding goes on in a buffer from
 * startNextSymbol. Tilde sequences hand the values gathered so far to flushTildeSequence, and the
 * static block fills the three character sets when the class loads.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.CodewordBuffer;

class TextEncoder extends BaseDataMatrixEncoder {

   /**
    * Set by the static block. The position of a char in this set is the text value written after
    * shift prefix 1.
    */
   private static String shiftOneChars;
   /**
    * Set by the static block. A char found here is written as its position plus 3, with no shift
    * prefix.
    */
   private static String baseChars;
   /**
    * Set by the static block. The position of a char in this set is the text value written after
    * shift prefix 2.
    */
   private static String shiftTwoChars;


   TextEncoder(int capacity, boolean sizeLimited, boolean padded, DataMatrixEncodingType type, boolean lastSymbol) {
      super(capacity, type, padded, sizeLimited, lastSymbol);
   }

   /**
    * Maps a signed byte to 0..255. For example, -56 becomes 200.
    */
   private static int toUnsigned(byte value) {
      int result = value;
      return result < 0?result + 256:result;
   }

   CodewordBuffer encode(byte[] data, boolean processTilde, CodewordBuffer codewords) {
      // values gathers text values across bytes until they are flushed. pending holds the last
      // copy of values that fitted the current symbol.
      CodewordBuffer values = new CodewordBuffer();
      Resource[] resources = BarCode.getResources();
      CodewordBuffer pending = new CodewordBuffer();
      CodewordBuffer output = codewords;
      int index = 0;

      while(index < data.length) {
         step: {
            // Matches "~1", or "~2" when at least seven bytes remain from the tilde onward.
            if(processTilde && (data[index] == 126 && index < data.length - 1 && data[index + 1] == 49 || data[index] == 126 && index < data.length - 1 && data[index + 1] == 50 && index + 7 <= data.length)) {
               boolean fnc;
               if(data[index] == 126 && index < data.length - 1 && data[index + 1] == 49 && resources != null) {
                  fnc = true;
               } else {
                  fnc = false;
               }

               // The bytes gathered so far are handed over together with the tilde bytes, so both
               // buffers start fresh afterwards. Only "~1" sets fnc, and only when the resource
               // array is non-null.
               this.flushTildeSequence(pending, values, data, index + 2, index + 8, fnc, output, DataMatrixEncodingType.TEXT);
               pending = new CodewordBuffer();
               values = new CodewordBuffer();
               // For "~1", this plus the ++index after the step skips two bytes. For "~2", the
               // extra 6 makes eight bytes in total.
               ++index;
               if(fnc) {
                  break step;
               }

               index += 6;
               if(resources != null) {
                  break step;
               }
            }

            // map the byte to text values, with shift prefixes 0, 1 and 2 and upper shift 1, 30 above 127
            classify: {
               // Searched first, so a char that also appears in a shift set always gets the
               // shorter single-value form.
               if(baseChars.indexOf((char)data[index]) >= 0) {
                  values.add((byte)(baseChars.indexOf((char)data[index]) + 3));
                  if(resources != null) {
                     break classify;
                  }
               }

               if(data[index] >= 0 && data[index] <= 31) {
                  values.add((byte)0);
                  values.add(data[index]);
                  if(resources != null) {
                     break classify;
                  }
               }

               if(shiftOneChars.indexOf((char)data[index]) >= 0) {
                  values.add((byte)1);
                  values.add((byte)shiftOneChars.indexOf((char)data[index]));
                  if(resources != null) {
                     break classify;
                  }
               }

               if(shiftTwoChars.indexOf((char)data[index]) >= 0) {
                  values.add((byte)2);
                  values.add((byte)shiftTwoChars.indexOf((char)data[index]));
                  if(resources != null) {
                     break classify;
                  }
               }

               // Bytes above 127 take upper shift (1, 30) and are then encoded as byte minus 128
               // through the same sets. For example, 200 becomes 72.
               if(toUnsigned(data[index]) > 127 && toUnsigned(data[index]) <= 255) {
                  byte lowValue = (byte)(toUnsigned(data[index]) - 128);
                  String chars = baseChars;
                  char lowChar = (char)lowValue;
                  if(chars.indexOf(lowChar) >= 0) {
                     values.add((byte)1);
                     values.add((byte)30);
                     values.add((byte)(baseChars.indexOf(lowChar) + 3));
                     if(resources != null) {
                        break classify;
                     }
                  }

                  values.add((byte)1);
                  values.add((byte)30);
                  // The 1, 30 pair is added here as well. It stays in values even when the low
                  // char matches none of the three tests below.
                  if(lowValue >= 0 && lowValue <= 31) {
                     values.add((byte)0);
                     values.add(lowValue);
                     if(resources != null) {
                        break classify;
                     }
                  }

                  if(shiftOneChars.indexOf(lowChar) >= 0) {
                     values.add((byte)1);
                     values.add((byte)shiftOneChars.indexOf(lowChar));
                     if(resources != null) {
                        break classify;
                     }
                  }

                  if(shiftTwoChars.indexOf(lowChar) >= 0) {
                     values.add((byte)2);
                     values.add((byte)shiftTwoChars.indexOf(lowChar));
                  }
               }
            }

            // The fit check starts only once three or more values are waiting. It uses
            // getCodewordCount for the values and holds back two codewords of the capacity.
            if(this.isSizeLimited() && values.getLength() >= 3) {
               if(!this.isSizeLimited() || this.fits(output.getLength() + this.getCodewordCount(values.getLength()), this.getCapacity() - 2)) {
                  // remember the values that still fit
                  if(values.getData().length != pending.getData().length) {
                     // The copy buffer is reallocated only when the backing arrays differ in size.
                     // The length is then set explicitly, because the array may be larger than the
                     // used part.
                     pending = new CodewordBuffer(values.getData().length);
                  }

                  System.arraycopy(values.getData(), 0, pending.getData(), 0, values.getLength());
                  pending.setLength(values.getLength());
                  if(resources != null) {
                     break step;
                  }
               }

               // Overflow with a saved copy: the copy is written under a Text latch, the symbol is
               // closed with an unlatch, and the current byte is retried in the next symbol. The
               // --index cancels the following ++index.
               if(pending.getLength() > 0) {
                  if(this.getEncodingType() != DataMatrixEncodingType.TEXT) {
                     this.unlatch(this.getEncodingType(), output);
                  }

                  if(this.getEncodingType() != DataMatrixEncodingType.TEXT) {
                     this.latch(DataMatrixEncodingType.TEXT, output);
                  }

                  this.appendTextValues(pending, output);
                  --index;
                  pending = new CodewordBuffer();
                  values = new CodewordBuffer();
                  this.unlatch(this.getEncodingType(), output);
                  output = this.startNextSymbol(output);
                  if(resources != null) {
                     break step;
                  }
               }

               // Overflow with no saved copy: the waiting values go whole into a new symbol that
               // starts with a Text latch.
               if(pending.getLength() == 0 && values.getLength() > 0) {
                  output = this.startNextSymbol(output);
                  this.latch(DataMatrixEncodingType.TEXT, output);
                  this.appendTextValues(values, output);
                  pending = new CodewordBuffer();
                  values = new CodewordBuffer();
               }
            }
         }

         ++index;
         if(resources == null) {
            break;
         }
      }

      // Leftover values are written to the current buffer if they fit in capacity minus two,
      // otherwise to a new symbol. A latch is written first whenever the encoder's own type is not
      // TEXT.
      if(values.getLength() > 0) {
         if(!this.isSizeLimited() || this.fits(output.getLength() + this.getCodewordCount(values.getLength()), this.getCapacity() - 2)) {
            if(this.getEncodingType() != DataMatrixEncodingType.TEXT) {
               this.unlatch(this.getEncodingType(), output);
            }

            if(this.getEncodingType() != DataMatrixEncodingType.TEXT) {
               this.latch(DataMatrixEncodingType.TEXT, output);
            }

            this.appendTextValues(values, output);
            if(resources == null) {
               output = this.startNextSymbol(output);
               this.latch(DataMatrixEncodingType.TEXT, output);
               this.appendTextValues(values, output);
            }
         } else {
            output = this.startNextSymbol(output);
            this.latch(DataMatrixEncodingType.TEXT, output);
            this.appendTextValues(values, output);
         }
      }

      // Padding is applied only when shouldPad says so, to whichever buffer ends up last.
      return this.shouldPad() ? this.pad(output) : output;
   }

   /**
    * XORs each char in place with key ^ seed, where key cycles through seven values by position
    * modulo 7. The result is interned.
    */
   private static String decryptString(int seed, char[] chars) {
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         int key;
         switch(index % 7) {
         case 0:
            key = 47;
            break;
         case 1:
            key = 186;
            break;
         case 2:
            key = 155;
            break;
         case 3:
            key = 170;
            break;
         case 4:
            key = 46;
            break;
         case 5:
            key = 65;
            break;
         case 6:
         default:
            key = 236;
         }

         chars[index] = (char)(current ^ (key ^ seed));
      }

      return (new String(chars)).intern();
   }

   private static char[] toKeyedChars(String value) {
      char[] chars = value.toCharArray();
      // A one-char piece gets an extra XOR before decryptString runs; longer pieces pass through
      // as they are.
      if(chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 236);
      }

      return chars;
   }

   static {
      // Splits the packed literal into three pieces. The first is 27 chars long, each later length
      // is the char just after the previous piece, and splitting stops once a piece ends at offset
      // 97 or beyond. The pieces are assigned in order to shiftOneChars, baseChars and
      // shiftTwoChars.
      String[] decoded = new String[3];
      char length = '\u001b';
      int end = -1;
      int count = 0;

      while(true) {
         int start = end + 1;
         end = length + start;
         String value = decryptString(1, toKeyedChars("".substring(start, end)));
         decoded[count++] = value;
         if(end >= 97) {
            break;
         }

         length = "".charAt(end);
      }

      shiftOneChars = decoded[0];
      baseChars = decoded[1];
      shiftTwoChars = decoded[2];
   }
}
