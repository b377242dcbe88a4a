/*
 * Builds one signer-information byte block and returns it passed through HashCalculator.hash. The
 * block joins the output of AsnIntegerDecoder.encode(1), HashCalculator.hash of the certificate's
 * issuer-and-serial bytes, hashes of two padded table strings, and an encoded JCA signature over
 * the content, with an optional 0xA1-tagged extra section at the end. The signature is computed on
 * the first buildSignature call and cached. CertificateSignatureData.buildBlock calls
 * buildSignature once, and when it holds extra bytes it calls setExtra and then buildSignature
 * again, so the second block reuses the same signature bytes.
 */
package com.dravomex.dynamicpdf;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

class CertSigner
{
    PrivateKey privateKey;
    private X509Certificate issuerCertificate;
    private byte[] content;
    private byte[] signature;
    private byte[] extra;
   
    /**
     * Six entries filled by the static block: indices 0 and 1 feed StringDecoder in
     * buildSignature, 2 names the Signature algorithm, and 3 to 5 prefix the GeneratorException
     * messages.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table, which is stored in two parts.
    static {
        String[] decoded = new String[6];
        int index = 0;
        char length = '\u0014';
        int end = -1;
        while (true) {
            // Each segment starts one past the previous end, and the character at the new end
            // gives the next segment's length; the first loop stops once end reaches 77 and the
            // second once it reaches 65, and each loop uses its own key.
            int start = end + 1;
            end = length + start;
            decoded[index++] = decode(1, toChars("".substring(start, end)));
            if (end >= 77) {
                break;
            }
            length = "".charAt(end);
        }
        length = '#';
        end = -1;
        while (true) {
            int start = end + 1;
            end = length + start;
            decoded[index++] = decode(130, toChars("".substring(start, end)));
            if (end >= 65) {
                break;
            }
            length = "".charAt(end);
        }
        strings = decoded;
    }
    
    
    
    private Certificate certificate;
      
    /**
     * Keeps the wrapper for its private key and the X509 certificate for the issuer and serial.
     */
    public CertSigner(final Certificate cs, final byte[] data) {
          this.issuerCertificate = cs.getCertificate();
          this.content = data;
          this.certificate = cs;
      }

    /**
     * XORs each char with key ^ mask, where the mask cycles over seven values by position; for
     * example, position 9 gives 9 % 7 = 2, mask 98, and with key 1 the XOR value is 99. The result
     * is interned.
     */
    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 221; break;
                case 1: mask = 105; break;
                case 2: mask = 98; break;
                case 3: mask = 140; break;
                case 4: mask = 91; break;
                case 5: mask = 140; break;
                default: mask = 186; break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    
    /**
     * Returns a new array two bytes longer that ends in 5, 0, leaving the input unchanged; {a, b,
     * c} becomes {a, b, c, 5, 0}, and an empty input gives {5, 0}.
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
     * Only single-character segments get the extra XOR with 0xba; a zero-length segment would
     * throw ArrayIndexOutOfBoundsException at chars[0].
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xba;
        }
        return chars;
    }
        
    /**
     * Returns its argument unchanged, so callers can write throw asException(e).
     */
    private static InvalidKeyException asException(InvalidKeyException e) {return e;}
    
 
    /**
     * Concatenates the DER-encoded issuer name (the issuer's, not the subject's) with the serial
     * number passed through AsnIntegerDecoder.encode; for example, a 50-byte issuer and a 10-byte
     * serial encoding give 60 bytes, with the serial starting at offset 50.
     */
    private byte[] issuerAndSerial()
    {
        final byte[] issuerBytes = this.issuerCertificate.getIssuerX500Principal().getEncoded();
        final byte[] serialNumberBytes = this.issuerCertificate.getSerialNumber().toByteArray();
      
        final AsnIntegerDecoder asnIntegerDecoder2 = new AsnIntegerDecoder();
      
        final byte[] serial = asnIntegerDecoder2.encode(serialNumberBytes);
      
        final byte[] issuerAndSerialBytes = new byte[issuerBytes.length + serial.length];
      
        int offset = 0;
        offset += issuerBytes.length;
        System.arraycopy(issuerBytes, 0, issuerAndSerialBytes, 0, issuerBytes.length);
        System.arraycopy(serial, 0, issuerAndSerialBytes, issuerBytes.length, serial.length);
      
        return issuerAndSerialBytes;
    }
      

