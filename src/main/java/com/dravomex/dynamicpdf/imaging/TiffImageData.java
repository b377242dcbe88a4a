/*
 * Describes one page of a TIFF file as PDF image data. The constructor reads size, sample layout,
 * compression and resolution tags from an image file directory and turns the resolution into
 * point-per-pixel scales. The pixel decoder is built only when the image is first drawn or its
 * bytes are requested, and the compression code chooses which decoder class does that work. Pages
 * form a chain: getNextImage parses the following directory once and caches it, and
 * TiffImageDataList walks this chain to list every page.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.tiff.CcittGroup3Image;
import com.dravomex.dynamicpdf.imaging.tiff.CcittGroup4Image;
import com.dravomex.dynamicpdf.imaging.tiff.CcittImage;
import com.dravomex.dynamicpdf.imaging.tiff.ImageFileDirectory;
import com.dravomex.dynamicpdf.imaging.tiff.JpegImage;
import com.dravomex.dynamicpdf.imaging.tiff.LzwDecoder;
import com.dravomex.dynamicpdf.imaging.tiff.PackBitsDecoder;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDecoder;
import com.dravomex.dynamicpdf.imaging.tiff.TiffImageXObject;
import com.dravomex.dynamicpdf.imaging.tiff.TiffInputStream;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * This class contains information about a TIFF image.
 */
public class TiffImageData extends ImageData {
   /**
    * Stays null until ensureDecoded runs, so every path that touches it must call ensureDecoded
    * first.
    */
   private TiffDecoder decoder;
   /**
    * nextImage can legitimately stay null after loading, so the separate nextImageLoaded flag is
    * what marks the lookup as done and keeps the last page from re-reading the file.
    */
   private TiffImageData nextImage = null;
   private boolean nextImageLoaded = false;
   private boolean decoderCreated = false;
   private int requiredPdfObjects = 1;
   /**
    * Both scales stay 1.0 when the resolution unit tag is absent or is 1, meaning no absolute
    * unit.
    */
   private float scaleX = 1.0f, scaleY = 1.0f;
   private boolean multiPage = false;
   /**
    * Directory this page was read from; it is also handed to the decoder and used to reach the
    * next page.
    */
   private ImageFileDirectory subFile;
   private int width, height;
   private int[] bitsPerSample;
   private int compression;
   private int photometricInterpretation;
   private int samplesPerPixel;
   /**
    * Message texts for the exceptions in createDecoder: entries 0 and 1 serve compression codes 7
    * and 8, and entries 3 and 2 wrap an unknown code.
    */
   private static final String[] MESSAGES;

   static {
      // each packed message is preceded by its length
      String[] messages = new String[4];
      // count carries over into the second loop, so the second loop fills the slots after those
      // filled by the first.
      int count = 0;
      int offset = -1;
      int length = ':';
      while (true) {
         offset++;
         int end = offset + length;
         messages[count++] = decodeString(251, toCharArray(""
               .substring(offset, end)));
         if (end >= 117) {
            break;
         }
         length = ""
               .charAt(end);
         offset = end;
      }
      offset = -1;
      length = '!';
      while (true) {
         offset++;
         int end = offset + length;
         messages[count++] = decodeString(211, toCharArray(""
               .substring(offset, end)));
         if (end >= 57) {
            break;
         }
         length = ""
               .charAt(end);
         offset = end;
      }
      MESSAGES = messages;
   }

   public TiffImageData(int fileIndex, TiffInputStream tis, boolean multiPage) {
      // Builds the directory at fileIndex from the stream, then reads its tags through the other
      // constructor.
      this(new ImageFileDirectory(tis, fileIndex));
      this.multiPage = multiPage;
   }

