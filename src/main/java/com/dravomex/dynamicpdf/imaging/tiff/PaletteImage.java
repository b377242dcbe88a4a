/*
 * Reads the uncompressed strips and color map of a TIFF image and writes them into a PDF as an
 * image XObject. For palette images it also writes a second stream object holding the color map.
 * The constructor copies the strips into one buffer and reverses bit order there when FillOrder is
 * 2. draw writes the image dictionary, with the color space chosen from the photometric
 * interpretation, followed by the strip stream. When a color map exists, the Indexed color space
 * refers to the object written right after the image, which carries the color map bytes.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PaletteImage extends TiffDecoder {

    /**
     * Holds three exception messages: index 0 for unhandled values, index 1 for photometric 4, and
     * index 2 for photometric 6.
     */
    private static final String[] messages;

    static {
        // the messages are packed in one string; the character after each
        // segment gives the length of the next one
        String[] decoded = new String[3];
        int index = 0;
        char segmentLength = '\'';
        int start = -1;
        while (true) {
            start++;
            int end = segmentLength + start;
            String message = decrypt(179, prepareKey(""
                    .substring(start, end)));
            decoded[index] = message;
            index++;
            // Stops once a segment ends at or beyond 116; three segments must fit the three slots.
            if (end >= 116) {
                break;
            }
            segmentLength = ""
                    .charAt(end);
            start = end;
        }
        messages = decoded;
    }

    /**
     * The strips concatenated in offset order; this is the stream body that draw writes.
     */
    private byte[] stripData = null;
    /**
     * Stays null when tag 320 is absent. Case 3 in draw uses its length, and draw writes it as a
     * second object whenever it is not null.
     */
    private byte[] colorMap = null;
    private TiffImageData imageData;

    public PaletteImage(TiffImageData imageData, ImageFileDirectory ifd) {
        int flag = TiffDecoder.getControlFlag();
        int[] stripOffsets = null;
        int[] byteCounts = null;

        this.imageData = imageData;
       
        try {
            // palette images also write their color map as a second object
            if (imageData.getPhotometricInterpretation() == 3) {
                // Tells imageData that two PDF objects are needed: the image, and the color map
                // that draw writes after it.
                imageData.setRequiredPdfObjects(2);
            }

            // FillOrder (tag 266) of 2 means the bits are stored reversed
            boolean reverseBitOrder = (ifd.moveTo(266)
                            &&  ifd.readShort() == 2);
            

            // StripOffsets
            if (ifd.moveTo(273)) {
                stripOffsets = ifd.readValueArray();
            }

            // StripByteCounts
            if (ifd.moveTo(279)) {
                byteCounts = ifd.readValueArray();
            }

            // ColorMap
            if (ifd.moveTo(320)) {
                colorMap = ifd.readPlanarBytes();
            }

            // With flag 0 all counts are summed; a non-zero flag stops the sum after the first.
            int byteLength = 0;
            for (int i = 0; i < byteCounts.length; i++) {
                byteLength += byteCounts[i];
                if (flag != 0) {
                    break;
                }
            }

            stripData = new byte[byteLength];

            int stripDataStartIndex = 0;
            // Each strip is copied at the running offset. For example, counts {100, 60} place the
            // second strip at index 100. Offsets and counts are paired by index.
            for (int i = 0; i < stripOffsets.length; i++) {
                
                ifd.readBytes(stripOffsets[i], stripData,
                        stripDataStartIndex, byteCounts[i]);
                
                stripDataStartIndex += byteCounts[i];
                if (flag != 0) {
                    break;
                }
            }
            // Reversal runs once over the whole buffer, after all strips have been copied.
            if (reverseBitOrder) {
               {
                    super.reverseBitOrder(stripData);
               }
            }
        } catch (ImageParsingException rethrow) {
           {
                throw passThrough(rethrow);
           }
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
                    (i % 7) == 0 ? 223 : (((i % 7) == 1 ? 217 : (((i % 7) == 2
                            ? 242 : (((i % 7) == 3 ? 37 : (((i % 7) == 4 ? 61
                                    : (((i % 7) == 5 ? 185 : 48)))))))))))));
        }
        return new String(cipher).intern();
    }

    /**
     * Returns the chars unchanged when there are two or more; a shorter array first has its first
     * char XORed with 48.
     */
    private static char[] prepareKey(final String key) {
        final char[] keyArray = key.toCharArray();
        if (keyArray.length < 2) {
            keyArray[0] ^= 48;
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
        return stripData;
    }
    /**
     * Written as the only element of the Filter array in draw.
     */
    private static byte[] filterName = {};

    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        // The breaks in the switch are taken only when this flag is non-zero. With flag 0, each
        // case runs on into the next; case 1, for example, goes through cases 2 and 3 and reaches
        // the throw at case 4.
        int flag = TiffDecoder.getSecondaryControlFlag();

        writer.writeName(text_Type);

        try {
          
            writer.writeName(
                    text_XObject);
            writer.writeName(
                    text_Subtype);
            writer.writeName(text_Image);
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
            switch (imageData.getPhotometricInterpretation()) {
            // WhiteIsZero (0) writes Decode [1 0] to invert the samples, then falls into case 1
            // for DeviceGray.
            case 0:
                writer.writeName(text_Decode);
                writer.writeArrayOpen();
                writer.writeNumber1();
                writer.writeNumber0();
                writer.writeArrayClose();
            case 1:
                writer.writeName(
                        text_ColorSpace);
                writer.writeName(text_DeviceGray);
               if (flag != 0) {break;}
            case 2:
                writer.writeName(
                        text_ColorSpace);
                writer.writeName(text_DeviceRGB);
               if (flag != 0) {break;}
            // Writes [/Indexed /DeviceRGB hival ref], with hival equal to colorMap.length / 3 - 1.
            // A 768-byte map gives 255, meaning 256 entries. The reference is object number 1,
            // which is the color map stream written after the image.
            case 3:
                writer.writeName(
                        text_ColorSpace);
                writer.writeArrayOpen();
                writer.writeName(
                        text_Indexed);
                writer.writeName(
                        text_DeviceRGB);
                writer.writeNumber(
                        (colorMap.length / 3) - 1);
                writer.writeReference(writer.getObjectNumber(1));
                writer.writeArrayClose();
               if (flag != 0) {break;}
            // Photometric 4 is rejected with messages[1], 6 with messages[2], and any unhandled
            // value with messages[0]; 8 maps to Lab.
            case 4:
               {
                    throw passThrough(new
                            ImageParsingException(messages[1]));
               }
            case 5:
                writer.writeName(
                        text_ColorSpace);
                writer.writeName(
                        text_DeviceCMYK);
               if (flag != 0) {break;}
            case 6:
               {
                    throw passThrough(new
                            ImageParsingException(messages[2]));
               }
            case 8:
                writer.writeName(
                        text_ColorSpace);
                writer.writeName(text_Lab);
               if (flag != 0) {break;}
            default:
               {
                    throw passThrough(new
                            ImageParsingException(messages[0]));
               }
            }
            // The Filter array holds only filterName, and Length is the full length of the strip
            // buffer.
            writer.writeName(text_Filter);
            writer.writeArrayOpen();
            writer.writeName(filterName);
            writer.writeArrayClose();
            writer.writeName(text_Length);
            writer.writeLength(stripData.length);
            writer.writeDictionaryClose();
            writer.writeStream(stripData, stripData.length);
            // The image object must be closed before the color map object begins.
            writer.writeEndObject();
           
            // The color map goes out as a stream of its raw bytes, with only a Length entry in its
            // dictionary.
            if (colorMap != null) {
                writer.writeBeginObject();
                writer.writeDictionaryOpen();
                writer.writeName(text_Length);
                writer.writeLength(colorMap.length);
                writer.writeDictionaryClose();
                writer.writeStream(colorMap, colorMap.length);
                writer.writeEndObject();
            }
        } catch (ImageParsingException rethrow) {
           {
                throw passThrough(rethrow);
           }
        }
    }
    
}
