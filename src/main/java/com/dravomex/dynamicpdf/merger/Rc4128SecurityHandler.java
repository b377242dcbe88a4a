/*
 * Opens a PDF protected with the standard password scheme at revision 3 or 4, checks the supplied
 * password and derives the document key and the per-object keys. The constructor reads the
 * encryption dictionary and decrypts the owner entry with the password to recover the padded user
 * password. From that it computes the document key, rebuilds the user entry and compares it with
 * the stored one, throwing on a mismatch. The key ends up in encryptionKey, which deriveKey later
 * combines with object and generation numbers.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rc4128SecurityHandler extends SecurityHandler {
   private static final String[] decodedStrings;
   /**
    * Single cipher instance shared by every handler of this class; each call passes its own data
    * and key.
    */
   private static Rc4Cipher cipher;
   /**
    * Stays true unless the dictionary says otherwise, and is forced back to true for revision 3.
    */
   boolean encryptMetadata = true;
   /**
    * Key length in bytes, taken from the dictionary's bit length: 128 bits gives 16.
    */
   private int keyLength;
   /**
    * Document key set at the end of the constructor and read by deriveKey.
    */
   private byte[] encryptionKey;

   static {
      // Cuts each segment out of a packed string, reading its length from the char just before it,
      // decodes it and stores it in order until the end offset reaches the limit.
      String[] strings = new String[4];
      int secondStart = -1;
      char length = '0';
      int index = 0;
      int start = -1;
      int next;
      while (true) {
         start++;
         int end = length + start;
         String decoded = decode(16, toChars("".substring(start, end)));
         next = index + 1;
         strings[index] = decoded;
         if (end >= 52) {
            break;
         }
         length = "".charAt(end);
         index = next;
         start = end;
      }
      char secondLength = '!';
      while (true) {
         secondStart++;
         int end = secondLength + secondStart;
         String decoded = decode(132, toChars("".substring(secondStart, end)));
         int following = next + 1;
         strings[next] = decoded;
         if (end >= 82) {
            break;
         }
         secondLength = "".charAt(end);
         next = following;
         secondStart = end;
      }
      decodedStrings = strings;
      cipher = new Rc4Cipher();
   }

   /**
    * The dictionary must supply the revision, length, owner, user and permission entries, because
    * a missing one stays null and fails below.
    */
   Rc4128SecurityHandler(PdfDictionary encryptDictionary, String password, PdfStringObject documentId) throws Exception {
      int[] flags = PdfDocument.getFlags();
      DictionaryEntry entry = encryptDictionary.getFirstEntry();
      PdfNumber revision = null;
      PdfNumber length = null;
      PdfStringObject ownerKey = null;
      PdfNumber permissions = null;
      PdfStringObject userKey = null;

      while (entry != null) {
         switch (entry.getKey().getId()) {
         case 211216860:
            length = (PdfNumber) entry.getValue();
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
            if (flags == null) {
               break;
            }
         case 351860972:
            this.encryptMetadata = ((PdfBoolean) entry.getValue()).getValue();
            break;
         default:
            break;
         }

         entry = entry.getNext();
         if (flags != null) {
            break;
         }
      }

      // Only revisions 3 and 4 are accepted; any other value throws with the first message.
      int revisionNumber = revision.getValue();
      if (revisionNumber != 3 && revision.getValue() != 4) {
         throw new MergerException(decodedStrings[0]);
      }

      if (revision.getValue() == 3) {
         this.encryptMetadata = true;
      }

      this.keyLength = length.getValue() / 8;

      MessageDigest digest;
      try {
         // The algorithm name comes from the decoded table; an unavailable algorithm becomes a
         // GeneratorException.
         digest = MessageDigest.getInstance(decodedStrings[1]);
      } catch (NoSuchAlgorithmException e) {
         throw new GeneratorException(decodedStrings[2] + e);
      }

      this.computeEncryptionKey(digest, this.padPassword(password), documentId.getBytes(), ownerKey.getBytes(), permissions.getValue());
      // Using the supplied password as the owner password yields the padded user password, which
      // the next step turns into the document key.
      byte[] userPassword = this.decryptOwnerEntry(digest, this.padPassword(password), ownerKey.getBytes());

      this.encryptionKey = this.computeEncryptionKey(digest, userPassword, documentId.getBytes(), ownerKey.getBytes(), permissions.getValue());
      // Only the first 16 bytes are compared, since the rest of the computed entry is plain
      // padding.
      if (!this.firstSixteenBytesMatch(userKey.getBytes(), this.computeUserKey(digest, documentId.getBytes(), this.encryptionKey))) {
         throw new MergerException(decodedStrings[3]);
      }

      if (Resource.getMode() != 0) {
         PdfDocument.setFlags(new int[3]);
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

   // Decrypts the owner entry with keys derived from the repeatedly hashed password.
   private byte[] decryptOwnerEntry(MessageDigest digest, byte[] paddedPassword, byte[] ownerKey) {
      // Hashes the padded password, then rehashes the result 50 more times when flags are null.
      digest.update(paddedPassword);
      int[] flags = PdfDocument.getFlags();
      byte[] hash = digest.digest();
      int round = 0;

      while (round < 50) {
         hash = digest.digest(hash);
         ++round;
         if (flags != null) {
            break;
         }
      }

      int keyLength = this.keyLength;
      byte[] key = new byte[keyLength];
      System.arraycopy(hash, 0, key, 0, keyLength);
      // Fixed at 32 bytes, so an owner entry longer than 32 bytes makes the copy throw.
      byte[] result = new byte[32];
      System.arraycopy(ownerKey, 0, result, 0, ownerKey.length);

      // Undoes the 20 cipher passes in reverse, with keys XORed by 19 down to 0.
      int step = 19;
      while (step >= 0) {
         byte[] stepKey = this.xorBytes(key, (byte) step);
         cipher.xorInPlace(result, stepKey);
         --step;
         if (flags != null) {
            break;
         }
      }

      return result;
   }

   private byte[] computeEncryptionKey(MessageDigest digest, byte[] paddedPassword, byte[] documentId, byte[] ownerKey, int permissions) throws Exception {
      int[] flags = PdfDocument.getFlags();
      // Capped at 16 bytes: a 16-byte key length gives 21, cut to 16, while a 5-byte one gives 10.
      int keySize = this.keyLength + 5;
      if (keySize > 16) {
         keySize = 16;
      }

      byte[] key = new byte[keySize];
      byte[] input;
      // Without metadata encryption, four 0xFF bytes follow the 84-byte input, making it 88 bytes.
      if (!this.encryptMetadata) {
         input = new byte[88];
         if (flags != null) {
            input = new byte[84];
         }
      } else {
         input = new byte[84];
      }

      try {
         System.arraycopy(paddedPassword, 0, input, 0, 32);
         System.arraycopy(ownerKey, 0, input, 32, 32);
         System.arraycopy(this.toLittleEndian(permissions), 0, input, 64, 4);
         // The document ID needs at least 16 bytes, or the copy throws.
         System.arraycopy(documentId, 0, input, 68, 16);
         if (!this.encryptMetadata) {
            System.arraycopy(new byte[]{-1, -1, -1, -1}, 0, input, 84, 4);
         }
      } catch (MergerException e) {
         throw passThrough(e);
      }

      // With flags null, the first hash is rehashed 50 times before the key bytes are taken.
      digest.update(input);
      byte[] hash = digest.digest();
      int round = 0;

      while (round < 50) {
         hash = digest.digest(hash);
         ++round;
         if (flags != null) {
            break;
         }
      }

      System.arraycopy(hash, 0, key, 0, keySize);
      return key;
   }

   /**
    * Returns a copy with every byte XORed with value, so {0x10, 0x22} with 3 gives {0x13, 0x21};
    * the input is left unchanged.
    */
   private byte[] xorBytes(byte[] bytes, byte value) {
      byte[] result = new byte[bytes.length];
      int[] flags = PdfDocument.getFlags();
      int length = bytes.length;
      int index = 0;
      System.arraycopy(bytes, 0, result, 0, length);

      while (index < bytes.length) {
         result[index] ^= value;
         index++;
         if (flags != null) {
            break;
         }
      }

      return result;
   }

   private static Exception passThrough(Exception e) {
      return e;
   }

   /**
    * XORs each char with a value that cycles every seven positions and with key, then interns the
    * result.
    */
   private static String decode(int key, char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char c = chars[index];
         int position = index % 7;
         chars[index] = (char) (c ^ ((position == 0 ? 167 : (position == 1 ? 112 : (position == 2 ? 7 : (position == 3 ? 162 : (position == 4 ? 74 : (position == 5 ? 230 : 246)))))) ^ key));
      }

      return (new String(chars)).intern();
   }

   /**
    * Both arrays need at least 16 bytes, otherwise indexing throws an out-of-bounds exception.
    */
   private boolean firstSixteenBytesMatch(byte[] expected, byte[] actual) throws Exception {
      int[] flags = PdfDocument.getFlags();
      int index = 0;

      while (index < 16) {
         byte expectedByte;
         byte actualByte;
         try {
            expectedByte = expected[index];
            actualByte = actual[index];
         } catch (MergerException e) {
            throw passThrough(e);
         }

         if (expectedByte != actualByte) {
            return false;
         }

         ++index;
         if (flags != null) {
            break;
         }
      }

      return true;
   }

   /**
    * Builds the user entry: hashes the padding followed by the document ID, then ciphers the hash
    * 20 times.
    */
   private byte[] computeUserKey(MessageDigest digest, byte[] documentId, byte[] key) {
      byte[] result = new byte[32];
      int[] flags = PdfDocument.getFlags();
      // The padding fills the first 32 bytes, so a document ID longer than 16 bytes overflows this
      // buffer.
      byte[] input = new byte[48];
      System.arraycopy(this.getPadding(), 0, input, 0, this.getPadding().length);
      System.arraycopy(documentId, 0, input, 32, documentId.length);
      digest.update(input);
      byte[] hash = digest.digest();
      // The first pass uses the key as it is, and the loop below adds 19 passes with keys XORed by
      // 1 to 19.
      cipher.xorInPlace(hash, key);

      int step = 1;
      while (step < 20) {
         byte[] stepKey = this.xorBytes(key, (byte) step);
         cipher.xorInPlace(hash, stepKey);
         step++;
         if (flags != null) {
            break;
         }
      }

      // The result is 16 ciphered bytes followed by the first 16 padding bytes, 32 bytes in all.
      System.arraycopy(hash, 0, result, 0, 16);
      System.arraycopy(this.getPadding(), 0, result, 16, 16);
      return result;
   }

   /**
    * A single-char segment gets one extra XOR with 246 before decoding.
    */
   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] = (char) (chars[0] ^ 246);
      }

      return chars;
   }

   @Override
   SecurityInfo getSecurityInfo() {
      return SecurityInfo.RC4128;
   }

   @Override
   public byte[] deriveKey(int objectNumber, int generation) {
      MessageDigest digest;
      try {
         digest = MessageDigest.getInstance(decodedStrings[1]);
      } catch (NoSuchAlgorithmException e) {
         throw new GeneratorException(decodedStrings[2] + e);
      }

      // Input is the document key plus five bytes for the object and generation numbers.
      int size = this.keyLength + 5;
      byte[] input = new byte[size];
      byte[] key = this.encryptionKey;
      System.arraycopy(key, 0, input, 0, key.length);
      // Takes the three low bytes of the object number and the two low bytes of the generation.
      // With a 16-byte key, object 7 and generation 0 append 07 00 00 00 00, giving 21 bytes.
      System.arraycopy(this.toLittleEndian(objectNumber), 0, input, this.keyLength, 3);
      System.arraycopy(this.toLittleEndian(generation), 0, input, this.keyLength + 3, 2);
      digest.update(input);
      byte[] hash = digest.digest();
      // The object key is the digest cut to at most 16 bytes.
      byte[] result = new byte[size <= 16 ? size : 16];
      System.arraycopy(hash, 0, result, 0, result.length);
      return result;
   }

   @Override
   public boolean getEncryptMetadata() {
      return this.encryptMetadata;
   }
}
