/*
 * Converts between bytes and Base64 text using an encode table of 64 characters and a 256-entry
 * decode table, both built once when the class loads. encode packs each 3 input bytes into a
 * 24-bit value and writes four table characters, then handles a last 1 or 2 bytes with '='
 * padding. decode maps each character through the decode table, skips characters outside the
 * alphabet, treats '=' as zero bits, and emits 3 bytes per 4 symbols before trimming one byte per
 * '='. Input that leaves an incomplete group of symbols ends in an ArrayIndexOutOfBoundsException.
 */
package com.dravomex.dynamicpdf;

import java.io.CharArrayWriter;

/**
 *  <p>This class provides some basic encoding/decoding functionality for
 *  Base64-encoded binary data.</p>
 *   该类提供对2进制数据基本Base64编码的编解码功能
 */
public class Base64Codec {

   /**
    * In decodeTable, -1 marks a character outside the alphabet; decode skips such characters.
    */
   private static final int invalidMarker = -1; //非法字符标记
   /**
    * In decodeTable, -2 marks '='; decode counts it and uses 0 in its place.
    */
   private static final int padMarker = -2; //填充字符标记
   private static final char padChar = '='; //填充字符
   /**
    * Built at class load by decodeString, then used as the message when decode finds leftover
    * symbols.
    */
   private static final String decodeErrorMessage = decodeString(80, stringToChars(""));
   /**
    * Maps a 6-bit value 0..63 to its output character.
    */
   private static char[] encodeTable; //编码表
   /**
    * Indexed by character code 0..255; gives the 6-bit value or one of the two markers.
    */
   private static int[] decodeTable; //解码表

   //静态初始化编码表和解码表
   static {
      char[] encodeBuffer = new char[64];
      int[] decodeBuffer = new int[256];
      int index = 0;

      //转换编码的base-64字符编码表编码
      //将65-90转换成A-Z
      while (index <= 25) {
         try {
            // The post-increment stores 65 + index before index moves on, so slots 0..25 get
            // 'A'..'Z'.
            encodeBuffer[index] = (char)(index++ + 65);
         } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(e);
         }
      }

      //将97-122转换成a-z
      index = 0;

