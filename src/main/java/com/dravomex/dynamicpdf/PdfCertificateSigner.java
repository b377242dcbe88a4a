/*
 * Parses DER-encoded records from a stream into a CertificateSignatureData, then builds a hashed
 * signature block from it. One constructor wraps a given certificate and data directly; the other
 * leaves the encoder to be filled in by readRecords. buildSignature puts a decoded constant in
 * front of the encoder's block, wrapped under tag 0xA0, and hashes the combined bytes. Whether the
 * shared static string array is null decides if readRecords walks every record or only the first.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

public class PdfCertificateSigner {

    /**
     * Replaced each time readRecords meets a SEQUENCE inside a [0] element, so update,
     * buildSignature and getEncoded all act on the last one parsed.
     */
    private CertificateSignatureData encoder;
    private Certificate certificate;
    private byte[] data;

    private static String[] tagNames;
    private static final String lookupKey;

    static {
        // Installs a non-null three-slot array, so by default readRecords keeps reading records
        // until the stream ends.
        setStrings(new String[3]);
        lookupKey = decode(104, toCharArrayPadded(""));
    }

    /**
     * Leaves every field null; the encoder only exists after readRecords parses a SEQUENCE.
     */
    PdfCertificateSigner() {
        
    }

    public PdfCertificateSigner(Certificate certificate, byte[] data) {
        this.certificate = certificate;
        this.data = data;
        this.encoder = new CertificateSignatureData(certificate, data);
    }
    
    /**
     * XORs each char in place with keyValue XOR a constant picked by index mod 7, so the pattern
     * repeats every seven chars (index 8 uses the case-1 constant). XOR undoes itself, so the same
     * key reverses it.
     */
    private static String decode(int keyValue, char[] original) {
        char[] originalChars = original;
        int length = originalChars.length;
        for (int index = 0; index < length; index++) {
            char ch = originalChars[index];

            int cipher = 0;
            switch (index%7) {
                case 0: cipher = 0x84;
                    break;
                case 1: cipher = 0x17;
                    break;
                case 2: cipher = 0xf4;
                    break;
                case 3: cipher = 0x8e;
                    break;
                case 4: cipher = 0xa8;
                    break;
                case 5: cipher = 0x16;
                    break;
                case 6: cipher = 0x50;
                    break;
            }
            char c = (char) (ch ^ (keyValue ^ cipher));
            originalChars[index] = c;
        }
        return new String(originalChars).intern();
    }

    /**
     * Input of two or more chars passes through unchanged; a single char is also XORed with 80.
     */
    private static char[] toCharArrayPadded(String original) {
        char[] result = original.toCharArray();
        if (result.length < 2) {
            result[0] ^= 80;
        }
        return result;
    }

    /**
     * Returns its argument unchanged, so callers can write throw passThrough(e).
     */
    private static IOException passThrough(IOException x) {
        return x;
    }
    
    public static void setStrings(String[] strings) {
        tagNames = strings;
    }
    
    public static String[] getStrings() {
        return tagNames;
    }
    
    /**
     * Each record is a tag byte followed by a DerLengthReader length. A tag of 0, or end of stream
     * (-1), ends parsing. IOExceptions are printed and swallowed; other exceptions propagate to
     * the caller.
     */
    void readRecords(InputStream in) throws Exception {
        String[] strings = getStrings();
        try {
            records:
            while (true) {
                int tagByte = in.read();
                if (tagByte <= 0) {
                    return;
                }

                int lengthByte = DerLengthReader.readLength(in);

                // A context-specific [0] element is walked into; its SEQUENCE is parsed, other content skipped.
                if (tagByte == 0xA0) {
                    do {
                        int tagByteInternal = in.read();
                        if (tagByteInternal <= 0) {
                            // Jumps straight to the next outer record, so the outer skip of
                            // lengthByte does not run.
                            continue records;
                        }

                        int lengthByteInternal = DerLengthReader.readLength(in);

                        try {
                            if (tagByteInternal == 0x30) {
                                encoder = new CertificateSignatureData();
                                encoder.parse(in);
                                if (strings != null) {
                                    // Goes to the loop condition and skips the byte skip, since
                                    // parse already consumed the content.
                                    continue;
                                }
                            }
                            in.read(new byte[lengthByteInternal], 0, lengthByteInternal);
                        } catch (IOException exception) {
                            throw passThrough(exception);
                        }
                    } while (strings != null);
                }
                // Skips the content of a non-[0] record; with null strings only this first record
                // is read.
                in.read(new byte[lengthByte], 0, lengthByte);
                if (strings == null) {
                    return;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
    }

    public void update(byte[] data) {
        this.encoder.setExtra(data);
    }
    
    /**
     * Example: 4 decoded bytes plus a 10-byte wrapped block give 14 bytes, with the block copied
     * starting at offset 4, before hashing.
     */
    public byte[] buildSignature() throws Exception {
        final String lookup = lookupKey;
        new HashCalculator();
        StringDecoder stringDecoder = new StringDecoder();
        DerLengthReader derBase64 = new DerLengthReader();

        byte[] bytes = stringDecoder.decodeBytes(lookup);
        // Tag 0xA0 is the same [0] tag that readRecords descends into.
        byte[] bytes2 = derBase64.wrap((byte) 0xa0, encoder.buildBlock());
        byte[] combinedBytes = new byte[bytes.length + bytes2.length];
        System.arraycopy(bytes, 0, combinedBytes, 0, bytes.length);
        System.arraycopy(bytes2, 0, combinedBytes, bytes.length, bytes2.length);
        return HashCalculator.hash(combinedBytes);
    }

    /**
     * Returns the signer's stored signature, not the output of buildSignature.
     */
    public byte[] getEncoded() {
        return encoder.getSigner().getSignature();
    }

    CertificateSignatureData getEncoder() {
        return encoder;
    }
}
