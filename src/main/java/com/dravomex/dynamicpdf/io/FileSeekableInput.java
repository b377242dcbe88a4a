/*
 * Serves seekable reads from a file through RandomAccessFile, passing each RandomAccessSource
 * operation straight to it. A missing file surfaces as a GeneratorException from the constructor.
 * Any later IOException is printed to standard error, and the method then returns 0 or does
 * nothing, so callers see 0 in place of a failure.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableInput extends RandomAccessSource
{
   private static final String fileNotFoundMessage = decode(22, toChars(""));

   /**
    * Opened by the constructor and released by close; calls made after close fail with an
    * IOException that is printed and answered with 0.
    */
   private RandomAccessFile file;

   public FileSeekableInput(String fileName)
   {
      file = null;

      try
      {
         file = new RandomAccessFile(fileName, "");
      }
      catch (FileNotFoundException fileNotFoundException)
      {
         throw new GeneratorException(fileNotFoundMessage);
      }
   }


   @Override
   public void close()
   {
      try
      {
         file.close();
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
   }


   @Override
   public int getFilePointer()
   {
      try
      {
         return (int)file.getFilePointer();
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
      return 0;
   }

   @Override
   public int length()
   {
      try
      {
         return (int)file.length();
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
      return 0;
   }


   @Override
   public int read()
   {
      try
      {
         // RandomAccessFile.read returns -1 at end of file, and that passes through; only an I/O
         // failure produces 0.
         return file.read();
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
      return 0;
   }


   @Override
   public int read(byte[] inBytes, int offset, int readBytes)
   {
      try
      {
         // May read fewer than readBytes bytes and returns -1 at end of file, so callers must loop
         // on the count returned.
         return file.read(inBytes, offset, readBytes);
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
      return 0;
   }


   @Override
   public void seek(int positionBytes)
   {
      try
      {
         file.seek(positionBytes);
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
   }


   @Override
   public int skip(int positionBytes)
   {
      try
      {
         // skipBytes may skip fewer bytes than asked, for example near end of file; the returned
         // count is how far the pointer actually moved.
         return file.skipBytes(positionBytes);
      }
      catch (IOException ex)
      {
         ex.printStackTrace(System.err);
      }
      return 0;
   }

   // Decodes a masked string constant.
   private static String decode(int seed, char[] chars)
   {
      // Each char is XORed with the seed combined with a key picked by position modulo 7, so the
      // key pattern repeats every seven chars; interning returns the shared String instance.
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 7)
         {
            case 0: key = 61; break;
            case 1: key = 195; break;
            case 2: key = 121; break;
            case 3: key = 77; break;
            case 4: key = 12; break;
            case 5: key = 21; break;
            default: key = 23; break;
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
         chars[0] = (char)(chars[0] ^ 0x17);
      }
      return chars;
   }
}
