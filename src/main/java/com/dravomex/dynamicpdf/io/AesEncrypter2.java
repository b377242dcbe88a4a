package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES encrypter that also writes the UE and OE entries
public class AesEncrypter2 extends Encrypter {

    private byte[] userKey2 = new byte[32];
    private byte[] ownerKey2 = new byte[32];
    private byte[] perms = new byte[16];

    private static byte[] ueName = new byte[]{(byte) 'U', (byte) 'E'};
    private static byte[] oeName = new byte[]{(byte) 'O', (byte) 'E'};
    private static byte[] permsName = new byte[]{};
    
    private static final String[] decodedStrings;

    // each part of the packed literal is preceded by its length
    static {
        String[] strings = new String[5];
        int secondStart = -1;
        char partLength = '\u0016';
        int count = 0;
        int start = -1;
        int nextCount;
        while (true) {
            start++;
            int end = partLength + start;
            String value = decodeString6(28, toXorChars2(""
                    .substring(start, end)));
            nextCount = count + 1;
            strings[count] = value;
            if (end >= 47) {
                break;
            }
            partLength = ""
                    .charAt(end);
            count = nextCount;
            start = end;
        }
        char secondLength = '\u0013';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String value = decodeString6(55, toXorChars2(""
                    .substring(secondStart, end)));
            int following = nextCount + 1;
            strings[nextCount] = value;
            if (end >= 42) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            nextCount = following;
            secondStart = end;
        }
        decodedStrings = strings;
    }
    
    private static String decodeString6(int key, char[] xorChars) {
        for (int i = 0,l = xorChars.length; i < l; i++) {
            char ch = xorChars[i];
            switch (i % 7) {
                case 0: ch ^= 200; break;
                case 1: ch ^= 138; break;
                case 2: ch ^= 32; break;
                case 3: ch ^= 56; break;
                case 4: ch ^= 103; break;
                case 5: ch ^= 144; break;
                default: ch ^= 178; break;
            }
            ch ^= (char)key;
            xorChars[i] = ch;
        }
        return new String(xorChars).intern();
    }
    
    private static char[] toXorChars2(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)((int)0xb2 ^ (int)chars[0]);
        }
        return chars;
    }

    public AesEncrypter2(byte[] ownerKey, byte[] userKey, byte[] documentID, int keyObjectNumber, byte[] userKey2, byte[] ownerKey2, byte[] perms) {
        super(ownerKey, userKey, documentID, keyObjectNumber);
        this.userKey2 = userKey2;
        this.ownerKey2 = ownerKey2;
        this.perms = perms;
    }

    @Override
    public EncryptionMode getEncryptionType() {
        return EncryptionMode.AES;
    }

    @Override
    void writeBlocks(OutputStream output, byte[][] blocks, int startIndex, int endIndex, int firstBlockOffset, int lastBlockLength) {
        // calculate the total size, including the start, one block per block, and the end
        int totalSize = blocks[startIndex].length - firstBlockOffset;

        for (int i = startIndex + 1; i < endIndex; i++) {
            totalSize += blocks[i].length;
        }

        totalSize += lastBlockLength;

        byte[] dataChunk = new byte[totalSize];

        // get the first one, and subtract any offset
        System.arraycopy(blocks[startIndex], firstBlockOffset, dataChunk, 0, blocks[startIndex].length - firstBlockOffset);

        int pos = blocks[startIndex].length - firstBlockOffset;

        // read all the intermediate groups, in full
        for (int i = startIndex + 1; i < endIndex; i++) {
            System.arraycopy(blocks[i], 0, dataChunk, pos, blocks[i].length);
            pos += blocks[i].length;
        }

        // now read the last group
        System.arraycopy(blocks[endIndex], 0, dataChunk, pos, lastBlockLength);

        // make a bigger buffer for padding
        int encryptedLength = totalSize + (16 - (totalSize % 16));
        byte[] encryptedData = new byte[encryptedLength];

        // generate a random IV
        byte[] IV = new byte[16];

        SecureRandom rand = new SecureRandom();
        rand.nextBytes(IV);

        try {
            Cipher cipher = Cipher.getInstance(AesEncrypter2.decodedStrings[2]);
            SecretKeySpec key = new SecretKeySpec(documentID, AesEncrypter2.decodedStrings[1]);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            encryptedData = cipher.doFinal(dataChunk, 0, totalSize);

            output.write(IV, 0, 16);
            output.write(encryptedData, 0, encryptedData.length);
        } catch (Exception cryptExc) {
            throw new GeneratorException(AesEncrypter2.decodedStrings[3] + cryptExc.getMessage());
        }
    }

    @Override
    void writeBlocksWithOffsets(OutputStream output, byte[][] blocks,  int startIndex, int endIndex, int firstBlockOffset, int lastBlockLength, int[] offsets) {
        // calculate the total size, including the start, one block per block, and the end
        int totalSize = offsets[startIndex] - firstBlockOffset;

        for (int i = startIndex + 1; i < endIndex; i++) {
            totalSize += offsets[i];
        }

        totalSize += lastBlockLength;

        byte[] dataChunk = new byte[totalSize];

        // get the first one, and subtract any offset
        System.arraycopy(blocks[startIndex], firstBlockOffset, dataChunk, 0, offsets[startIndex] - firstBlockOffset);

        int pos = offsets[startIndex] - firstBlockOffset;

        // read all the intermediate groups, in full
        for (int i = startIndex + 1; i < endIndex; i++) {
            System.arraycopy(blocks[i], 0, dataChunk, pos, offsets[i]);
            pos += offsets[i];
        }

        // now read the last group
        System.arraycopy(blocks[endIndex], 0, dataChunk, pos, lastBlockLength);

        // make a bigger buffer for padding
        int encryptedLength = totalSize + (16 - (totalSize % 16));
        byte[] encryptedData = new byte[encryptedLength];

        // generate a random IV
        byte[] IV = new byte[16];

        SecureRandom rand = new SecureRandom();
        rand.nextBytes(IV);

        try {
            Cipher cipher = Cipher.getInstance(AesEncrypter2.decodedStrings[2]);
            SecretKeySpec key = new SecretKeySpec(documentID, AesEncrypter2.decodedStrings[1]);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            encryptedData = cipher.doFinal(dataChunk, 0, totalSize);

            output.write(IV, 0, 16);
            output.write(encryptedData, 0, encryptedData.length);
        } catch (Exception cryptExc) {
            throw new GeneratorException(AesEncrypter2.decodedStrings[3] + cryptExc.getMessage());
        }
    }

    /**
     * Send encryption information
     *
     * @param writerToUse
     */
    @Override
    public void draw(DocumentWriter writerToUse) {
        super.draw(writerToUse);

        writerToUse.writeName(ueName);
        writerToUse.writeTextWithoutEncryption(userKey2);
        writerToUse.writeName(oeName);
        writerToUse.writeTextWithoutEncryption(ownerKey2);
        writerToUse.writeName(permsName);
        writerToUse.writeTextWithoutEncryption(perms);
    }

    /**
     * Encrypts the passed data into the output stream.
     *
     * @param output A stream to write the encrypted data to.
     * @param data The data to encrypt.
     * @param startIndex Where the data to encrypt begins.
     * @param length The length of the data to encrypt.
     */
    @Override
    public void encrypt(OutputStream output, byte[] data, int startIndex, int length) {
        // make a bigger buffer for padding
        int encryptedLength = length + (16 - (length % 16));
        byte[] encryptedData = new byte[encryptedLength];

        // generate a random IV
        byte[] IV = new byte[16];

        SecureRandom rand = new SecureRandom();
        rand.nextBytes(IV);

        try {
            Cipher cipher = Cipher.getInstance(AesEncrypter2.decodedStrings[2]);
            SecretKeySpec key = new SecretKeySpec(documentID, AesEncrypter2.decodedStrings[1]);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            encryptedData = cipher.doFinal(data, startIndex, length);

            output.write(IV, 0, 16);
            output.write(encryptedData, 0, encryptedData.length);
        } catch (Exception cryptExc) {
            throw new GeneratorException(AesEncrypter2.decodedStrings[0] + cryptExc.getMessage());
        }
    }

    /**
     * Along with encrypting the data, this method may also do some other
     * processing, like changing the length by adding an IV. The calling method
     * would need to update the length appropriately.
     *
     * @param inputBuffer A buffer with the data to encrypt/filter.
     * @return The encoded/encrypted/filtered data.
     */
    @Override
    public byte[] encrypt(byte[] inputBuffer) {
        byte[] IV = new byte[16];

        SecureRandom rand = new SecureRandom();
        rand.nextBytes(IV);

        byte[] encryptedSection = new byte[inputBuffer.length + (16 - (inputBuffer.length % 16))];

        // make a bigger buffer for padding
        byte[] outputData = new byte[inputBuffer.length + (16 - (inputBuffer.length % 16)) + 16];

        try {
            Cipher cipher = Cipher.getInstance(AesEncrypter2.decodedStrings[2]);
            SecretKeySpec key = new SecretKeySpec(documentID, AesEncrypter2.decodedStrings[1]);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IV));
            encryptedSection = cipher.doFinal(inputBuffer);

            // join the output data
            System.arraycopy(encryptedSection, 0, outputData, 16, encryptedSection.length);
        } catch (Exception cryptExc) {
            throw new GeneratorException(AesEncrypter2.decodedStrings[4] + cryptExc.getMessage());
        }

        System.arraycopy(IV, 0, outputData, 0, IV.length);

        return outputData;
    }

    @Override
    public void reset(int objectNumber) {
        if (keyObjectNumber != objectNumber) {
            System.arraycopy(documentID, 0, objectKey, 0, objectKey.length);
            keyObjectNumber = objectNumber;
        }
    }
}
