/*
 * Extends the document resource list so that images with identical content share one PDF object.
 * add first returns the number already given to the same uid. For ImageData and cacheable
 * MergedImageStream content it then digests the bytes and compares width, height, length and
 * digest with earlier images through findCachedImage and bytesEqual, returning the matched image's
 * object number. Any other resource is appended and reserves its object numbers as in the base
 * class.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.imaging.ImageDigestEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.MergedImageStream;
import com.dravomex.dynamicpdf.merger.MergedResource;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ImageDedupResourceList extends DocumentResourceList
{
   private static final String digestAlgorithm = decode(184, toChars(""));

   /**
    * Holds an ImageDigestEntry for each cached image; clearCache sets it to null and add recreates
    * it, so images cached before clearing are no longer matched.
    */
   private ArrayList imageCache;

   public ImageDedupResourceList(int startObjectNumber)
   {
     super(startObjectNumber);
     this.imageCache = new ArrayList();
   }

   public ImageDedupResourceList(int startObjectNumber, int offset)
   {
     super(startObjectNumber, offset);
     this.imageCache = new ArrayList();
   }

   @Override
   public int add(Resource resource) {
     Long possibleDuplicateKey = new Long(resource.getUid());
     if (super.getUidMap().containsKey(possibleDuplicateKey)) {
       // The same resource added again gets its stored object number back and nothing new is
       // allocated.
       return Integer.parseInt("" + super.getUidMap().get(possibleDuplicateKey));
     }

     ImageDigestEntry entry = null;
     if ((resource instanceof MergedResource)) {
       MergedResource mr = (MergedResource)resource;

       long sourceUid = mr.getUid();

       MergedContent mc = mr.getContent();
       if ((mc instanceof MergedImageStream)) {
         MergedImageStream is = (MergedImageStream)mc;
         if (is.isCacheable())
         {
           byte[] data = is.getData();
           byte[] digest = digest2(data);
           int w = is.getWidth();
           int h = is.getHeight();
           int existingObjectNumber = findCachedImage(data.length, digest, w, h);

           // A duplicate is neither appended nor mapped under its own uid, so adding it again
           // repeats the digest lookup. Example: from start number 10, a first image needing 2
           // objects gets 10 and moves the counter to 12; an identical image with another uid then
           // returns 10 and leaves the counter at 12.
           if (existingObjectNumber > 0) {
             return existingObjectNumber;
           }

           entry = new ImageDigestEntry(w, h, digest, data.length, sourceUid);
           if (this.imageCache == null) {
             this.imageCache = new ArrayList();
           }
           this.imageCache.add(entry);
         }
       }
     } else if ((resource instanceof ImageData)) {
       ImageData imageData = (ImageData)resource;

       byte[] data = imageData.getData();
       byte[] digest = digest2(data);
       int w = imageData.getWidth();
       int h = imageData.getHeight();
       long sourceUid = resource.getUid();

       int existingObjectNumber = findCachedImage(data.length, digest, w, h);

       if (existingObjectNumber > 0) {
         return existingObjectNumber;
       }

       entry = new ImageDigestEntry(w, h, digest, data.length, sourceUid);
       if (this.imageCache == null) {
         this.imageCache = new ArrayList();
       }
       this.imageCache.add(entry);
     }

     // Same allocation as the base class: the resource takes the current number and reserves
     // getRequiredPdfObjects numbers from there.
     int newObjectNumber = super.getCurrentObjectNumber();
     super.getResources().add(resource);
     super.getUidMap().put(new Long(resource.getUid()), new Integer(newObjectNumber));
     super.setCurrentObjectNumber(super.getCurrentObjectNumber() + resource.getRequiredPdfObjects());
     return newObjectNumber;
  }

   /**
    * Returns null when the digest cannot be computed.
    */
   private byte[] digest2(byte[] inp) {
     byte[] outBytes = null;
     try {
       MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
       outBytes = messageDigest.digest(inp);
     } catch (Exception e) {
       return null;
     }
     return outBytes;
   }

   /**
    * Linear search over cached entries; a match returns the object number stored under the matched
    * entry's uid, and -1 means no match, which add tests with > 0.
    */
   private int findCachedImage(int length, byte[] digest, int imageWidth, int imageHeight) {
     String[] guards = DocumentWriter.getControlFlags();

     ImageDigestEntry entry = null;
     if (this.imageCache != null) {
       for (int index = 0; index < this.imageCache.size(); index++) {
         entry = (ImageDigestEntry)this.imageCache.get(index);

         // The cheap size checks come first, so the digest comparison runs only for images with
         // the same width, height and data length.
         if (
           imageWidth == entry.getWidth() &&
           imageHeight == entry.getHeight() &&
           length == entry.getDataLength() &&
           bytesEqual(digest, entry.getDigest()))
         {
           Long key = new Long(entry.getUid());
           int existingObjectNumber = Integer.parseInt("" + getUidMap().get(key));
           return existingObjectNumber;
         }

         if (guards != null) {
           break;
         }
       }
     }

     return -1;
   }

   private boolean bytesEqual(byte[] digest, byte[] digest2) {
     String[] guards = DocumentWriter.getControlFlags();
     if (digest.length != digest2.length) {
       return false;
     }
     for (int index = 0; index < digest.length; index++) {

        if(digest[index] != digest2[index]) return false;
        if(guards != null)break;
    }
     return true;
   }

   @Override
   void clearCache() {
     this.imageCache = null;
   }

   // Decodes a masked string constant.
   private static String decode(int seed, char[] chars) {
     // Each char is XORed with the seed combined with a key chosen by position modulo 7, so the
     // key pattern repeats every seven chars.
     for (int pos = 0; pos < chars.length; pos++) {
       int key;
       switch (pos % 7) {
         case 0: key = 115; break;
         case 1: key = 98; break;
         case 2: key = 21; break;
         case 3: key = 63; break;
         case 4: key = 69; break;
         case 5: key = 168; break;
         default: key = 87; break;
       }
       chars[pos] = (char)(chars[pos] ^ (key ^ seed));
     }
     return new String(chars).intern();
   }

   private static char[] toChars(String value) {
     char[] chars = value.toCharArray();
     if (chars.length < 2) {
       chars[0] = (char)(chars[0] ^ 0x57);
     }
     return chars;
   }
}