   public TiffImageData(ImageFileDirectory subFile) {
      boolean k = ImageData.getLoopFlag();
      //load fields from the image file directory
      this.subFile = subFile;
      try {
         // Tags are the standard TIFF numbers (256 width, 257 height, 258 bits per sample, 259
         // compression, 262 photometric interpretation, 277 samples per pixel); a missing tag
         // leaves its field at zero or null.
         if (subFile.moveTo(256)) {
            width = subFile.readShortOrLong();
         }
         if (subFile.moveTo(257)) {
            height = subFile.readShortOrLong();
         }
         if (subFile.moveTo(258)) {
            bitsPerSample = subFile.readShortArray();
         }
         if (subFile.moveTo(259)) {
            compression = subFile.readShort();
         }
         if (subFile.moveTo(262)) {
            photometricInterpretation = subFile.readShort();
         }
         if (subFile.moveTo(277)) {
            samplesPerPixel = subFile.readShortOrLong();
         }
         // Without a BitsPerSample tag each sample defaults to 1 bit, so one sample per pixel
         // gives {1}; if samplesPerPixel is also missing, the array is empty.
         if (bitsPerSample == null) {
            bitsPerSample = new int[samplesPerPixel];
            for (int i = 0; i < samplesPerPixel; i++) {
               bitsPerSample[i] = 1;
               if (!k) {
                  break;
               }
            }
         }
         int resolutionUnit = 1;
         float xResolution = 0, yResolution = 0;
         // Tags 282 and 283 hold pixels per unit as rationals, and 296 names the unit; a missing
         // resolution stays 0.
         if (subFile.moveTo(282)) {
            xResolution = subFile.readRational();
         }
         if (subFile.moveTo(283)) {
            yResolution = subFile.readRational();
         }
         if (subFile.moveTo(296)) {
            resolutionUnit = subFile.readShort();
         }
         subFile.moveBackTo(262);
         // resolution unit 2 is inches, 3 is centimeters
         if (resolutionUnit == 2) {
            // Points per pixel is 72 divided by dots per inch, so 300 dpi gives 0.24. A zero
            // resolution falls back to that same 0.24.
            scaleX = (xResolution > 0 || !k) ?
                  72f / xResolution :
                  0.24f;
            scaleY = (yResolution > 0 || !k) ?
                  72f / yResolution :
                  0.24f;
            if (!k) {
               resolutionUnit = 3;
            }
         }
         if (resolutionUnit == 3) {
            // 28.346457 is 72/2.54, the number of points in a centimeter, so 118 pixels per
            // centimeter gives about 0.24 points per pixel.
            scaleX = (xResolution > 0 || !k) ?
                  28.346457f / xResolution :
                  0.24f;
            scaleY = (yResolution > 0 || !k) ?
                  28.346457f / yResolution :
                  0.24f;
         }
         if (Resource.getFlagCount() == 0) {
            ImageData.setFlag(!k ? true : false);
         }
      } catch (ImageParsingException fe) {
         throw fe;
      }
   }

   //Lazy loading of decoding
   private void ensureDecoded() {
      try {
         // decoderCreated is set only after createDecoder returns, so a parsing failure leaves it
         // false and the next call tries again.
         if (!decoderCreated) {
            createDecoder();
            decoderCreated = true;
         }
      } catch (ImageParsingException e) {
         throw e;
      }
   }
   //Generate proper decoder
   private void createDecoder() {
      boolean n = ImageData.getBranchFlag();
      try {
         // Standard TIFF compression codes: 1 uncompressed, 2 CCITT modified Huffman, 3 CCITT
         // Group 3, 4 CCITT Group 4, 5 LZW, 6 JPEG and 32773 PackBits each get their own decoder.
         switch (compression) {
            case 1:
               decoder = new TiffImageXObject(this, subFile);
               if (!n) {
                  break;
               }
            case 2:
               decoder = new CcittImage(this, subFile);
               if (!n) {
                  break;
               }
            case 3:
               decoder = new CcittGroup3Image(this, subFile);
               if (!n) {
                  break;
               }
            case 4:
               decoder = new CcittGroup4Image(this, subFile);
               if (!n) {
                  break;
               }
            case 5:
               decoder = new LzwDecoder(this, subFile);
               if (!n) {
                  break;
               }
            case 6:
               decoder = new JpegImage(this, subFile);
               if (!n) {
                  break;
               }
            case 7:
               // Codes 7 (JPEG) and 8 (Deflate) are rejected with fixed messages.
               throw new ImageParsingException(MESSAGES[0]);
            case 8:
               throw new ImageParsingException(MESSAGES[1]);
            case 32773:
               decoder = new PackBitsDecoder(this, subFile);
               if (!n) {
                  break;
               }
            default:
               // Any other code, including 0 when the compression tag was missing, is rejected
               // with the code number placed inside the message.
               throw new ImageParsingException(MESSAGES[3] + compression + MESSAGES[2]);
         }
      } catch (ImageParsingException e) {
         throw e;
      }
   }

