/*
 * Builds the RC4 encryption parameters for a document from the owner and user passwords and the
 * permission settings inherited from Security. getEncrypter drives the work. It packs the
 * permission flags, derives the owner value, derives the 16-byte key from that owner value, then
 * derives the user value from that key, all through one MessageDigest, and hands the four results
 * to an Encrypter. A single static Rc4Cipher serves every instance. draw writes the encryption
 * dictionary and lets the Encrypter add its own entries before closing it.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.EncryptionMode;
import com.dravomex.dynamicpdf.io.Rc4Cipher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HighSecurity extends Security {
   private static final String[] texts;
   /**
    * One cipher object, created in the static block and used by every instance and every call.
    */
   private static Rc4Cipher cipher;

   static {
      // Splits the encoded string table into length-prefixed entries and decodes each one.
      String[] decoded = new String[2];
      int index = 0;
      char length = ' ';
      int start = -1;
      while (true) {
         start++;
         int end = length + start;
         String text = decode(225, toCharBuffer("".substring(start, end)));
         int next = index + 1;
         decoded[index] = text;
         // Stops once an entry ends at or past the table length; otherwise the character right
         // after the entry gives the next entry's length.
         if (end >= 36) {
            break;
         }
         length = "".charAt(end);
         start = end;
         index = next;
      }
      texts = decoded;
      cipher = new Rc4Cipher();
   }

   public HighSecurity() {}

   public HighSecurity(String password) {
      super(password);
   }

   public HighSecurity(String ownerPassword, String userPassword) {
      super(ownerPassword, userPassword);
   }

   /**
    * Hashes the padded owner password, rehashes up to 50 more times, and keeps the first 16 bytes
    * as an RC4 key. It then encrypts the padded user password with that key, followed by up to 19
    * more passes whose keys are the key XORed with the pass number 1 to 19, and returns the array
    * passed through every crypt call.
    */
   private byte[] computeOwnerValue(MessageDigest digest) {
      int flag = Enums.continueFlag();
      byte[] key = new byte[16];
      digest.update(binPassword(this.getOwnerPassword()));
      byte[] hash = digest.digest();
      int round = 0;
      if (round < 50) {
         do {
            digest.update(hash);
            hash = digest.digest();
            ++round;
            if (flag == 0) {
               break;
            }
         } while (round < 50);
      }

      // Needs a digest of at least 16 bytes; a shorter hash makes arraycopy throw.
      System.arraycopy(hash, 0, key, 0, 16);
      byte[] ownerValue = binPassword(this.getUserPassword());
      cipher.crypt(ownerValue, key);
      int pass = 1;
      if (pass < 20) {
         do {
            byte[] passKey = this.xorBytes(key, (byte)pass);
            cipher.crypt(ownerValue, passKey);
            ++pass;
            if (flag == 0) {
               break;
            }
         } while (pass < 20);
      }

      return ownerValue;
   }

   /**
    * Hashes the filler followed by the document ID and RC4-encrypts that hash, first with the
    * encryption key and then with the key XORed by each pass number. It returns 32 bytes: the
    * first 16 of the result, padded out with the first 16 filler bytes.
    */
   private byte[] computeUserValue(MessageDigest digest, byte[] documentId, byte[] encryptionKey) {
      byte[] userValue = new byte[32];
      int flag = Enums.breakFlag();
      byte[] input = new byte[48];
      byte[] filler = this.getFiller();
      System.arraycopy(filler, 0, input, 0, filler.length);
      // The ID lands at offset 32 of a 48-byte buffer, so an ID longer than 16 bytes makes
      // arraycopy throw, and a shorter one leaves zero bytes at the end.
      System.arraycopy(documentId, 0, input, 32, documentId.length);
      digest.update(input);
      byte[] hash = digest.digest();
      cipher.crypt(hash, encryptionKey);
      int pass = 1;
      if (pass < 20) {
         do {
            byte[] passKey = this.xorBytes(encryptionKey, (byte)pass);
            cipher.crypt(hash, passKey);
            ++pass;
            if (flag != 0) {
               break;
            }
         } while (pass < 20);
      }

      System.arraycopy(hash, 0, userValue, 0, 16);
      System.arraycopy(filler, 0, userValue, 16, 16);
      return userValue;
   }

   /**
    * Hashes 84 bytes (the padded user password 32, the owner value 32, the permission word 4 and
    * the document ID 16), rehashes up to 50 more times, and keeps the first 16 bytes as the key.
    * The user password, owner value and ID must supply at least those byte counts or arraycopy
    * throws.
    */
   private byte[] computeEncryptionKey(MessageDigest digest, byte[] documentId, byte[] ownerValue, int permissions) {
      byte[] key = new byte[16];
      int flag = Enums.continueFlag();
      byte[] input = new byte[84];
      byte[] userPassword = this.binPassword(this.getUserPassword());
      System.arraycopy(userPassword, 0, input, 0, 32);
      System.arraycopy(ownerValue, 0, input, 32, 32);
      byte[] permissionBytes = new byte[4];

      // Permissions are appended low-order byte first.
      for(int position = 3; position >= 0; --position) {
         // For permissions -20 (0xFFFFFFEC) the four bytes come out EC FF FF FF.
         permissionBytes[position] = (byte)(permissions >> position * 8 & 255);
         if (flag == 0) {
            break;
         }
      }

      System.arraycopy(permissionBytes, 0, input, 64, 4);
      System.arraycopy(documentId, 0, input, 68, 16);
      digest.update(input);
      byte[] hash = digest.digest();
      int round = 0;
      if (round < 50) {
         do {
            digest.update(hash);
            hash = digest.digest();
            ++round;
            if (flag == 0) {
               break;
            }
         } while (round < 50);
      }

      System.arraycopy(hash, 0, key, 0, 16);
      return key;
   }

   /**
    * Returns a copy of bytes with every byte XORed by value, leaving the input unchanged so the
    * same base key serves every pass; for example byte 0x3A with pass 5 becomes 0x3F.
    */
   private byte[] xorBytes(byte[] bytes, byte value) {
      byte[] result = new byte[bytes.length];
      int flag = Enums.breakFlag();
      System.arraycopy(bytes, 0, result, 0, bytes.length);
      int index = 0;
      if (index < bytes.length) {
         do {
            result[index] ^= value;
            ++index;
            if (flag != 0) {
               break;
            }
         } while (index < bytes.length);
      }

      return result;
   }

   /**
    * Returns its argument unchanged so a caller can write throw rethrow(e).
    */
   private static GeneratorException rethrow(GeneratorException exception) {
      return exception;
   }

   /**
    * XORs each char with the key and with one of seven constants chosen by its position modulo 7,
    * then interns the result.
    */
   private static String decode(int key, char[] chars) {
      int length = chars.length;
      int index = 0;

      while(length > index) {
         char ch = chars[index];
         switch(index % 7) {
         case 0:
            chars[index] = (char)(ch ^ 222 ^ key);
            ++index;
            break;
         case 1:
            chars[index] = (char)(ch ^ 105 ^ key);
            ++index;
            break;
         case 2:
            chars[index] = (char)(ch ^ 98 ^ key);
            ++index;
            break;
         case 3:
            chars[index] = (char)(ch ^ 126 ^ key);
            ++index;
            break;
         case 4:
            chars[index] = (char)(ch ^ 158 ^ key);
            ++index;
            break;
         case 5:
            chars[index] = (char)(ch ^ 255 ^ key);
            ++index;
            break;
         default:
            chars[index] = (char)(ch ^ 225 ^ key);
            ++index;
         }
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharBuffer(String text) {
      char[] chars = text.toCharArray();
      // A one-character entry gets an extra XOR with the seventh constant before decode.
      if (chars.length < 2) {
         chars[0] = (char)(chars[0] ^ 225);
      }

      return chars;
   }

   // Starts with every permission bit set and clears the bit of each denied permission.
   private int getPermissionFlags() {
      boolean allowPrint = this.getAllowPrint();
      // -8 has every bit set except the lowest three. Allowing print adds 4 and each denied right
      // subtracts its bit, so print allowed with copy denied gives -8 + 4 - 16 = -20.
      int flags = -8;
      if (allowPrint) {
         flags += 4;
      }

      if (!this.getAllowEdit()) {
         flags -= 8;
      }

      if (!this.getAllowCopy()) {
         flags -= 16;
      }

      if (!this.getAllowUpdateAnnotsAndFields()) {
         flags -= 32;
      }

      if (!this.getAllowFormFilling()) {
         flags -= 256;
      }

      if (!this.getAllowAccessibility()) {
         flags -= 512;
      }

      if (!this.getAllowDocumentAssembly()) {
         flags -= 1024;
      }

      if (!this.getAllowHighResolutionPrinting()) {
         flags -= 2048;
      }

      return flags;
   }

   @Override
   public void draw(DocumentWriter writer, Encrypter encrypter) {
      writer.writeDictionaryOpen();
      writer.writeName(text_Filter);
      writer.writeName(text_Standard);
      writer.writeName((byte)82);
      writer.writeNumber(3);
      writer.writeName((byte)86);
      writer.writeNumber(2);
      writer.writeName(text_Length);
      writer.writeNumber(128);
      encrypter.draw(writer);
      writer.writeDictionaryClose();
   }

   public boolean getAllowAccessibility() {
      return super.getAllowAccessibility2();
   }

   public boolean getAllowDocumentAssembly() {
      return super.getAllowHighQualityPrint();
   }

   public boolean getAllowFormFilling() {
      return super.getAllowFormFill();
   }

   public boolean getAllowHighResolutionPrinting() {
      return super.getAllowAssembly();
   }

   @Override
   public Encrypter getEncrypter(byte[] documentId) {
      int permissions = this.getPermissionFlags();

      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance(texts[1]);
      } catch (NoSuchAlgorithmException e) {
         // A missing algorithm becomes a GeneratorException carrying texts[0] and the cause's
         // text.
         throw new GeneratorException(texts[0] + e);
      }

      byte[] ownerValue = this.computeOwnerValue(digest);
      byte[] encryptionKey = this.computeEncryptionKey(digest, documentId, ownerValue, permissions);
      byte[] userValue = this.computeUserValue(digest, documentId, encryptionKey);
      return new Encrypter(ownerValue, userValue, encryptionKey, permissions);
   }

   @Override
   public PdfVersion getPdfVersion() {
      // Declares PDF 1.4 as the version this handler requires.
      return PdfVersion.v1_4;
   }

   @Override
   public EncryptionMode getEncryptionMethod() {
      return EncryptionMode.RC4;
   }

   public void setAllowAccessibility(boolean allow) {
      super.setAllowAccessibility2(allow);
   }

   public void setAllowDocumentAssembly(boolean allow) {
      super.setAllowHighQualityPrint(allow);
   }

   public void setAllowFormFilling(boolean allow) {
      super.setAllowFormFill(allow);
   }

   public void setAllowHighResolutionPrinting(boolean allow) {
      super.setAllowAssembly(allow);
   }
}
