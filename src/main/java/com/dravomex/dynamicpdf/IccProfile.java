/*
 * Loads an ICC colour profile from a stream, a file or a byte array, checks its header, records
 * how many colour components its colour space has, and keeps the whole profile Flate-compressed.
 * All three constructors end in loadProfile, which either sets colorComponents and data or throws
 * a GeneratorException whose message comes from the decoded texts table. draw later writes the
 * stored bytes as one stream object whose dictionary carries the component count, the compressed
 * length and the FlateDecode filter.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.FileInputStream;
import java.util.zip.Deflater;

public class IccProfile extends Resource {
   private int colorComponents;
   private byte[] data;
   private static final String[] texts;

   static {
      // Splits the two encoded string tables into length-prefixed entries and decodes each one.
      String[] decoded = new String[4];
      int secondStart = -1;
      char length = '<';
      int index = 0;
      int start = -1;
      int nextIndex;
      while (true) {
         start++;
         int end = length + start;
         String text = decode(133, toCharBuffer("".substring(start, end)));
         nextIndex = index + 1;
         decoded[index] = text;
         if (end >= 81) {
            break;
         }
         length = "".charAt(end);
         index = nextIndex;
         start = end;
      }
      // Continues filling decoded from the slot after the first table's last entry, using its own
      // key and table.
      char secondLength = '=';
      while (true) {
         secondStart++;
         int end = secondLength + secondStart;
         String text = decode(252, toCharBuffer("".substring(secondStart, end)));
         int following = nextIndex + 1;
         decoded[nextIndex] = text;
         if (end >= 113) {
            break;
         }
         secondLength = "".charAt(end);
         nextIndex = following;
         secondStart = end;
      }
      texts = decoded;
   }

   /**
    * Reads as many bytes as the stream reports available and leaves the caller's stream open; any
    * failure becomes a GeneratorException with texts[1] and the cause's text.
    */
   public IccProfile(FileInputStream stream) {
      byte[] bytes;
      try {
         bytes = new byte[stream.available()];
         stream.read(bytes, 0, bytes.length);
      } catch (Exception e) {
         throw new GeneratorException(texts[1] + e);
      }

      this.loadProfile(bytes);
   }

   /**
    * Opens and closes the named file itself, sizing the buffer from available().
    */
   public IccProfile(String fileName) {
      byte[] bytes;
      try {
         FileInputStream stream = new FileInputStream(fileName);
         bytes = new byte[stream.available()];
         stream.read(bytes, 0, bytes.length);
         stream.close();
      } catch (Exception e) {
         throw new GeneratorException(texts[1] + e);
      }

      this.loadProfile(bytes);
   }

   public IccProfile(byte[] bytes) {
      this.loadProfile(bytes);
   }

   /**
    * Combines four bytes starting at offset, shifting the first left 24 bits, the second 16 and
    * the third 8; the header checks compare the result with four-character codes written as ints.
    */
   private int readInt(byte[] bytes, int offset) {
      return bytes[offset++] << 24 | bytes[offset++] << 16 | bytes[offset++] << 8 | bytes[offset];
   }

   /**
    * XORs each char with the key and with one of seven constants picked by position modulo 7, then
    * interns the string.
    */
   private static String decode(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char ch = chars[index];
         switch(index % 7) {
         case 0:
            chars[index] = (char)(ch ^ 200 ^ key);
            ++index;
            break;
         case 1:
            chars[index] = (char)(ch ^ 75 ^ key);
            ++index;
            break;
         case 2:
            chars[index] = (char)(ch ^ 180 ^ key);
            ++index;
            break;
         case 3:
            chars[index] = (char)(ch ^ 207 ^ key);
            ++index;
            break;
         case 4:
            chars[index] = (char)(ch ^ 252 ^ key);
            ++index;
            break;
         case 5:
            chars[index] = (char)(ch ^ 230 ^ key);
            ++index;
            break;
         default:
            chars[index] = (char)(ch ^ 9 ^ key);
            ++index;
         }
      }

      return (new String(chars)).intern();
   }

   private void loadProfile(byte[] bytes) {
      int flag = Enums.continueFlag();

      try {
         // A profile needs a full header and the 'acsp' signature at offset 36.
         if (bytes.length < 200 || this.readInt(bytes, 36) != 1633907568) {
            // Input shorter than 200 bytes fails here before any header field is read.
            throw new GeneratorException(texts[3]);
         }

         // Profile class: 'mntr', 'prtr', 'scnr' or 'spac'.
         switch(this.readInt(bytes, 12)) {
         case 1835955314:
            if (flag != 0) {
               break;
            }
         case 1886549106:
            if (flag != 0) {
               break;
            }
         case 1935896178:
            if (flag != 0) {
               break;
            }
         case 1936744803:
            if (flag != 0) {
               break;
            }
         default:
            throw new GeneratorException(texts[2]);
         }

         // Colour space: 'CMYK', 'GRAY', 'Lab ' or 'RGB '.
         switch(this.readInt(bytes, 16)) {
         case 1129142603:
            // The count set here is what draw writes as the component number: 4 for CMYK, 1 for
            // gray, 3 for Lab and RGB.
            this.colorComponents = 4;
            if (flag != 0) {
               break;
            }
         case 1196573017:
            this.colorComponents = 1;
            if (flag != 0) {
               break;
            }
         case 1281450528:
            this.colorComponents = 3;
            if (flag != 0) {
               break;
            }
         case 1380401696:
            this.colorComponents = 3;
            if (flag != 0) {
               break;
            }
         default:
            throw new GeneratorException(texts[0]);
         }

         Deflater deflater = new Deflater();
         deflater.setInput(bytes, 0, bytes.length);
         deflater.finish();
         // Sizes the output slightly above the input, for 1000 bytes (int)(1002 + 12) = 1014, and
         // calls deflate once since finish() was already set.
         byte[] buffer = new byte[(int)(bytes.length * 1.002F + 12.0F)];
         int compressedLength = deflater.deflate(buffer);
         // Trims to the byte count deflate reports, so the stored length matches the stream
         // written by draw.
         this.data = new byte[compressedLength];
         System.arraycopy(buffer, 0, this.data, 0, compressedLength);
      } catch (GeneratorException e) {
         // GeneratorException passes through unchanged; no other exception type is caught here.
         throw rethrow(e);
      }
   }

   private static char[] toCharBuffer(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         // A one-character entry gets an extra XOR with the seventh constant before decode.
         chars[0] = (char)(chars[0] ^ 9);
      }

      return chars;
   }

   private static GeneratorException rethrow(GeneratorException exception) {
      return exception;
   }

   @Override
   public void draw(DocumentWriter writer) {
      writer.writeBeginObject();
      writer.writeDictionaryOpen();
      writer.writeName((byte)78);
      writer.writeNumber(this.colorComponents);
      writer.writeName(text_Length);
      writer.writeStreamLength(this.data.length);
      writer.writeName(text_Filter);
      writer.writeName(text_FlateDecode);
      writer.writeDictionaryClose();
      writer.writeStream(this.data, this.data.length);
      writer.writeEndObject();
   }
}
