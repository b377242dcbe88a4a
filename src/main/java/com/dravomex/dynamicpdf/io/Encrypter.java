package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter
{
   private static final String[] messages;

   private static final int RC4_KEY_STACK_LENGTH = 16;
   private static final int RC4_KEY_LENGTH = 5;

   byte[] encryptKey;

   private static final int OBJECT_NUMBER_KEY_OFFSET = RC4_KEY_LENGTH;
   int keyObjectNumber;

   byte[] ownerKey;
   byte[] userKey;
   byte[] documentID;
   byte[] objectKey;
   int lastObjectNumber;
   byte[] outBuffer;

   int permissions;

   int[] sbox;
   int rc4SwapB, rc4SwapA, rc4J, rc4I;

   static
   {
      String[] decoded = new String[2];
      int slot = 0;
      char length = '\u0003';
      int start = -1;
      while (true)
      {
         start++;
         int end = length + start;
         String value = decode(29, toChars("".substring(start, end)));
         int nextSlot = slot + 1;
         decoded[slot] = value;
         if (end >= 37)
         {
            break;
         }
         length = "".charAt(end);
         start = end;
         slot = nextSlot;
      }
      messages = decoded;
   }

   public Encrypter(byte[] ownerKey, byte[] userKey, byte[] fileId, int permissions)
   {
      encryptKey = null;
      this.ownerKey = null;
      this.userKey = null;
      documentID = null;
      this.permissions = 0;
      keyObjectNumber = 0;
      rc4SwapA = 0;
      rc4SwapB = 0;
      rc4I = 0;
      rc4J = 0;
      outBuffer = new byte[512];
      this.ownerKey = ownerKey;
      this.userKey = userKey;
      documentID = fileId;
      objectKey = new byte[fileId.length];
      this.permissions = permissions;
      int keyLength = OBJECT_NUMBER_KEY_OFFSET + fileId.length;
      encryptKey = new byte[keyLength > RC4_KEY_STACK_LENGTH ? RC4_KEY_STACK_LENGTH : keyLength];
   }

   // Decodes a masked string constant.
   private static String decode(int seed, char[] chars)
   {
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 7)
         {
            case 0: key = 29; break;
            case 1: key = 104; break;
            case 2: key = 169; break;
            case 3: key = 117; break;
            case 4: key = 245; break;
            case 5: key = 211; break;
            default: key = 102; break;
         }
         chars[pos] = (char)(chars[pos] ^ (key ^ seed));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String value)
   {
      char[] chars = value.toCharArray();
      if (chars.length < 2)
      {
         chars[0] = (char)(chars[0] ^ 0x66);
      }
      return chars;
   }

   private static GeneratorException rethrow(GeneratorException ex)
   {
      return ex;
   }

   private void initKeyStream()
   {
      rc4SwapA = 0;
      rc4SwapB = 0;
      String[] guards = DocumentWriter.getControlFlags();
      rc4I = 0;

      rc4J = 0;
      sbox = new int[256];

      for (int order = 0; order < 256; order++) {
         sbox[order] = order;

         if (guards != null) {
            break;
         }
      }

      int index = 0;
      int swapIndex = 0;

      for (int k = 0; k < 256; k++) {
         int swap = sbox[k];
         swapIndex = swapIndex + swap + encryptKey[index] & 255;
         sbox[k] = sbox[swapIndex];
         sbox[swapIndex] = swap;
         ++index;
         if (index >= encryptKey.length) {
            index = 0;
         }

         if (guards != null) {
            break;
         }
      }
   }

   public EncryptionMode getEncryptionType()
   {
      return EncryptionMode.NONE;
   }

   void writeBlocks(OutputStream output, byte[][] blocks, int imageOffset, int sampleRate, int nrBlocks, int bytesPerPixel)
   {
   }

   void writeBlocksWithOffsets(OutputStream output, byte[][] blocks, int imageOffset, int sampleRate, int nrBlocks, int bytesPerPixel, int[] blockOffset)
   {
   }

   public byte[] encrypt(byte[] inputData)
   {
      return null;
   }

   public byte encrypt(byte inputData)
   {
      rc4I = rc4I + 1 & 0xff;
      rc4SwapA = sbox[rc4I];
      rc4J = rc4J + rc4SwapA & 0xff;
      sbox[rc4I] = rc4SwapB = sbox[rc4J];
      sbox[rc4J] = rc4SwapA;
      return (byte)(inputData ^ sbox[rc4SwapA + rc4SwapB & 0xff]);
   }

   public void encrypt(OutputStream output, byte[] inputData, int inputOffset, int numberOfBytes)
   {
      String[] guards = DocumentWriter.getControlFlags();
      int count = 0;
      int bufferPos = 0;
      while (count < numberOfBytes)
      {
         // flush the buffer once it is full
         if (bufferPos == outBuffer.length)
         {
            try
            {
               try
               {
                  output.write(outBuffer, 0, bufferPos);
               }
               catch (IOException ex)
               {
                  throw new GeneratorException(ex.toString());
               }
            }
            catch (GeneratorException ex)
            {
               throw rethrow(ex);
            }
            bufferPos = 0;
         }
         rc4I = rc4I + 1 & 0xff;
         rc4SwapA = sbox[rc4I];
         rc4J = rc4J + rc4SwapA & 0xff;
         sbox[rc4I] = rc4SwapB = sbox[rc4J];
         sbox[rc4J] = rc4SwapA;
         outBuffer[bufferPos] = (byte)(inputData[inputOffset] ^ sbox[rc4SwapA + rc4SwapB & 0xff]);
         inputOffset++;
         count++;
         bufferPos++;
         if (guards != null)
         {
            break;
         }
      }
      try
      {
         output.write(outBuffer, 0, bufferPos);
      }
      catch (IOException ex)
      {
         throw new GeneratorException(ex.toString());
      }
   }

   public void reset(int pObjNumber) {
      String[] guards = DocumentWriter.getControlFlags();
      if (keyObjectNumber != pObjNumber) {
         MessageDigest digest;
         try {
            digest = MessageDigest.getInstance(messages[0]);
         } catch (NoSuchAlgorithmException var9) {
            throw new GeneratorException(messages[1] + var9);
         }

         byte[] key = new byte[documentID.length + 5];
         System.arraycopy(documentID, 0, key, 0, documentID.length);

         byte[] extra = new byte[4];
         int dex = 24;
         int index = 3;

         while (index >= 0) {
            extra[index] = (byte)((pObjNumber >> dex) & 255);
            --index;
            dex -= 8;
            if (guards != null) {
               break;
            }
         }

         // append the low three bytes of the object number
         System.arraycopy(extra, 0, key, documentID.length, 3);
         digest.update(key);
         byte[] mdBytes = digest.digest();
         System.arraycopy(mdBytes, 0, encryptKey, 0, encryptKey.length);
         keyObjectNumber = pObjNumber;
      }

      initKeyStream();
   }

   public void draw(DocumentWriter documentWriter) {
      documentWriter.writeName((byte)79);
      documentWriter.writeTextWithoutEncryption(ownerKey);
      documentWriter.writeName((byte)85);
      documentWriter.writeTextWithoutEncryption(userKey);
      documentWriter.writeName((byte)80);
      documentWriter.writeNumber(permissions);
   }

}
