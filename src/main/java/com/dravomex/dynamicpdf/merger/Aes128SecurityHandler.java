package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Aes128SecurityHandler extends SecurityHandler {
    byte[] key;
    private int keyLength;
    private boolean authenticated = false;
    private boolean encryptMetadata = true;
    private static com.dravomex.dynamicpdf.io.Rc4Cipher cryptor;
    private static final String[] decodedStrings;

    Aes128SecurityHandler(PdfDictionary encrypt, String ownerPassword, PdfStringObject id) throws Exception {
        super();
        PdfNumber revision = null;
        PdfNumber keyLengthBits = null;
        PdfStringObject ownerHash = null;
        PdfNumber permissions = null;
        PdfStringObject userHash = null;

        DictionaryEntry next = encrypt.getFirstEntry();
        while (next != null) {
            switch (next.getName().getId()) {
                case 15: {
                    ownerHash = (PdfStringObject) next.getValue();
                    break;
                }
                case 16: {
                    permissions = (PdfNumber) next.getValue();
                    break;
                }
                case 18: {
                    revision = (PdfNumber) next.getValue();
                    break;
                }
                case 21: {
                    userHash = (PdfStringObject) next.getValue();
                    break;
                }
                case 211216860: {
                    keyLengthBits = (PdfNumber) next.getValue();
                    break;
                }
                case 351860972: {
                    encryptMetadata = ((PdfBoolean) next.getValue()).getValue();
                    break;
                }
            }
            next = next.getNext();
        }

        if (revision.getValue() != 4) {
            throw new MergerException(decodedStrings[0]);
        }

        keyLength = keyLengthBits.getValue() / 8;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(decodedStrings[6]);
        } catch (NoSuchAlgorithmException e) {
            throw new GeneratorException(decodedStrings[4] + e);
        }

        byte[] userKey = this.computeUserKey(digest, padPassword(ownerPassword), ownerHash.getBytes());

        try {
            this.key = this.computeFileKey(digest, userKey, id.getBytes(), ownerHash.getBytes(), permissions.getValue());

            if (!this.keysMatch(userHash.getBytes(), this.computeHashKey(digest, id.getBytes(), this.key))) {
                throw new MergerException(decodedStrings[1]);
            }
        } catch (NoSuchAlgorithmException exc) {
            throw wrapException(exc);
        }
    }

    /**
     * Derives an RC4 key from the padded owner password and decrypts the
     * given value with it in 20 passes.
     *
     * @param digest MessageDigest object which is used to construct hash
     * @param p      Padded owner password
     * @param v      Value to be decrypted
     */
    private byte[] computeUserKey(MessageDigest digest, byte[] p, byte[] v) {
        digest.update(p); // padded owner password
        byte[] hash = digest.digest();
        for (short k = 0; k < 50; k++) {
            digest.update(hash);
            hash = digest.digest();
        }

        byte[] rc4Key = new byte[keyLength];
        System.arraycopy(hash, 0, rc4Key, 0, keyLength);
        byte[] result = new byte[32];
        System.arraycopy(v, 0, result, 0, v.length);
        for (int k1 = 19; k1 >= 0; k1--) // number of iterations is 20
        {
            byte[] stepKey = xorBytes(rc4Key, (byte) k1);
            cryptor.crypt(result, stepKey);
        }

        return result;
    }

    /**
     * This method is used to obtain file encryption key.
     *
     * @param digest  MessageDigest object which is used to construct hash
     * @param userKey key which is obtained from computeUserKey function.
     * @param v       Array which contains first element of the /ID.
     */
    private byte[] computeFileKey(MessageDigest digest, byte[] userKey, byte[] v, byte[] e2, int permissions)
            throws Exception {
        byte[] fileKey = new byte[keyLength + 5 > 16 ? 16 : keyLength + 5];
        byte[] input = new byte[this.encryptMetadata ? 84 : 88];

        System.arraycopy(userKey, 0, input, 0, 32);
        System.arraycopy(e2, 0, input, 32, 32);
        byte[] permissionBytes = new byte[4];
        for (int k2 = 3, k1 = 24; k2 >= 0; k2--, k1 -= 8) {

            permissionBytes[k2] = (byte) ((permissions >> k1) & 0xFF);
        }

        try {
            System.arraycopy(permissionBytes, 0, input, 64, 4);
            System.arraycopy(v, 0, input, 68, 16);

            if (!this.encryptMetadata) {
                System.arraycopy(new byte[]{}, 0, input, 84, 4);
            }
        } catch (MergerException exc) {
            throw wrapException(exc);
        }
        digest.update(input);
        byte[] hash = digest.digest();
        for (int k = 0; k < 50; k++) {
            digest.update(hash);
            hash = digest.digest();
        }

        System.arraycopy(hash, 0, fileKey, 0, fileKey.length);
        return fileKey;
    }

    /**
     * Returns a copy of the given key with every byte XOR-ed.
     *
     * @param source key which is obtained from computeUserKey function.
     * @param keyXor - byte to which key will be XOR-ed
     */
    private byte[] xorBytes(byte[] source, byte keyXor) {
        byte[] result = new byte[source.length];
        System.arraycopy(source, 0, result, 0, source.length);
        for (int k = 0; k < source.length; k++) {
            result[k] ^= keyXor;
        }
        return result;
    }

    /**
     * Returns the given exception unchanged so that it can be rethrown.
     *
     * @param exc - Exception to be returned
     * @return the same exception
     */
    private static Exception wrapException(final Exception exc) {
        return exc;
    }

    /**
     * This method decrypts the string 'value' using algorithm XOR.
     *
     * @param code  is a code for introduction to XOR algorithm.
     * @param value encrypted string
     * @return string, decrypted from 'value'
     */
    private static String decryptString(int code, char[] value) {
        for (int i = 0, n = value.length; n > i; i++) {
            char X = value[i];

            X ^= code;
            switch (i % 7) {
                case 0:
                    X ^= 160;
                    break;
                case 1:
                    X ^= 115;
                    break;
                case 2:
                    X ^= 204;
                    break;
                case 3:
                    X ^= '\u0011';
                    break;
                case 4:
                    X ^= 230;
                    break;
                case 5:
                    X ^= 183;
                    break;
                default:
                    X ^= '\u0077';
            }

            value[i] = X;
        }
        return (new String(value)).intern();
    }

    private static char[] toXoredChars(String encryptedString) {
        // decode :)
        char[] chars = encryptedString.toCharArray();

        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    private boolean keysMatch(byte[] u, byte[] hash) throws Exception {

        for (short k = 0; k < 16; k++) {
            try {
                if (u[k] != hash[k]) {
                    return false;
                }
            } catch (MergerException exc) {
                throw wrapException(exc);
            }
        }
        return true;
    }

    private byte[] computeHashKey(MessageDigest digest, byte[] id, byte[] key) {
        byte[] ret = new byte[32];
        byte[] input = new byte[48];
        byte[] padding = getPadding();

        System.arraycopy(padding, 0, input, 0, padding.length);
        System.arraycopy(id, 0, input, 32, id.length);
        digest.update(input);
        byte[] hash = digest.digest();
        cryptor.crypt(hash, key);

        for (int k2 = 1; k2 < 20; k2++) // number of iterations is 20
        {
            byte[] stepKey = xorBytes(key, (byte) k2);
            cryptor.crypt(hash, stepKey);
        }

        System.arraycopy(hash, 0, ret, 0, 16);
        System.arraycopy(padding, 0, ret, 16, 16);

        return ret;
    }

    @Override
    SecurityInfo getSecurityInfo() {
        return SecurityInfo.Aes128;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public void encryptBlock(byte[] block, int blockIndex, int blockLength, byte[] key) {
        if (block != null && block.length > 0 && key != null && key.length > 0 && blockLength > 0) {
            if (blockLength > 16) {
                byte[] encBuffer = new byte[blockLength - 16]; // encrypted bytes following the IV
                byte[] decBuffer = new byte[blockLength]; // buffer from which the PDF bytes will be copied
                byte[] initVector = new byte[16]; // initialization vector

                // extract IV from the first block of the data to
                // be decrypted
                System.arraycopy(block, blockIndex, initVector, 0, 16);

                try {
                    // init decryption cipher
                    Cipher decrypter = Cipher.getInstance(decodedStrings[2]);
                    SecretKeySpec ks = new SecretKeySpec(key, decodedStrings[5]);
                    IvParameterSpec ivps = new IvParameterSpec(initVector);

                    // copy into the encrypted tmpBuffer the bytes to be decrypted
                    // into the destination buffer; skip the first 16 bytes as they
                    // contain the IV
                    System.arraycopy(block, blockIndex + 16, encBuffer, 0, blockLength - 16);

                    // decrypt data
                    decrypter.init(Cipher.DECRYPT_MODE, ks, ivps);
                    byte[] decrypted = decrypter.doFinal(encBuffer);

                    // copy the decrypted data into the destination buffer
                    System.arraycopy(decrypted, 0, decBuffer, 0, decrypted.length);
                    // move decrypted data into source buffer
                    System.arraycopy(decBuffer, 0, block, blockIndex, blockLength);
                } catch (Exception e) {
                    System.out.println(decodedStrings[3] + e.getMessage());
                }
            } else {
                System.arraycopy(new byte[blockLength], 0, block, blockIndex, blockLength);
            }
        }
    }

    @Override
    public byte[] deriveKey(int objNumber, int genNumber) {
        if (isExternal()) {
            return key;
        }

        MessageDigest mgen;
        try {
            mgen = MessageDigest.getInstance(decodedStrings[6]);
        } catch (NoSuchAlgorithmException e) {
            throw new GeneratorException(decodedStrings[4] + e);
        }

        byte[] subKey = new byte[this.keyLength + 9];
        System.arraycopy(key, 0, subKey, 0, this.key.length);
        byte[] extraData = new byte[4];

        for (int i = 3, j = 24; i >= 0; i--, j -= 8) {
            extraData[i] = (byte) (objNumber >> j & (byte) 0xff);
        }

        System.arraycopy(extraData, 0, subKey, this.keyLength, 3);

        for (int i = 3, j = 24; i >= 0; i--, j -= 8) {
            extraData[i] = (byte) (genNumber >> j & (byte) 0xff);
        }

        System.arraycopy(extraData, 0, subKey, this.keyLength + 3, 2);
        System.arraycopy(new byte[]{}, 0, subKey, this.keyLength + 5, 4);
        mgen.update(subKey);

        byte[] finalKey = mgen.digest();
        byte[] key2 = new byte[this.keyLength + 9 > 16 ? 16 : this.keyLength + 9];
        System.arraycopy(finalKey, 0, key2, 0, key2.length);

        return key2;
    }

    @Override
    public boolean isExternal() {
        return authenticated;
    }

    @Override
    public boolean getEncryptMetadata() {
        return encryptMetadata;
    }

    static {
        // decodes the length-prefixed string tables
        String[] strings = new String[7];
        int index = 0;

        int start = 0;
        int end = '0';
        while (true) {
            strings[index++] = decryptString(130, toXoredChars("".substring(start, end)));
            if (end >= 178) {
                break;
            }
            start = end + 1;
            end = start + "".charAt(end);
        }

        start = 0;
        end = 3;
        while (true) {
            strings[index++] = decryptString(106, toXoredChars("".substring(start, end)));
            if (end >= 7) {
                break;
            }
            start = end + 1;
            end = start + "".charAt(end);
        }

        decodedStrings = strings;

        cryptor = new com.dravomex.dynamicpdf.io.Rc4Cipher();
    }
}
