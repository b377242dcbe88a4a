/*
 * Turns one TIFF image directory into a PDF image XObject, with a separate mask image when a pixel
 * carries one extra sample and a separate stream for a palette's colour map. The constructor
 * checks the sample layout and reads fill order, strip offsets, strip byte counts and colour map
 * from the directory. It joins all strips into one buffer, then either splits off the extra
 * sample, swaps 16-bit bytes or keeps the buffer as it is. It stores the result in the instance
 * fields that draw later reads, so construction must finish before draw writes the main object,
 * then the optional mask and colour map objects.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.ImageParsingException;
import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Image XObject built from the strip data of a TIFF image directory, with an
 * optional mask plane taken from an extra sample and an optional colour map.
 */
public class TiffImageXObject extends TiffDecoder {
    /**
     * Source of size, depth, photometric interpretation and flags; draw reads it again when
     * writing the dictionaries.
     */
    private TiffImageData imageData;
    /**
     * Mask samples split out of the strips; non-null only when a pixel carries exactly one extra
     * sample, and draw then writes a second image object from it.
     */
    private byte[] alphaPlane = null;
    /**
     * Colour components implied by the photometric interpretation; any samples per pixel beyond
     * this count are treated as extra samples.
     */
    private int componentCount;
    /**
     * Set from the ExtraSamples tag when its value read is 1; draw then writes one extra name into
     * the mask dictionary.
     */
    private boolean invertedMask = false;
    /**
     * Final image bytes written as the main stream: the joined strips, a byte-swapped copy, or the
     * colour part left after the mask is split off.
     */
    private byte[] pixelData = null;

    /**
     * Bytes read from the TIFF ColorMap tag (320); when present, draw writes them as their own
     * stream and sizes the Indexed colour space from them.
     */
    private byte[] colorMap = null;

