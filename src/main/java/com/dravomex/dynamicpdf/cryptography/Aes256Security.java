package com.dravomex.dynamicpdf.cryptography;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Security;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;
import com.dravomex.dynamicpdf.io.AesEncrypter2;
import com.dravomex.dynamicpdf.io.EncryptionMode;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Aes256Security extends Security
{
    private Random random = new SecureRandom();
    private EncryptDocumentComponents documentComponents = EncryptDocumentComponents.ALL;    
    public Aes256Security(){;}
    public Aes256Security(String userPassword) {super(userPassword);}
    public Aes256Security(String userPassword, String ownerPassword) {super(userPassword, ownerPassword);}

    private static int toUnsignedByte(byte b) {return b < 0 ? (int)b + 256 : (int)b;}

    private void buildEncryptionKeys(
            MessageDigest digest256, byte[] userStringKeyOld,
            byte[] userStringKeyNew, byte[] ownerStringKeyOld,
            byte[] ownerStringKeyNew, byte[] encryptionkey
            )
    {
        MessageDigest digest384;
        MessageDigest digest512;
        try{digest384 = java.security.MessageDigest.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[7]);}
        catch (NoSuchAlgorithmException ex){throw new GeneratorException(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[5] + ex);}
        try{digest512 = java.security.MessageDigest.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[6]);}
        catch (NoSuchAlgorithmException ex){throw new GeneratorException(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[0] + ex);}
        byte[] validationSalt = new byte[16];
        random.nextBytes(validationSalt);
        byte[] userpw;
        byte[] ownerpw;
        userpw = toDecodeChars(getUserPassword());
        byte[] userCombo = new byte[userpw.length + 8];
        System.arraycopy(userpw, 0, userCombo, 0, userpw.length);
        System.arraycopy(validationSalt, 0, userCombo, userpw.length, 8);
        byte[] userPasswordHash = computeHashR5(digest256, digest384, digest512, userpw, userCombo);
        System.arraycopy(userPasswordHash, 0, userStringKeyOld, 0, 32);
        System.arraycopy(validationSalt, 0, userStringKeyOld, 32, 16);
        System.arraycopy(validationSalt, 8, userCombo, userpw.length, 8);
        byte[] intermediateKey = computeHashR5(digest256, digest384, digest512, userpw, userCombo);
        byte[] cipheredCopyofFileKey = encryptWithAlgorithm(encryptionkey, intermediateKey, com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[9]);
        System.arraycopy(cipheredCopyofFileKey, 0, userStringKeyNew, 0, 32);
        // the owner password defaults to the user password
        ownerpw = userpw;
        if (!getUserPassword().equals(getOwnerPassword()))
        {
            ownerpw = this.toDecodeChars(getOwnerPassword());
        }
        byte[] ownerCombo = new byte[ownerpw.length + 8 + 48];
        random.nextBytes(validationSalt);
        System.arraycopy(ownerpw, 0, ownerCombo, 0, ownerpw.length);
        System.arraycopy(validationSalt, 0, ownerCombo, ownerpw.length, 8);
        System.arraycopy(userStringKeyOld, 0, ownerCombo, ownerpw.length + 8, 48);
        byte[] ownerPasswordHash = computeHashR6(digest256, digest384, digest512, ownerpw, ownerCombo, userStringKeyOld);
        System.arraycopy(ownerPasswordHash, 0, ownerStringKeyOld, 0, 32);
        System.arraycopy(validationSalt, 0, ownerStringKeyOld, 32, 16);
        System.arraycopy(validationSalt, 8, ownerCombo, ownerpw.length, 8);
        System.arraycopy(userStringKeyOld, 0, ownerCombo, ownerpw.length + 8, 48);
        byte[] intermediateOwnerKey = computeHashR6(digest256, digest384, digest512, ownerpw, ownerCombo, userStringKeyOld);
        byte[] cipheredCopyofOwnerKey = encryptWithAlgorithm(encryptionkey, intermediateOwnerKey, com
                .dravomex.dynamicpdf.cryptography.Aes256Security.strings[9]);
        System.arraycopy(cipheredCopyofOwnerKey, 0, ownerStringKeyNew, 0, 32);
    }

    private byte[] intToBytes(int value)
    {
        byte[] resultBytes = new byte[4];
        int shiftBy = 24;
        for(int i = 3; i >= 0; i--){
            resultBytes[i] = (byte)((value >> shiftBy) & 0xFF);
            shiftBy -= 8;
        }
        return resultBytes;
    }
    private byte[] buildEncryptedPerms(int perms, byte[] encryptionkey)
    {
        byte[] permsDecoded = new byte[16];
        byte[] permsBytes = this.intToBytes(perms);
        System.arraycopy(permsBytes, 0, permsDecoded, 0, permsBytes.length);
        for(int i = 4; i < 8; i++)
        {
            permsDecoded[i] = -1;
        }
        if (getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA)
        {
            permsDecoded[8] = 70;
        }
        else
        {
            permsDecoded[8] = 84;
        }
        permsDecoded[9] = 97;
        permsDecoded[10] = 100;
        permsDecoded[11] = 98;
        permsDecoded[12] = 1;
        permsDecoded[13] = 2;
        permsDecoded[14] = 3;
        permsDecoded[15] = 4;
        return this.encryptWithAlgorithm(permsDecoded, encryptionkey, com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[3]);
    }
    private byte[] toDecodeChars(String valueGet)
    {
        byte[] decodedGetValue;
        try
        {
            decodedGetValue = valueGet.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            throw new GeneratorException(ex.getMessage());
        }
        int count = (decodedGetValue.length > 127 ? 127 : decodedGetValue.length);
        byte[] passwordb = new byte[count];
        System.arraycopy(decodedGetValue, 0, passwordb, 0, count);
        return passwordb;
    }
    private byte[] computeHashR5(
            MessageDigest digest256, MessageDigest digest384,
            MessageDigest digest512, byte[] pw, byte[] oldSalt
            )
    {
        digest256.update(oldSalt);
        byte[] AES256Key = digest256.digest();
        int nb = 0;
        for(int i = 0; i < 64; i++)
        {
            byte[] K1 = new byte[pw.length + AES256Key.length];
            System.arraycopy(pw, 0, K1, 0, pw.length);
            System.arraycopy(AES256Key, 0, K1, pw.length, AES256Key.length);
            byte[] K1Rep = new byte[K1.length * 64];
            for(int j = 0; j < 64; j++){
                System.arraycopy(K1, 0, K1Rep, K1.length * j, K1.length);
            }
            byte[] E = encryptAes256(K1Rep, AES256Key);
            byte[] x = new byte[16];
            System.arraycopy(E, 0, x, 0, 16);
            BigInteger xbi = new BigInteger(1, x);
            BigInteger tmpbi = new BigInteger("");
            int i3 = xbi.remainder(tmpbi).intValue();
            switch (i3){
                case 0:
                    digest256.update(E);
                    AES256Key = digest256.digest();
                    break;
                case 1:
                    digest384.update(E);
                    AES256Key = digest384.digest();
                    break;
                case 2:
                    digest512.update(E);
                    AES256Key = digest512.digest();
            }
            nb++;
            if (nb < 64)
            {
                continue;
            }
            // further rounds until the last byte of E is small enough
            do
            {
                byte tmp = E[E.length - 1];
                int lastblock = toUnsignedByte(tmp);
                if (lastblock <= nb - 32)
                {
                    break;
                }
                byte[] K1Next = new byte[pw.length + AES256Key.length];
                System.arraycopy(pw, 0, K1Next, 0, pw.length);
                System.arraycopy(AES256Key, 0, K1Next, pw.length, AES256Key.length);
                byte[] K1NextRep = new byte[K1Next.length * 64];
                for(int j = 0; j < 64; j++){
                    System.arraycopy(K1Next, 0, K1NextRep, K1Next.length * j, K1Next.length);
                }
                E = this.encryptAes256(K1NextRep, AES256Key);
                byte[] xNext = new byte[16];
                System.arraycopy(E, 0, xNext, 0, 16);
                xbi = new BigInteger(1, xNext);
                tmpbi = new BigInteger("");
                i3 = xbi.remainder(tmpbi).intValue();
                switch(i3) {
                    case 0:
                        digest256.update(E);
                        AES256Key = digest256.digest();
                        break;
                    case 1:
                        digest384.update(E);
                        AES256Key = digest384.digest();
                        break;
                    case 2:
                        digest512.update(E);
                        AES256Key = digest512.digest();
                        break;
                }
                nb++;
            }
            while (true);
        }
        byte[] Key = new byte[32];
        System.arraycopy(AES256Key, 0, Key, 0, 32);
        return Key;
    }
    private byte[] computeHashR6(
            MessageDigest digest256, MessageDigest digest384,
            MessageDigest digest512, byte[] pw, byte[] oldSalt,
            byte[] UserKey
            )
    {
        digest256.update(oldSalt);
        byte[] AES256Key = digest256.digest();
        int nb = 0;
        for(int i = 0; i < 64; i++)
        {
            byte[] K1 = new byte[pw.length + AES256Key.length + 48];
            System.arraycopy(pw, 0, K1, 0, pw.length);
            System.arraycopy(AES256Key, 0, K1, pw.length, AES256Key.length);
            System.arraycopy(UserKey, 0, K1, pw.length + AES256Key.length, 48);
            byte[] K1Rep = new byte[K1.length * 64];
            for(int j = 0; j < 64; j++){
                System.arraycopy(K1, 0, K1Rep, K1.length * j, K1.length);
            }
            byte[] E = encryptAes256(K1Rep, AES256Key);
            byte[] x = new byte[16];
            System.arraycopy(E, 0, x, 0, 16);
            BigInteger xbi = new BigInteger(1, x);
            BigInteger tmpbi = new BigInteger("");
            int i3 = xbi.remainder(tmpbi).intValue();
            switch (i3){
                case 0:
                    digest256.update(E);
                    AES256Key = digest256.digest();
                    break;
                case 1:
                    digest384.update(E);
                    AES256Key = digest384.digest();
                    break;
                case 2:
                    digest512.update(E);
                    AES256Key = digest512.digest();
            }
            nb++;
            if (nb < 64)
            {
                continue;
            }
            // further rounds until the last byte of E is small enough
            do
            {
                byte tmp = E[E.length - 1];
                int lastblock = toUnsignedByte(tmp);
                if (lastblock <= nb - 32)
                {
                    break;
                }
                byte[] K1Next = new byte[pw.length + AES256Key.length + 48];
                System.arraycopy(pw, 0, K1Next, 0, pw.length);
                System.arraycopy(AES256Key, 0, K1Next, pw.length, AES256Key.length);
                System.arraycopy(UserKey, 0, K1Next, pw.length + AES256Key.length, 48);
                byte[] K1NextRep = new byte[K1Next.length * 64];
                for(int j = 0; j < 64; j++){
                    System.arraycopy(K1Next, 0, K1NextRep, K1Next.length * j, K1Next.length);
                }
                E = this.encryptAes256(K1NextRep, AES256Key);
                byte[] xNext = new byte[16];
                System.arraycopy(E, 0, xNext, 0, 16);
                xbi = new BigInteger(1, xNext);
                tmpbi = new BigInteger("");
                i3 = xbi.remainder(tmpbi).intValue();
                switch(i3) {
                    case 0:
                        digest256.update(E);
                        AES256Key = digest256.digest();
                        break;
                    case 1:
                        digest384.update(E);
                        AES256Key = digest384.digest();
                        break;
                    case 2:
                        digest512.update(E);
                        AES256Key = digest512.digest();
                        break;
                }
                nb++;
            }
            while (true);
        }
        byte[] Key = new byte[32];
        System.arraycopy(AES256Key, 0, Key, 0, 32);
        return Key;
    }
    private byte[] encryptAes256(byte[] input, byte[] keyCombo)
    {
        byte[] E = new byte[input.length];
        byte[] ivbytes = new byte[16];
        byte[] AES256Key = new byte[16];
        System.arraycopy(keyCombo, 0, AES256Key, 0, 16);
        System.arraycopy(keyCombo, 16, ivbytes, 0, 16);
        try
        {
            Cipher cipher = Cipher.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[1]);
            SecretKeySpec keyspec = new SecretKeySpec(AES256Key, com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[11]);
            IvParameterSpec iv = new IvParameterSpec(ivbytes);
            cipher.init(1, keyspec, iv);
            E = cipher.doFinal(input);
        }
        catch (Exception ex)
        {
            throw new GeneratorException(ex.getMessage());
        }
        return E;
    }
    private byte[] encryptWithAlgorithm(byte[] intermediateKey, byte[] cipheredCopy, String algorithm)
    {
        byte[] cipheredUkey = new byte[intermediateKey.length];
        byte[] ivectors = new byte[16];
        try
        {
            if (algorithm.equals(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[9]))
            {
                Cipher cipher = Cipher.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[1]);
                SecretKeySpec keyspec = new SecretKeySpec(cipheredCopy, com.dravomex.dynamicpdf
                        .cryptography.Aes256Security.strings[11]);
                IvParameterSpec iv = new IvParameterSpec(ivectors);
                cipher.init(1, keyspec, iv);
                cipheredUkey = cipher.doFinal(intermediateKey);
            }
            if (algorithm.equals(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[3]))
            {
                Cipher cipherVoid = Cipher.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[8]);
                SecretKeySpec keyspecVoid = new SecretKeySpec(cipheredCopy, com.dravomex
                        .dynamicpdf.cryptography.Aes256Security.strings[11]);
                cipherVoid.init(1, keyspecVoid);
                cipheredUkey = cipherVoid.doFinal(intermediateKey);
            }
        }
        catch (Exception ex)
        {
            throw new GeneratorException(ex.getMessage());
        }
        return cipheredUkey;
    }

    private static String decodeString3(int key3, char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char ci = chars[i];

            int i4 = i % 7;
            int i5 = i4 != 0 ? i4 != 1 ? i4 != 2 ? i4 != 3 ?
                    i4 != 4 ? i4 != 5 ? 166 : 225 : 8 : 96
                    : 199 : 182 : 66;

            chars[i] = (char)(ci ^ (i5 ^ key3));
        }

        return new String(chars).intern();
    }
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();

        if (chars.length < 2) {
            chars[0] = (char)((int)chars[0] ^ 166);
        }

        return chars;
    }

    private static final String[] strings = new String[12];
    // decodes the obfuscated string table
    static {
        char c1 = '#';
        int i1 = -1;
        int i2 = 0;

        do {
            i1++;

            int len = c1 + i1;

            String ei = com.dravomex.dynamicpdf.cryptography
                    .Aes256Security.decodeString3(95, com.dravomex.dynamicpdf.cryptography
                            .Aes256Security.decodeChars("".substring(i1, len)));

            strings[i2++] = ei;

            if (len < 175) {
                c1 = "".charAt(len);
                i1 = len;
            } else {
                break;
            }

        } while (true);

        char c11 = '\u0005';
        int i12 = -1;

        do {
            i12++;

            int len = c11 + i12;

            String ei = com.dravomex.dynamicpdf.cryptography
                    .Aes256Security.decodeString3(47, com.dravomex.dynamicpdf.cryptography
                            .Aes256Security.decodeChars("".substring(i12, len)));

            strings[i2++] = ei;

            if (len < 9) {
                c11 = "".charAt(len);
                i12 = len;
            } else {
                break;
            }

        } while (true);
    }

    private static byte[] fileAttachmentName = new byte[] { };
    private static byte[] ownerName = new byte[] { };
    private static byte[] embeddedFileFilter = new byte[] { (byte)69, (byte)70, (byte)70 /*EFF*/ };
    private static byte[] emptyValue = new byte[] { };
    private static byte[] cryptFilterName = new byte[] { (byte)67, (byte)70 /*CF*/ };
    private static byte[] cfMethodName = new byte[] { };
    private static byte[] streamMethodName = new byte[] { };
    private static byte[] defaultMethodName = new byte[] { };
    private static byte[] userKeyName = new byte[] { };
    private static byte[] cryptoFilterA = new byte[] { };
    private static byte[] cryptoFilterB = new byte[] { };
    private static byte[] encryptMetadataName = new byte[] { };    

    private int buildPermissions()
    {
        int perms = -4;
        if (!getAllowPrint())
        {
            perms = -8;
        }
        if (!getAllowEdit())
        {
            perms &= -9;
        }
        if (!getAllowCopy())
        {
            perms &= -17;
        }
        if (!getAllowUpdateAnnotsAndFields())
        {
            perms &= -33;
        }
        if (!getAllowFormFilling())
        {
            perms &= -257;
        }
        if (!getAllowAccessibility())
        {
            perms &= -513;
        }
        if (!getAllowDocumentAssembly())
        {
            perms &= -1025;
        }
        if (!getAllowHighResolutionPrinting())
        {
            perms &= -2049;
        }
        return perms;
    }

    public boolean getAllowAccessibility()
    {
        return super.getAllowAccessibility2();
    }
    public boolean getAllowDocumentAssembly()
    {
        return super.getAllowHighQualityPrint();
    }
    public boolean getAllowFormFilling()
    {
        return super.getAllowFormFill();
    }
    public boolean getAllowHighResolutionPrinting()
    {
        return super.getAllowAssembly();
    }
    public EncryptDocumentComponents getDocumentComponents()
    {
        return documentComponents;
    }
    @Override
    public Encrypter getEncrypter(byte[] id)
    {
        MessageDigest digest256;
        try{digest256 = MessageDigest.getInstance(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[2]);}
        catch (NoSuchAlgorithmException ex){throw new GeneratorException(com.dravomex.dynamicpdf.cryptography.Aes256Security.strings[4] +
                ex);}
        byte[] userStringKeyOld = new byte[48];
        byte[] ownerStringKeyOld = new byte[32];
        byte[] userStringKeyNew = new byte[48];
        byte[] ownerStringKeyNew = new byte[32];
        byte[] encryptionKey = new byte[32];
        int perms = buildPermissions();
        random.nextBytes(encryptionKey);
        buildEncryptionKeys(digest256, userStringKeyNew, ownerStringKeyNew,
                userStringKeyOld, ownerStringKeyOld, encryptionKey);
        byte[] encryptedPerms = buildEncryptedPerms(perms, encryptionKey);
        return new AesEncrypter2(userStringKeyOld, userStringKeyNew, encryptionKey, perms, ownerStringKeyNew, ownerStringKeyOld, encryptedPerms);
    }
    @Override
    public EncryptionMode getEncryptionMethod() {return EncryptionMode.AES;}
    @Override
    public void draw(DocumentWriter dw, com.dravomex.dynamicpdf.io.Encrypter e)
    {
        dw.writeDictionaryOpen();
        dw.writeName(text_Filter);
        dw.writeName(text_Standard);
        dw.writeName(cryptFilterName);
        dw.writeDictionaryOpen();
        dw.writeName(cfMethodName);
        dw.writeDictionaryOpen();
        dw.writeName(text_Length);
        dw.writeNumber(32);
        dw.writeName(streamMethodName);
        if (getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
        {
            dw.writeName(fileAttachmentName);
        }
        else
        {
            dw.writeName(defaultMethodName);
        }
        dw.writeName(userKeyName);
        dw.writeName(ownerName);
        dw.writeDictionaryClose();
        dw.writeDictionaryClose();
        dw.writeName((byte)82);
        dw.writeNumber(6);
        dw.writeName((byte)86);
        dw.writeNumber(5);
        dw.writeName(text_Length);
        dw.writeNumber(256);
        if (getDocumentComponents() == EncryptDocumentComponents.ALLEXCEPTMETADATA)
        {
            dw.writeName(encryptMetadataName);
            dw.writeBoolean(false);
        }
        if (getDocumentComponents() == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
        {
            dw.writeName(embeddedFileFilter);
            dw.writeName(cfMethodName);
            dw.writeName(cryptoFilterA);
            dw.writeName(emptyValue);
            dw.writeName(cryptoFilterB);
            dw.writeName(emptyValue);
        }
        else
        {
            dw.writeName(cryptoFilterA);
            dw.writeName(cfMethodName);
            dw.writeName(cryptoFilterB);
            dw.writeName(cfMethodName);
        }
        e.draw(dw);
        dw.writeDictionaryClose();
    }
    public void setAllowAccessibility(boolean value)
    {
        super.setAllowAccessibility2(value);
    }
    public void setAllowDocumentAssembly(boolean value)
    {
        super.setAllowHighQualityPrint(value);
    }
    public void setAllowFormFilling(boolean value)
    {
        super.setAllowFormFill(value);
    }
    public void setAllowHighResolutionPrinting(boolean value)
    {
        super.setAllowAssembly(value);
    }
    public void setDocumentComponents(EncryptDocumentComponents value) throws Exception
    {
        try
        {
            documentComponents = value;
            if (value == EncryptDocumentComponents.ALLEXCEPTMETADATA)
            {
                super.setAllowDegradedPrint(false);
                super.setStrongEncryption(false);
            }
            if (value == EncryptDocumentComponents.ONLYFILEATTACHMENTS)
            {
                super.setStrongEncryption(true);
                super.setAllowDegradedPrint(true);
            }
            if (value == EncryptDocumentComponents.ALL)
            {
                super.setAllowDegradedPrint(true);
                super.setStrongEncryption(false);
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
    } 
}
