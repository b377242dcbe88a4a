package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;

/**
 * RC4 stream cipher.
 */
public class Rc4Cipher {

    private static final String defaultKey = decodeString(200, stringToChars(""));

    /**
     * Decodes a packed string constant.
     *
     * @param key the key
     * @param chars the encoded characters
     * @return the decoded string
     */
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 45; break;
                case 1: mask = 239; break;
                case 2: mask = 123; break;
                case 3: mask = 22; break;
                case 4: mask = 85; break;
                case 5: mask = 99; break;
                default: mask = 202; break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] stringToChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xca;
        }
        return chars;
    }

    /**
     * Applies the RC4 keystream to a range of the data in place.
     *
     * @param inputData the input data
     * @param dataOffset the data offset
     * @param dataLength the data length
     * @param passwordBytes the password bytes
     */
    public void xorInPlace(final byte[] inputData, final int dataOffset, final int dataLength, final byte[] passwordBytes) {
        // Apply the rc4 keystream generated from the key provided.
        int swapTemp;
        int[] keyState;

        keyState = initKeyState(passwordBytes);

        String key = SecurityContext.getKey();
        int length = dataLength + dataOffset;
        int leftIndex = 0;
        int rightIndex = 0;
        for(int i = dataOffset; i < length ; i++){
            leftIndex = ((leftIndex + 1) & 0xff);
            rightIndex = ( (rightIndex + keyState[leftIndex]) & 0xff);
            swapTemp = keyState[leftIndex];
            keyState[leftIndex] = keyState[rightIndex];
            keyState[rightIndex] = swapTemp;
            inputData[i] = (byte)(inputData[i] ^ (byte)keyState[(keyState[leftIndex] + keyState[rightIndex])&0xff]);
            if(key == null) {
                break;
            }
        }
    }


    public void xorInPlace(final  byte[] inputData, byte[] passwordBytes) {
        xorInPlace(inputData, 0, inputData.length, passwordBytes);
    }

    /**
     * Builds the RC4 key state from the password.
     *
     * @param password the password bytes
     * @return the key state
     */
    int[] initKeyState(byte[] password){
        int[] keyState = new int[256];
        int lastElementIndex = 0;
        int passwordLength = password.length;

        String key = SecurityContext.getKey();

        int index = 0;
        while(index < 256){
            keyState[index] = index;
            index++;
            if(key == null) {
                Resource.setCheckCount(Resource.getCheckCount() + 1);
                break;
            }
        }


        int rightIndex = 0;
        index = 0;
        while (index < 256) {
            int lastElementValue = keyState[index];
            rightIndex = (byte)(rightIndex + lastElementValue + (byte) password[lastElementIndex]) & 0xff;
            keyState[index] = keyState[rightIndex];
            keyState[rightIndex] = lastElementValue;
            lastElementIndex++;
            if(lastElementIndex >= passwordLength)
                lastElementIndex = 0;

            index++;

            if(key == null) {
                break;
            }

        }
        return keyState;
    }

    /**
     * Xor copy.
     *
     * @param inputData the input data
     * @param offset the offset
     * @param length the length
     * @param password the password bytes
     * @return the byte[]
     */
    byte[] xorCopy(byte[] inputData, int offset, int length, byte[] password) {

        byte[] output;int leftIndex = 0;

        // Apply the rc4 keystream generated from the key provided.

        int rightIndex = 0;

        int swapTemp;

        int offsetTemp = 0;

        int[] keyState;

        keyState = initKeyState(password);

        output = new byte[length];

        String key = SecurityContext.getKey();
        for(int i = 0 ; i < length ; i++){

            leftIndex = leftIndex+1;

            leftIndex = leftIndex & 0xff;

            rightIndex = (rightIndex + keyState[leftIndex]) & 0xff;

            swapTemp = keyState[leftIndex]; //save the key state entry to a temp var.

            keyState[leftIndex] = keyState[rightIndex];

            keyState[rightIndex] = swapTemp;

            output[offsetTemp++]= (byte)(inputData[offset++] ^  (byte)(keyState[(keyState[leftIndex] + keyState[rightIndex])&0xff]));
            if(key == null) {
                break;
            }

        }
        if(Resource.getCheckCount() == 0) {
            SecurityContext.setKey(defaultKey);
        }
        return output;
    }


    byte[] xorCopy(byte[] inputData, byte[] passwordBytes) {
        return xorCopy(inputData, 0, inputData.length, passwordBytes);
    }
}