    /**
     * Create a TiffImageXObject object using a TiffImageData object .
     * 
     * @param imageData
     *            A TiffImageData object.
     * @param ifd
     *            An ImageFileDirectory object.
     */
    public TiffImageXObject(final TiffImageData imageData,
            final ImageFileDirectory ifd) {

        int[] stripByteCounts = null;
        int[] stripOffsets = null;
        this.imageData = imageData;
        try {
            // 32-bit samples are rejected before any other parsing.
            if (imageData.getBitsPerSample()[0] == 32) {
                throw new ImageParsingException(decodedStrings[0]);
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }

        // Every sample must have the same depth as the first, so bitsPerSample can stand for the
        // whole pixel later on.
        int bitsPerSample = imageData.getBitsPerSample()[0];
        for (int i = 1; i < imageData.getBitsPerSample().length; i++) {
            try {
                if (imageData.getBitsPerSample()[i] != bitsPerSample) {
                    throw new ImageParsingException(decodedStrings[4]);
                }
            } catch (ImageParsingException e) {
                throw propagate(e);
            }
        }
        try {
            // A palette image needs a second PDF object for its colour map.
            if (imageData.getPhotometricInterpretation() == 3) {
                imageData.setRequiredPdfObjects(2);
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }

        boolean reverseBits;
        try {
            // TIFF FillOrder tag (266); a value of 2 means the bits of each byte are stored in
            // reverse order and must be flipped after the strips are read.
            reverseBits = ifd.moveTo(266) && ifd.readShort() == 2;
        } catch (ImageParsingException e) {
            try {
                throw propagate(e);
            } catch (ImageParsingException e1) {
                throw propagate(e1);
            }
        }
        // StripOffsets (273) and StripByteCounts (279) locate the compressed-free strip data;
        // either may stay null here and is checked below.
        if (ifd.moveTo(273)) {
            stripOffsets = ifd.readValueArray();
        }
        if (ifd.moveTo(279)) {
            stripByteCounts = ifd.readValueArray();
        }
        try {
            if (ifd.moveTo(320)) {
                colorMap = ifd.readPlanarBytes();
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }

        // Number of colour components per photometric interpretation
        try {
            // Maps the TIFF photometric interpretation to a component count; values 4 and 6 and
            // any unlisted value end construction with an exception.
            switch (imageData.getPhotometricInterpretation()) {
            case 0: // white is zero
                componentCount = 1;
                break;
            case 1: // black is zero
                componentCount = 1;
                break;
            case 2: // RGB
                componentCount = 3;
                break;
            case 8: // CIE Lab
                componentCount = 3;
                break;
            case 6:
                throw new ImageParsingException(decodedStrings[1]);

            case 3: // palette
                imageData.setRequiredPdfObjects(2);
                componentCount = 1;
                break;

            case 4:
                throw new ImageParsingException(decodedStrings[5]);

            case 5: // CMYK
                componentCount = 4;
                break;

            default:
                throw new ImageParsingException(decodedStrings[7]);
            }
        } catch (ImageParsingException e) {
            try {
                throw propagate(e);
            } catch (ImageParsingException e1) {
                throw propagate(e1);
            }
        }

        // There must be a byte count for every offset; extra counts are allowed but only
        // offsets.length strips are copied.
        if (stripOffsets == null || stripByteCounts == null
                || stripOffsets.length > stripByteCounts.length) {
            throw new ImageParsingException("Invalid TIFF strip information.");
        }
        // Summed as a long so large counts cannot wrap; e.g. counts 100 and 200 give 300, and any
        // total above Integer.MAX_VALUE or any negative count is rejected.
        long totalLength = 0;
        for (int i = 0; i < stripByteCounts.length; i++) {
            if (stripByteCounts[i] < 0) {
                throw new ImageParsingException("Invalid TIFF strip byte count.");
            }
            totalLength += stripByteCounts[i];
            if (totalLength > Integer.MAX_VALUE) {
                throw new ImageParsingException("Invalid TIFF strip byte count.");
            }
        }
        for (int i = 0; i < stripOffsets.length; i++) {
            if (stripOffsets[i] < 0) {
                throw new ImageParsingException("Invalid TIFF strip offset.");
            }
        }

        // Strips are packed back to back in directory order; with counts 100 and 200 the second
        // strip lands at position 100.
        byte[] stripData = new byte[(int) totalLength];
        int position = 0;
        for (int i = 0; i < stripOffsets.length; i++) {
            ifd.readBytes(stripOffsets[i], stripData, position, stripByteCounts[i]);
            position += stripByteCounts[i];
        }

        // Bit reversal runs on the joined buffer before any sample splitting, so mask and colour
        // bytes are both corrected.
        if (reverseBits) {
            try {
                reverseBitOrder(stripData);
            } catch (ImageParsingException e) {
                throw propagate(e);
            }
        }
        try {
            // More samples than components means extra samples; only RGB (2) and CMYK (5) may
            // carry them.
            if (componentCount < imageData.getSamplesPerPixel()) {
                if (imageData.getPhotometricInterpretation() != 2
                        && imageData.getPhotometricInterpretation() != 5) {
                    throw new ImageParsingException(decodedStrings[3]);
                }
                // Exactly one extra sample becomes the mask; two or more extra samples are
                // rejected.
                if (imageData.getSamplesPerPixel() - componentCount == 1) {
                    try {
                        // ExtraSamples tag (338): the first short read must be non-zero or the
                        // image is rejected; the next short equal to 1 sets invertedMask.
                        if (ifd.moveTo(0x152) && ifd.readShort() != 0) {
                            if (ifd.readShort() == 1)
                                invertedMask = true;
                        } else {
                            throw new ImageParsingException(decodedStrings[2]);
                        }
                    } catch (ImageParsingException e) {
                        try {
                            throw propagate(e);
                        } catch (ImageParsingException e1) {
                            throw propagate(e1);
                        }
                    }
                    // The mask needs its own PDF object, referenced from the main dictionary.
                    imageData.setRequiredPdfObjects(2);

                    // Split the extra sample of each pixel off into the mask plane
                    int srcIndex = 0;
                    int alphaIndex = 0;
                    int dstIndex = 0;
                    try {
                        // RGB takes four bytes per pixel, three to pixelData and one to the mask;
                        // for a 2x1 image an 8-byte strip gives 6 pixel bytes and 2 mask bytes,
                        // and the loop stops early on a short strip.
                        if (imageData.getPhotometricInterpretation() == 2) {
                            alphaPlane = new byte[imageData.getWidth()
                                    * imageData.getHeight()];
                            pixelData = new byte[alphaPlane.length * 3];
                            do {
                                if (srcIndex + 4 > stripData.length
                                        || alphaIndex >= alphaPlane.length)
                                    break;
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                alphaPlane[alphaIndex++] = stripData[srcIndex++];
                            } while (true);
                        } else if (bitsPerSample != 16) {
                            alphaPlane = new byte[imageData.getWidth()
                                    * imageData.getHeight()];
                            pixelData = new byte[alphaPlane.length * 4];
                            do {
                                if (srcIndex + 5 > stripData.length
                                        || alphaIndex >= alphaPlane.length)
                                    break;
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                alphaPlane[alphaIndex++] = stripData[srcIndex++];
                            } while (true);
                        } else {
                            // 16-bit CMYK takes ten bytes per pixel: eight colour bytes and two
                            // mask bytes, so the mask is twice width times height long, and draw
                            // uses that length to choose 16 bits per component.
                            alphaPlane = new byte[imageData.getWidth()
                                    * imageData.getHeight() * 2];
                            pixelData = new byte[alphaPlane.length * 4];
                            do {
                                if (srcIndex + 10 > stripData.length
                                        || alphaIndex + 2 > alphaPlane.length)
                                    break;
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                pixelData[dstIndex++] = stripData[srcIndex++];
                                alphaPlane[alphaIndex++] = stripData[srcIndex++];
                                alphaPlane[alphaIndex++] = stripData[srcIndex++];
                            } while (true);
                        }
                    } catch (ImageParsingException e) {
                        throw propagate(e);
                    }
                    // Returning here skips the byte swap and the plain assignment below, so split
                    // data is never swapped.
                    return;
                } else {
                    throw new ImageParsingException(decodedStrings[6]);
                }
            }

        } catch (ImageParsingException e) {
            try {
                throw propagate(e);
            } catch (ImageParsingException e1) {
                throw propagate(e1);
            }
        }

        boolean swapBytes;
        try {
            // Only multi-page images with 16-bit samples have their sample bytes swapped.
            swapBytes = imageData.isMultiPage() && bitsPerSample == 16;
        } catch (ImageParsingException e) {
            try {
                throw propagate(e);
            } catch (ImageParsingException e1) {
                throw propagate(e1);
            }
        }
        if (swapBytes) {
            // Swap the two bytes of every 16-bit sample
            pixelData = new byte[stripData.length];
            int index = 0;
            do {
                if (index + 1 >= stripData.length)
                    break;
                pixelData[index] = stripData[index + 1];
                pixelData[index + 1] = stripData[index++];
                index++;
            } while (true);
            return;
        }
        try {
            // Otherwise the joined strip buffer itself becomes the pixel data, with no copy.
            pixelData = stripData;
        } catch (ImageParsingException e) {
            throw propagate(e);
        }
    }

    static {
        // Fills the eight entries of decodedStrings in two passes, each cutting consecutive
        // segments whose length is the character just before the segment and passing each through
        // decrypt with the pass's key, 57 then 131.
        String[] strings = new String[8];
        int index = 0;
        int start = -1;
        char length = '#';
        while (true) {
            start++;
            int end = length + start;
            strings[index++] = decrypt(57, toKeyChars(""
                    .substring(start, end)));
            if (end >= 281)
                break;
            length = "".charAt(end);
            start = end;
        }
        start = -1;
        length = ':';
        while (true) {
            start++;
            int end = length + start;
            strings[index++] = decrypt(131, toKeyChars(""
                    .substring(start, end)));
            if (end >= 98)
                break;
            length = "".charAt(end);
            start = end;
        }
        decodedStrings = strings;
        decodeName = new byte[] {};
        colorSpaceName = new byte[] {};
        paletteName = new byte[] {};
        smaskKey = new byte[] {};
    }

    /**
     * Each character is XORed with a mask chosen by its position modulo 7, combined with the key;
     * at position 0 with key 57 the mask 54 gives 54 ^ 57 = 15.
     */
    private static String decrypt(int key, char[] chars) {
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            int mask;
            switch (pos % 7) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 24;
                break;
            case 2:
                mask = 254;
                break;
            case 3:
                mask = 213;
                break;
            case 4:
                mask = 172;
                break;
            case 5:
                mask = 167;
                break;
            default:
                mask = 104;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ (mask ^ key));
        }

        // The result is interned, so equal texts share one String instance.
        return (new String(chars)).intern();
    }

    /**
     * A one-character input has that character XORed with 'h'; longer inputs are returned
     * unchanged.
     */
    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 'h');
        return chars;
    }

    /**
     * Hands back the same exception so callers can write throw propagate(e); each catch block
     * therefore rethrows the original exception unchanged.
     */
    private static ImageParsingException propagate(ImageParsingException e) {
        return e;
    }

    @Override
    public byte[] getPixelData() {
        return pixelData;
    }

    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Type);
        writer.writeName(text_XObject);
        writer.writeName(text_Subtype);
        writer.writeName(text_Image);
        try {
            if (imageData.getInterpolate()) {
                writer.writeName(text_Interpolate);
                writer.writeBoolean(true);
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }
        try {
            writer.writeName(text_Width);
            writer.writeNumber(imageData.getWidth());
            writer.writeName(text_Height);
            writer.writeNumber(imageData.getHeight());
            writer.writeName(text_BitsPerComponent);
            // The first sample depth is used for the whole image, which the constructor's
            // equal-depth check allows.
            writer.writeNumber(imageData.getBitsPerSample()[0]);
        } catch (ImageParsingException e) {
            throw propagate(e);
        }

        try {
            switch (imageData.getPhotometricInterpretation()) {
            // Decode [1 0] inverts grey values so that zero shows as white; the case then falls
            // through to write DeviceGray like case 1.
            case 0: // white is zero: inverted grey
                writer.writeName(text_Decode);
                writer.writeArrayOpen();
                writer.writeNumber1();
                writer.writeNumber0();
                writer.writeArrayClose();
                // falls through
            case 1:
                writer.writeName(text_ColorSpace);
                writer.writeName(text_DeviceGray);
                break;

            case 2:
                writer.writeName(text_ColorSpace);
                writer.writeName(text_DeviceRGB);
                break;

            case 3:
                writer.writeName(text_ColorSpace);
                writer.writeArrayOpen();
                writer.writeName(text_Indexed);
                writer.writeName(text_DeviceRGB);
                // The highest palette index is entries minus one, with three bytes per entry; a
                // 768-byte colour map gives 255.
                writer.writeNumber(colorMap.length / 3 - 1);
                writer.writeReference(writer.getObjectNumber(1));
                writer.writeArrayClose();
                break;

            case 4:
                throw new ImageParsingException(decodedStrings[5]);

            case 5:
                writer.writeName(text_ColorSpace);
                writer.writeName(text_DeviceCMYK);
                break;

            case 6:
                throw new ImageParsingException(decodedStrings[1]);

            case 8:
                writer.writeName(text_ColorSpace);
                writer.writeName(text_Lab);
                break;

            default:
                throw new ImageParsingException(decodedStrings[7]);
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }
        try {
            writer.writeName(text_Length);
            // The stream length is the byte count of pixelData as chosen by the constructor.
            writer.writeNumber(pixelData.length);
            // When a mask was split off, the main dictionary points to the mask object that draw
            // writes next.
            if (alphaPlane != null) {
                writer.writeName(smaskKey);
                writer.writeReference(writer.getObjectNumber(1));
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }
        try {
            writer.writeDictionaryClose();
            writer.writeStream(pixelData, pixelData.length);
            writer.writeEndObject();
            if (alphaPlane != null) {
                writer.writeBeginObject();
                writer.writeDictionaryOpen();
                writer.writeName(text_Type);
                writer.writeName(text_XObject);
                writer.writeName(text_Subtype);
                writer.writeName(text_Image);
                writer.writeName(text_Width);
                writer.writeNumber(imageData.getWidth());
                writer.writeName(text_Height);
                writer.writeNumber(imageData.getHeight());
                writer.writeName(text_BitsPerComponent);
                // The mask is twice width times height long only in the 16-bit CMYK branch, so any
                // longer mask means 16 bits per component.
                writer.writeNumber(alphaPlane.length > imageData.getWidth()
                        * imageData.getHeight() ? 16 : 8);
                // When invertedMask is set, one extra name chosen by photometric interpretation
                // goes into the mask dictionary; other values add nothing.
                if (invertedMask)
                    switch (imageData.getPhotometricInterpretation()) {
                    case 0:
                    case 1:
                        writer.writeName(decodeName);
                        break;

                    case 2:
                    case 3:
                        writer.writeName(colorSpaceName);
                        break;

                    case 5:
                        writer.writeName(paletteName);
                        break;

                    case 8:
                        writer.writeName(colorSpaceName);
                        break;

                    default:
                        break;
                    }
                writer.writeName(text_ColorSpace);
                writer.writeName(text_DeviceGray);
                writer.writeName(text_Length);
                writer.writeNumber(alphaPlane.length);
                writer.writeDictionaryClose();
                writer.writeStream(alphaPlane, alphaPlane.length);
                writer.writeEndObject();
            }
            // The colour map goes out as a bare stream with only a Length entry, in the order the
            // Indexed colour space expects.
            if (colorMap != null) {
                writer.writeBeginObject();
                writer.writeDictionaryOpen();
                writer.writeName(text_Length);
                writer.writeNumber(colorMap.length);
                writer.writeDictionaryClose();
                writer.writeStream(colorMap, colorMap.length);
                writer.writeEndObject();
            }
        } catch (ImageParsingException e) {
            throw propagate(e);
        }
    }

    /**
     * Message table filled by the static initializer; indices 0 to 7 are used by the exceptions
     * thrown in the constructor and in draw.
     */
    private static String decodedStrings[];
    private static byte decodeName[];
    private static byte colorSpaceName[];
    private static byte paletteName[];
    private static byte smaskKey[];
}
