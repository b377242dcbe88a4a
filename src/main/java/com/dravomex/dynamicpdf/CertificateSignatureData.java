/*
 * Holds a certificate together with the data to sign, and builds a signed-data byte block that it
 * returns passed through HashCalculator.hash. buildBlock joins the output of
 * AsnIntegerDecoder.encode(1), two transformed table strings, the DER certificate under tag 0xA0,
 * and the compressed output of the CertSigner. When extra is set, it is passed to that signer
 * before a second signing pass. parse walks a DER stream and hands an 0xA0 child of a 0x30 element
 * to AuthAttributes. The no-arg constructor leaves the certificate and signer null, so only the
 * two-argument constructor supports buildBlock and getSigner.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

class CertificateSignatureData
{
    /**
     * Two entries, both read by buildBlock.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[2];
        char length = '\u0014';
        int end = -1;
        int index = 0;
        while (true) {
            // Each segment starts past the previous end, takes its next length from the character
            // at the end position, and the loop stops once end reaches 34.
            int start = end + 1;
            end = length + start;
            decoded[index++] = decode(93, toChars("".substring(start, end)));
            if (end >= 34) {
                break;
            }
            length = "".charAt(end);
        }
        strings = decoded;
    }
   
    private byte[] encodedCertificate;
    private byte[] extra;
    private Certificate certificate;
    private X509Certificate x509Certificate;
    private byte[] data;
    private CertSigner signer;
    private AuthAttributes attributes;
    
    
    /**
     * Suitable for parse only; buildBlock would dereference the null certificate.
     */
    CertificateSignatureData()
    {
        this.extra = null;
        this.attributes = null;
    }
    
    
    public CertificateSignatureData(Certificate certificate, byte[] data)
    {
        this.extra = null;
        this.attributes = null;
        this.certificate = certificate;
        this.data = data;
        this.x509Certificate = this.certificate.getCertificate();
        // The signer gets the same certificate and data, so both sign the same content.
        this.signer = new CertSigner(this.certificate, data);
    }

    /**
     * Same scheme as in CertSigner, with its own masks; for example, position 3 uses mask 40, and
     * with key 93 the XOR value is 117.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 69; break;
                case 1: mask = 133; break;
                case 2: mask = 226; break;
                case 3: mask = 40; break;
                case 4: mask = 117; break;
                case 5: mask = 93; break;
                default: mask = 92; break;
            }
            chars[i] = (char) (chars[i] ^ (mask ^ key));
        }
        return new String(chars).intern();
    }
    
    
    /**
     * Same padding as in CertSigner: a copy of the input followed by 5, 0.
     */
    private byte[] padWithTerminator(byte[] arr)
    {
        final byte[] temp = new byte[arr.length + 2];
      
        System.arraycopy(arr, 0, temp, 0, arr.length);
      
        temp[temp.length - 2] = 5;
        temp[temp.length - 1] = 0;
      
        return temp;
    }

    /**
     * Only single-character segments get the extra XOR with 0x5c.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5c;
        }
        return chars;
    }
   
    
    /**
     * Reads a tag byte and then a length through DerLengthReader.readLength for each top-level
     * element. An IOException raised anywhere, including one rethrown from the inner loop, is
     * caught by the outer handler, printed, and ends parsing normally, so attributes may hold
     * partial state.
     */
    void parse(InputStream stream) throws Exception
    {
        
        final String[] pp=PdfCertificateSigner.getStrings();
        try
        {
            
            outer:
            while (true) {
                
                int b=stream.read();
                
                // read returns -1 at end of stream, and a zero tag also stops the walk.
                if (b<=0) break;
                
                final int l = DerLengthReader.readLength(stream);
                
                if (b==0x30) {
                    
                    while (true) {
                        
                        b=stream.read();

                        // Returns to the outer loop without skipping l, because the sequence's
                        // children have already been consumed.
                        if (b<=0) continue outer;

                        final int l2 = DerLengthReader.readLength(stream);


                        try {
                            // 0xA0 is the context-specific tag 0; AuthAttributes.parse reads that
                            // child itself, and when getStrings returned non-null the loop moves
                            // straight to the next child without skipping l2 bytes.
                            if (b==0xa0) {
                                
                                this.attributes=new AuthAttributes();
                                
                                this.attributes.parse(stream);
                                
                                if (pp!=null){
                                    
                                        
                                    continue;
                                }
                                
                            }
                            stream.read(new byte[l2], 0, l2);
                            
                        }
                        catch (IOException e) {
                            throw asException(e);
                        }                        
                        
                        // When getStrings returned null, only the first child of the sequence is
                        // read.
                        if (pp==null) {
                            
                            break;
                            
                        }
                        
                        
                    }
                    
                }
                

                // skip the content of this element
                stream.read(new byte[l], 0, l);
                // When getStrings returned null, only the first top-level element is processed.
                if (pp==null) break;
            }
            
        }
        
        
        
        
        catch (IOException e) {
            e.printStackTrace();
        }
        
    
        
        
    }
    
    
    
    
    /**
     * Requires the two-argument constructor. A CertificateEncodingException is only printed, which
     * leaves encodedCertificate unchanged.
     */
    byte[] buildBlock() throws Exception
    {
        
        final byte[] bytes;
        
        final String firstEncodedString = strings[1];
        
        PdfCertificateSigner.getStrings();
        
        final String secondEncodedString = strings[0];

        new ByteCompressor();
      
        final AsnIntegerDecoder bex = new AsnIntegerDecoder();
      
        bytes=bex.encode(1);
   
        
        try {
            
            this.encodedCertificate = this.x509Certificate.getEncoded();
            
        } catch (CertificateEncodingException e) {
            
            e.printStackTrace();
            
        }
        
     
        final DerLengthReader derLengthReader = new DerLengthReader();
        
        final StringDecoder poids1=new StringDecoder();

        new HashCalculator();
        
        // The first string is padded, hashed and compressed, while the second is hashed with no
        // padding or compression.
        final byte[] hashedFirst = ByteCompressor.compress(HashCalculator.hash(padWithTerminator(poids1.decode(firstEncodedString))));
        final byte[] certs = HashCalculator.hash(poids1.decode(secondEncodedString));
        final byte[] certsEnc = derLengthReader.encodeTagged((byte)0xA0, this.encodedCertificate);
      
        // setExtra on the signer persists, so a later buildBlock's first signing pass already
        // includes the extra section.
        final byte[] signatures = this.signer.buildSignature();
        byte[] signatures2 = null;
        if (this.extra != null) {
            this.signer.setExtra(this.extra);
            signatures2 = this.signer.buildSignature();
        }
        byte[] authenticatedAndSignedAttributes;
        try
        {
            if (false) throw new CertificateEncodingException("");
            // The size is the first output's length, plus the second's when extra is set; two
            // 20-byte outputs give 40.
            authenticatedAndSignedAttributes = new byte[(this.extra == null) ? signatures.length : (signatures.length + signatures2.length)];
            System.arraycopy(signatures, 0, authenticatedAndSignedAttributes, 0, signatures.length);
            if (this.extra != null) {
                System.arraycopy(signatures2, 0, authenticatedAndSignedAttributes, signatures.length, signatures2.length);
            }
        }
            
        
        catch (CertificateEncodingException exception1) {
            throw asException(exception1);
        }
        
        final byte[] signatureBlock = ByteCompressor.compress(authenticatedAndSignedAttributes);
        
        // Joins five parts in a fixed order; parts of 3, 20, 20, 400 and 50 bytes give a 493-byte
        // block.
        final byte[] fullBlock = new byte[bytes.length + hashedFirst.length + certs.length + certsEnc.length + signatureBlock.length];
      
        System.arraycopy(bytes, 0, fullBlock, 0, bytes.length);
        int offset = 0;
        offset += bytes.length;
        System.arraycopy(hashedFirst, 0, fullBlock, offset, hashedFirst.length);
        offset += hashedFirst.length;
        System.arraycopy(certs, 0, fullBlock, offset, certs.length);
        offset += certs.length;
        System.arraycopy(certsEnc, 0, fullBlock, offset, certsEnc.length);
        offset += certsEnc.length;
        System.arraycopy(signatureBlock, 0, fullBlock, offset, signatureBlock.length);
        
        final byte[] hash = HashCalculator.hash(fullBlock);
        try {
            if (false) throw new CertificateEncodingException("");
            // A non-zero Resource status installs a new five-element array of null entries through
            // PdfCertificateSigner.setStrings.
            if (Resource.getStatus() != 0)
                PdfCertificateSigner.setStrings(new String[5]);
        }
        
        catch (CertificateEncodingException e) {
            throw asException(e);
        }
        
        return hash;
    }
        
    /**
     * Returns its argument unchanged, so callers can write throw asException(e).
     */
    private static Exception asException(Exception e) {return e;}
      
    
      
   /**
    * Null when the no-arg constructor was used.
    */
   CertSigner getSigner() {
        return this.signer;
    }
      
    /**
     * Read only by buildBlock, where a non-null value triggers the second signing pass.
     */
    void setExtra(final byte[] extra) {
        this.extra = extra;
    }
      
    /**
     * Null until parse meets an 0xA0 child inside a 0x30 element.
     */
    AuthAttributes getAttributes() {
        return this.attributes;
    }
}