   public void setRequiredPdfObjects(int required) {
      requiredPdfObjects = required;
   }

   @Override
   public void draw(DocumentWriter documentWriter) {
      ensureDecoded();
      // Writing the image data into the PDF is handed entirely to the decoder chosen by
      // compression.
      decoder.draw(documentWriter);
   }

   @Override
   public void draw(OperatorWriter operatorWriter, float x, float y, float width, float height) {
      // A decoder failure is thrown here, before anything is written through operatorWriter.
      ensureDecoded();
      super.draw(operatorWriter, x, y, width, height);
   }

   @Override
   public int getHeight() {
      return height;
   }

   @Override
   public int getRequiredPdfObjects() {
      return requiredPdfObjects;
   }

   @Override
   public float getScaleX() {
      return scaleX;
   }

   @Override
   public float getScaleY() {
      return scaleY;
   }

   @Override
   public int getWidth() {
      return width;
   }

   /**
    * Retrieve the byte data of the image from its decoder
    */
   @Override
   public byte[] getImageBytes() {
      ensureDecoded();
      // The bytes come from whichever decoder the compression code selected, built on first use.
      byte[] data = decoder.getBytes();
      return data;
   }

   public int getSamplesPerPixel() {
      return samplesPerPixel;
   }

   public int[] getBitsPerSample() {
      return bitsPerSample;
   }

   public int getPhotometricInterpretation() {
      return photometricInterpretation;
   }

   //whether the file is little-endian (set by TiffFile), so its 16-bit samples are swapped
   public boolean isMultiPage() {
      // Holds the flag given to the stream constructor; getNextImage copies it onto each following
      // page.
      return multiPage;
   }

   //retrieve the next image, if it exists
   public TiffImageData getNextImage() {
      if (!nextImageLoaded) {
         // A null entry means this is the last page, and that null result is cached like any
         // other.
         ImageFileDirectory entry = subFile.getNextSubFile();
         if (entry != null) {
            try {
               nextImage = new TiffImageData(entry);
               // The new page is built through the directory constructor, which leaves multiPage
               // false, so the flag is copied here.
               nextImage.multiPage = multiPage;
            } catch (ImageParsingException ife) {
               throw ife;
            }
         }
         nextImageLoaded = true;
      }

      return nextImage;
   }

   /**
    * XORs each char with one of seven keys chosen by its position modulo 7 and then with
    * initialKey, and returns the interned string.
    */
   private static String decodeString(int initialKey, char[] encrypted) {
      int length = encrypted.length;
      for (int i = 0; i < length; i++) {
         char c = encrypted[i];
         switch (i % 7) {
            case 0:
               c ^= 67;
               break;
            case 1:
               c ^= 247;
               break;
            case 2:
               c ^= 151;
               break;
            case 3:
               c ^= 15;
               break;
            case 4:
               c ^= 70;
               break;
            case 5:
               c ^= 57;
               break;
            default:
               c ^= 145;
         }
         encrypted[i] = (char) (c ^ initialKey);
      }
      return new String(encrypted).intern();
   }

   private static char[] toCharArray(String str) {
      char[] arr = str.toCharArray();
      // Only a one-char array gets this extra XOR with 0x91, applied before decodeString.
      if (arr.length < 2)
         arr[0] ^= 0x91;
      return arr;
   }
}