      while (index <= 25) {
         try {
            // Slots 26..51 get 'a'..'z'.
            encodeBuffer[index + 26] = (char)(index++ + 97);
         } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(e);
         }
      }

      //将48-57转换成0-9
      index = 0;

      while (index <= 9) {
         try {
            // Slots 52..61 get '0'..'9'.
            encodeBuffer[index + 52] = (char)(index++ + 48);
         } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(e);
         }
      }

      // Slots 62 and 63 complete the 64-character alphabet.
      encodeBuffer[62] = '+';
      encodeBuffer[63] = '/';
      encodeTable = encodeBuffer;
      index = 0;

      //设置对于可能的输入值非法的码
      while (index < 256) {
         // Every code starts out invalid, so only the 64 alphabet characters and '=' get other
         // values later.
         try {
            decodeBuffer[index++] = -1;
         } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(e);
         }
      }

      //设置对于输入值合法的码
      index = 0;

      while (index < 64) {
         try {
            // The index expression is read before index++ runs, so each slot holds the inverse
            // mapping, e.g. decodeBuffer['A'] = 0 and decodeBuffer['/'] = 63.
            decodeBuffer[encodeTable[index]] = index++;
         } catch (ArrayIndexOutOfBoundsException e) {
            throw rethrow(e);
         }
      }

      //将=设置为填充字符
      decodeBuffer[61] = -2;

      decodeTable = decodeBuffer;
   }

   //基本的私有化构造函数
   private Base64Codec() {
   }

   private static int toUnsigned(byte b) {
      // Maps a signed byte into 0..255, e.g. -1 becomes 255, so the shifts in encode see no sign
      // bits.
      return b < 0 ? b + 256 : b;
   }

   /**
    * XORs each character with the key and with one value from a 7-step cycle picked by i % 7. It
    * overwrites the array in place and returns the interned result.
    */
   private static String decodeString(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         char c = chars[i];
         char c1;

         switch (i % 7) {
            case 0:
               c1 = '\u00ef';
               break;

            case 1:
               c1 = '\u001b';
               break;

            case 2:
               c1 = '\u004b';
               break;

            case 3:
               c1 = '\u0038';
               break;

            case 4:
               c1 = '\u009e';
               break;

            case 5:
               c1 = '\u00c7';
               break;

            default:
               c1 = '\u00ea';
               break;
         }

         chars[i] = (char)(c ^ key ^ c1);
      }

      return new String(chars).intern();
   }

   private static char[] stringToChars(String text) {
      char[] chars = text.toCharArray();

      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ '\u00ea');
      }

      return chars;
   }

   /**
    * Returns its argument unchanged, so each `throw rethrow(e)` throws the same exception again.
    */
   private static ArrayIndexOutOfBoundsException rethrow(ArrayIndexOutOfBoundsException exception) {
      return exception;
   }

   //解码用Base64编码的base给定二进制数据
   public static final byte[] decode(String data) {
      // Three bytes per four characters, counting characters that will be skipped, so the buffer
      // can be larger than needed; it is trimmed at the end.
      byte[] decoded = new byte[(data.length() / 4) * 3];
      int length = data.length();
      int state = 0;
      int outIndex = 0;
      int padCount = 0;
      int bits = 0;

      for (int i = 0; i < length; i++) {
         char c = data.charAt(i);
         int j;

         // Codes above 255 would fall outside decodeTable, so they are treated as invalid here.
         if (c <= '\377') {
            try {
               j = decodeTable[c];
            } catch (ArrayIndexOutOfBoundsException e) {
               throw rethrow(e);
            }
         } else {
            j = -1;
         }

         if (j == -2) {
            //填充字符按0处理
            padCount++;
            j = 0;
         } else if (j == -1) {
            //跳过非法字符
            continue;
         }

         // state counts the symbols of the current group and bits gathers 6 bits per symbol, 24
         // bits after the fourth.
         if (state == 0) {
            bits = j;
            state = 1;
         } else if (state == 1) {
            bits = (bits << 6) | j;
            state = 2;
         } else if (state == 2) {
            bits = (bits << 6) | j;
            state = 3;
         } else if (state == 3) {
            bits = (bits << 6) | j;
            // The low byte goes last, so the bytes keep their original order.
            decoded[outIndex + 2] = (byte)bits;
            bits >>>= 8;
            decoded[outIndex + 1] = (byte)bits;
            bits >>>= 8;
            decoded[outIndex] = (byte)bits;
            outIndex += 3;
            state = 0;
         }
      }

      // Only complete groups are accepted; any other state falls through to the exception.
      if (state == 0) {
         // For example, "QUI=" yields outIndex 3 and padCount 1, so size is 2.
         int size = outIndex - padCount;
         byte[] result;

         if (decoded.length != size) {
            result = new byte[size];

            System.arraycopy(decoded, 0, result, 0, size);
         } else {
            result = decoded;
         }

         return result;
      }

      throw new ArrayIndexOutOfBoundsException(decodeErrorMessage);
   }

    //将给定的二进制数据作为base64编码字符串
    public static final String encode(byte[] data) {
      int remaining = data.length;
      CharArrayWriter writer = new CharArrayWriter(remaining);
      int[] flags = FlowControl.getFlags();
      int offset = 0;

      while (remaining >= 3) {
         // For example, bytes 65, 66, 67 give 0x414243, whose 6-bit groups 16, 20, 9, 3 encode to
         // "QUJD".
         int j1 = (toUnsigned(data[offset]) << 16) + (toUnsigned(data[offset + 1]) << 8) +
                      (toUnsigned(data[offset + 2]));

         //写出表示4base-64字符三个字节
         writer.write(encodeTable[j1 >> 18 & 63]);
         writer.write(encodeTable[j1 >> 12 & 63]);
         writer.write(encodeTable[j1 >> 6 & 63]);
         writer.write(encodeTable[j1 & 63]);
         remaining -= 3;
         offset += 3;

         // With null flags the loop stops after one group, and the switch below falls through its
         // cases.
         if (flags == null) {
            Resource.setCounter(Resource.getCounter() + 1);
            break;
         }
      }

      //处理剩余不足三个的byte
      switch (remaining) {
         //没有更多的byte存在
         case 0:
            if (flags != null) {
               break;
            }
            // falls through

         //这里在1byte进行译码
         case 1:
            // A single byte fills only the top 8 bits, so two characters carry it. For example,
            // byte 65 gives 0x410000, which becomes "QQ==".
            int j = (toUnsigned(data[offset++]) << 16);

            //写出表示4base-64字符两个字符
            writer.write(encodeTable[j >> 18 & 63]);
            writer.write(encodeTable[j >> 12 & 63]);

            //写出两个=
            writer.write('=');
            writer.write('=');

            if (flags != null) {
               break;
            }
            // falls through

         //这里在2byte进行译码
         case 2:
            // Operands are read left to right, so data[offset] lands in the high byte. For
            // example, 65, 66 give 0x414200, which becomes "QUI=".
            int k = (((toUnsigned(data[offset++]) << 8) + toUnsigned(data[offset++])) << 8);

            //写出表示4base-64字符3个字符
            writer.write(encodeTable[k >> 18 & 63]);
            writer.write(encodeTable[k >> 12 & 63]);
            writer.write(encodeTable[k >> 6 & 63]);

            //写出一个=
            writer.write('=');
            break;
      }

      String s = writer.toString();

      writer.flush();

      return s;
   }
}