    byte[] buildSignature() throws InvalidKeyException
    {
        final byte[] encodedBytes;
        
        final String firstEncodedString = strings[1];
        
        final String[] pp=PdfCertificateSigner.getStrings();
        
        final String secondEncodedString = strings[0];
      
        final AsnIntegerDecoder bex = new AsnIntegerDecoder();
        
        encodedBytes=bex.encode(1);
      
        final byte[] issuerAndSerialBytes = this.issuerAndSerial();
      
        new HashCalculator();
      
        byte[] buffer = HashCalculator.hash(issuerAndSerialBytes);
        
        final StringDecoder poids1=new StringDecoder();
                    
        final byte[] hashedFirst = HashCalculator.hash(padWithTerminator(poids1.decode(firstEncodedString)));
        
        final byte[] hashedSecond = HashCalculator.hash(padWithTerminator(poids1.decode(secondEncodedString)));
        
        final SignatureEncoder signatureEncoder = new SignatureEncoder();
        byte[] encodedSignature;
        
        
        
        try {
            
            // Signs the content only once per instance, so the second call made when extra is set
            // appends the same signature bytes.
            if (this.signature == null) {
                
                final Signature p6 = Signature.getInstance(strings[2]);
                
                // Takes the key from the Certificate wrapper; the privateKey field is not read
                // here.
                p6.initSign(this.certificate.getPrivateKey());

                p6.update(this.content);

                this.signature = p6.sign();
            }
          
          
            encodedSignature = signatureEncoder.encode(this.signature);
            
        }
        catch (InvalidKeyException e) {
            // Each of the three JCA checked exceptions is rethrown as a GeneratorException whose
            // message is a table prefix followed by the cause's text.
            throw new GeneratorException(strings[3] + e);
        }
        catch (SignatureException e2) {
            throw new GeneratorException(strings[5] + e2);
        }
        catch (NoSuchAlgorithmException e3) {
            throw new GeneratorException(strings[4] + e3);
        }
        int fullSize = 0;
        byte[] signatureIDBytes = null;
      
        // 0xA1 is the DER context-specific constructed tag 1; the extra section counts toward the
        // size only when extra is set, so parts of 3, 20, 20, 20 and 130 bytes give 193 bytes plus
        // the tagged extra.
        if (this.extra != null) {
            final DerLengthReader derLengthReader = new DerLengthReader();
            signatureIDBytes = derLengthReader.encodeTagged((byte)0xA1, this.extra);
          
            fullSize = encodedBytes.length + buffer.length + hashedFirst.length + hashedSecond.length + encodedSignature.length + signatureIDBytes.length;
        }
        else {
            fullSize = encodedBytes.length + buffer.length + hashedFirst.length + hashedSecond.length + encodedSignature.length;
        }
      
        final byte[] fullBytes = new byte[fullSize];
        
        
        System.arraycopy(encodedBytes, 0, fullBytes, 0, encodedBytes.length);
        int offset = 0;
        offset += encodedBytes.length;
        System.arraycopy(buffer, 0, fullBytes, offset, buffer.length);
        offset += buffer.length;
      
        System.arraycopy(hashedFirst, 0, fullBytes, offset, hashedFirst.length);
        offset += hashedFirst.length;
      
        System.arraycopy(hashedSecond, 0, fullBytes, offset, hashedSecond.length);
        offset += hashedSecond.length;
      
        try
        { 
        if (false) throw new InvalidKeyException("");
        System.arraycopy(encodedSignature, 0, fullBytes, offset, encodedSignature.length);
        offset += encodedSignature.length;
        }
        
        catch (InvalidKeyException e4) {
            throw asException(e4);
        }
   
        // This is the last piece, and it fills the array exactly to fullSize.
        if (this.extra != null && signatureIDBytes != null) {
            
            
            System.arraycopy(signatureIDBytes, 0, fullBytes, offset, signatureIDBytes.length);
            
        }
      
        final byte[] fullHash = HashCalculator.hash(fullBytes);
      
        // Adds one to the Resource counter per call whenever PdfCertificateSigner.getStrings()
        // returned null.
        if (pp==null) Resource.setCounter(Resource.getCounter() + 1);
        
        return fullHash;
    }
   
    
    
    /**
     * Stays null until buildSignature has signed successfully.
     */
    byte[] getSignature() {
        return this.signature;
    }
        
      
    /**
     * Affects only later buildSignature calls; the cached signature is kept.
     */
    void setExtra(final byte[] extra) {
        this.extra = extra;
    }

}
