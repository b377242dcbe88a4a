package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rc440SecurityHandler extends SecurityHandler {
   private static final String[] decodedStrings;
   private static Rc4Cipher cipher;
   private String password;
   byte[] encryptionKey;

   static {
      String[] strings = new String[4];
      int secondStart = -1;
      char length = '0';
      int index = 0;
      int start = -1;
      int next;
      while (true) {
         start++;
         int end = length + start;
         String decoded = decode(251, toChars("".substring(start, end)));
         next = index + 1;
         strings[index] = decoded;
         if (end >= 82) {
            break;
         }
         length = "".charAt(end);
         index = next;
         start = end;
      }
      char secondLength = '\u0003';
      while (true) {
         secondStart++;
         int end = secondLength + secondStart;
         String decoded = decode(123, toChars("".substring(secondStart, end)));
         int following = next + 1;
         strings[next] = decoded;
         if (end >= 58) {
            break;
         }
         secondLength = "".charAt(end);
         next = following;
         secondStart = end;
      }
      decodedStrings = strings;
      cipher = new Rc4Cipher();
   }

   Rc440SecurityHandler(PdfDictionary encryptDictionary, String password, PdfStringObject documentId) throws NoSuchAlgorithmException {
      this.password = password;
      int[] flags = PdfDocument.getFlags();
      DictionaryEntry entry = encryptDictionary.getFirstEntry();
      PdfNumber revision = null;
      PdfStringObject ownerKey = null;
      PdfNumber permissions = null;
      PdfStringObject userKey = null;

      while (entry != null) {
         switch (entry.getKey().getId()) {
         case 211216860:
            // the length entry is read but not used for 40-bit keys
            PdfNumber length = (PdfNumber) entry.getValue();
            if (flags == null) {
               break;
            }
         case 18:
            revision = (PdfNumber) entry.getValue();
            if (flags == null) {
               break;
            }
         case 15:
            ownerKey = (PdfStringObject) entry.getValue();
            if (flags == null) {
               break;
            }
         case 21:
            userKey = (PdfStringObject) entry.getValue();
            if (flags == null) {
               break;
            }
         case 16:
            permissions = (PdfNumber) entry.getValue();
            break;
         default:
            break;
         }

         entry = entry.getNext();
         if (flags != null) {
            break;
         }
      }

      if (revision.getValue() != 2) {
         throw new MergerException(decodedStrings[0]);
      }

      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance(decodedStrings[2]);
      } catch (NoSuchAlgorithmException e) {
         throw new GeneratorException(decodedStrings[1] + e);
      }

      this.computeEncryptionKey(digest, this.padPassword(password), documentId.getBytes(), ownerKey.getBytes(), permissions.getValue());
      byte[] userPassword = this.decryptOwnerEntry(digest, this.padPassword(password), ownerKey.getBytes());
      this.encryptionKey = this.computeEncryptionKey(digest, userPassword, documentId.getBytes(), ownerKey.getBytes(), permissions.getValue());
      if (!this.equalsBytes(userKey.getBytes(), this.computeUserKey(this.encryptionKey))) {
         throw new MergerException(decodedStrings[3]);
      }
   }

   // Low byte first.
   private byte[] toLittleEndian(int value) {
      byte[] bytes = new byte[4];
      int[] flags = PdfDocument.getFlags();
      int index = 3;
      int shift = 24;

      while (index >= 0) {
         bytes[index] = (byte) (value >> shift & 255);
         index--;
         shift -= 8;
         if (flags != null) {
            break;
         }
      }

      return bytes;
   }

   private byte[] decryptOwnerEntry(MessageDigest digest, byte[] paddedPassword, byte[] ownerKey) {
      byte[] key = new byte[5];
      digest.update(paddedPassword);
      System.arraycopy(digest.digest(), 0, key, 0, 5);
      byte[] result = new byte[ownerKey.length];
      System.arraycopy(ownerKey, 0, result, 0, ownerKey.length);
      cipher.xorInPlace(result, key);
      return result;
   }

   private byte[] computeEncryptionKey(MessageDigest digest, byte[] paddedPassword, byte[] documentId, byte[] ownerKey, int permissions) {
      byte[] key = new byte[5];
      byte[] input = new byte[84];
      System.arraycopy(paddedPassword, 0, input, 0, 32);
      System.arraycopy(ownerKey, 0, input, 32, 32);
      System.arraycopy(this.toLittleEndian(permissions), 0, input, 64, 4);
      System.arraycopy(documentId, 0, input, 68, 16);
      digest.update(input);
      System.arraycopy(digest.digest(), 0, key, 0, 5);
      return key;
   }

   private byte[] computeUserKey(byte[] key) {
      byte[] result = new byte[32];
      System.arraycopy(this.getPadding(), 0, result, 0, this.getPadding().length);
      cipher.xorInPlace(result, key);
      return result;
   }

   private static String decode(int key, char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char c = chars[index];
         int position = index % 7;
         chars[index] = (char) (c ^ ((position == 0 ? 248 : (position == 1 ? 237 : (position == 2 ? 10 : (position == 3 ? 145 : (position == 4 ? 44 : (position == 5 ? 28 : 187)))))) ^ key));
      }

      return (new String(chars)).intern();
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 187);
      }

      return chars;
   }

   @Override
   SecurityInfo getSecurityInfo() {
      return SecurityInfo.RC440;
   }

   @Override
   public byte[] deriveKey(int objectNumber, int generation) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance(decodedStrings[2]);
      } catch (NoSuchAlgorithmException e) {
         throw new GeneratorException(decodedStrings[1] + e);
      }

      byte[] input = new byte[10];
      byte[] key = this.encryptionKey;
      System.arraycopy(key, 0, input, 0, key.length);
      System.arraycopy(this.toLittleEndian(objectNumber), 0, input, 5, 3);
      System.arraycopy(this.toLittleEndian(generation), 0, input, 5 + 3, 2);
      digest.update(input);
      System.arraycopy(digest.digest(), 0, input, 0, 10);
      return input;
   }
}
