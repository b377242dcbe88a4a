/*
 * Wraps a TIFF image whose JPEG data sits at the JPEGInterchangeFormat offset and writes it into a
 * PDF as an image XObject. The constructor reads the strip byte counts and the interchange offset
 * and length from the directory. It sizes one buffer from these and fills it with a single read
 * from that offset. getImageBytes returns that buffer, and draw writes it as the stream body. The
 * color space in draw is chosen from the photometric interpretation, and some interpretations are
 * rejected with one of three messages built when the class loads.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class JpegImage extends TiffDecoder {

    /**
     * Holds three exception messages: index 1 for the constructor, index 2 for photometric value
     * 4, and index 0 for unhandled values.
     */
    private static final String[] messages;

    static {
        // the messages are packed in one string; the character after each
        // segment gives the length of the next one
        String[] decoded = new String[3];
        int index = 0;
        char segmentLength = '\'';
        // Starts at -1 because it is incremented before each use, so the first segment begins at
        // 0. With the first length of 39 (the value of the quote character), that segment covers 0
        // to 38. The char at 39 gives the next length, and the next segment starts at 40.
        int start = -1;
        while (true) {
            start++;
            int end = segmentLength + start;
            String message = decrypt(114, prepareKey(""
                    .substring(start, end)));
            decoded[index] = message;
            index++;
            // The loop stops once a segment ends at or beyond 143, the total packed length;
            // decoded has three slots, so exactly three segments must fit.
            if (end >= 143) {
                break;
            }
            segmentLength = ""
                    .charAt(end);
            start = end;
        }
        messages = decoded;
    }

    /**
     * Set only by the constructor; both getImageBytes and draw read it.
     */
    private byte[] jpegData = null;
    private TiffImageData imageData;
  
    public JpegImage(TiffImageData imageData, ImageFileDirectory ifd
            ) {
        // Decides whether every strip byte count is summed and whether the constructor returns
        // normally.
        int flag = TiffDecoder.getSecondaryControlFlag();
        int[] byteCounts = null;

        this.imageData = imageData;

        // StripByteCounts
        if (ifd.moveTo(279)) {
            byteCounts = ifd.readValueArray();
        }

        // JPEGProc
        if (ifd.moveTo(512)) {
                // The JPEGProc value is read and not kept.
                ifd.readShort();
        }

        // JPEGInterchangeFormat
        int jpegFileOffset = (ifd.moveTo(513)
                ? ifd.readLong() : 0);
        
        // JPEGInterchangeFormatLength
        int jpegDataLength = (ifd.moveTo(514)
                ? ifd.readLong() : 0);

        // A missing or zero interchange offset skips the read and reaches the exception with
        // messages[1].
        if (jpegFileOffset > 0) {
        
            int byteLength = 0;
            // With flag 0 only the first count is added; otherwise all are. For example, counts
            // {100, 200} and an interchange length of 50 give 350 bytes with a non-zero flag and
            // 150 with flag 0.
            for (int i = 0; i < byteCounts.length; i++) {
                byteLength += byteCounts[i];
                if (flag == 0) {
                    break;
                }
            }
            
            byteLength += jpegDataLength;
            
            jpegData = new byte[byteLength];

            // One contiguous read starting at jpegFileOffset fills the whole buffer.
            ifd.readBytes(jpegFileOffset, jpegData, 0, jpegData.length);
            // With a non-zero flag the constructor ends here; otherwise control continues to the
            // throw below, even after the read.
            if (flag != 0) {
                return;
            }
        }
        {
             throw passThrough(new ImageParsingException(messages[1]));
        }
    }

    /**
     * Uses the same XOR scheme as the other image classes, but with its own seven constants.
     */
    private static String decrypt(final int key, final char[] cipher) {
        final int length = cipher.length;
        for (int i = 0; i < length; i++) {
            final int decrypt = cipher[i];
            cipher[i] = (char) (decrypt ^ (key ^ (
                    (i % 7) == 0 ? 241 : (((i % 7) == 1 ? 1 : (((i % 7) == 2
                            ? 203 : (((i % 7) == 3 ? 28 : (((i % 7) == 4 ? 217
                                    : (((i % 7) == 5 ? 70 : 235)))))))))))));
        }
        return new String(cipher).intern();
    }

    /**
     * Returns the chars unchanged when there are two or more; a shorter array first has its first
     * char XORed with 235.
     */
    private static char[] prepareKey(final String key) {
        final char[] keyArray = key.toCharArray();
        if (keyArray.length < 2) {
            keyArray[0] ^= 235;
        }
        return keyArray;
    }

    /**
     * Returns its argument, so throw passThrough(e) throws e itself.
     */
    private static ImageParsingException passThrough(ImageParsingException rethrow) {
       return rethrow;
    }

    @Override
    public byte[] getImageBytes() {
        return jpegData;
    }

    /**
     * Written as the only element of the Filter array in draw.
     */
    private static byte[] filterName = {};

    /**
     * Writes the header entries, then BitsPerComponent from the first sample's bit depth and a
     * color space chosen from the photometric interpretation. The Filter array, Length and the
     * jpegData stream follow.
     */
    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        int flag = TiffDecoder.getControlFlag();
        writer.writeDictionaryOpen();

        writer.writeName(
                text_Type);
        writer.writeName(
                text_XObject);
        writer.writeName(
                text_Subtype);
        writer.writeName(text_Image);
        try {
            if (imageData.getInterpolate()) {
                writer.writeName(
                        text_Interpolate);
                writer.writeBoolean(true);
            }
        } catch (ImageParsingException rethrow) {
           {
                throw passThrough(rethrow);
           }
        }
        try {
            writer.writeName(text_Width);
            writer.writeNumber(imageData.getWidth());
            writer.writeName(text_Height);
            writer.writeNumber(imageData.getHeight());
            writer.writeName(
                    text_BitsPerComponent);
            writer.writeNumber(imageData.getBitsPerSample()[0]);
           {
                switch (imageData.getPhotometricInterpretation()) {
                // WhiteIsZero (0) writes Decode [1 0] to invert the samples, then falls into case
                // 1 to add DeviceGray.
                case 0:
                    writer.writeName(text_Decode);
                    writer.writeArrayOpen();
                    writer.writeNumber1();
                    writer.writeNumber0();
                    writer.writeArrayClose();
                case 1:
                    writer.writeName(
                            text_ColorSpace);
                    writer.writeName(
                            text_DeviceGray);
                   // The break is taken only when flag is 0; with a non-zero flag, case 1 runs on
                   // through case 2 and reaches the throw at case 4.
                   if (flag == 0) {break;}
                case 2:
                    writer.writeName(
                            text_ColorSpace);
                    writer.writeName(
                            text_DeviceRGB);
                   if (flag == 0) {break;}
                // Photometric 4 (transparency mask) is rejected with messages[2].
                case 4:
                   {
                        throw passThrough(new
                                ImageParsingException(messages[2]));
                   }
                // Separated (5) maps to DeviceCMYK, and YCbCr (6) maps to DeviceRGB.
                case 5:
                    writer.writeName(
                            text_ColorSpace);
                    writer.writeName(
                            text_DeviceCMYK);
                   if (flag == 0) {break;}
                case 6:
                    writer.writeName(
                            text_ColorSpace);
                    writer.writeName(
                            text_DeviceRGB);
                   if (flag == 0) {break;}
                // Any other value, such as 3 or 8, is rejected with messages[0].
                default:
                   {
                        throw passThrough(new
                                ImageParsingException(messages[0]));
                   }
                }
           }
        } catch (ImageParsingException rethrow) {
           {
                throw passThrough(rethrow);
           }
        }
        writer.writeName(text_Filter);
        writer.writeArrayOpen();
        writer.writeName(filterName);
        writer.writeArrayClose();
        writer.writeName(text_Length);
        // Length covers the whole buffer, which holds the summed strip counts plus the interchange
        // length.
        writer.writeLength(jpegData.length);
        writer.writeDictionaryClose();
        writer.writeStream(jpegData, jpegData.length);
        writer.writeEndObject();
    }
}
