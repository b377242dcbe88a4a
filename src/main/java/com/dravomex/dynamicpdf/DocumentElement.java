/*
 * Abstract base that holds an AttributeObject, where both write and kind throw a
 * GeneratorException carrying one message decoded in the static initializer. Because the only
 * constructor is private, only classes nested inside this one can extend it.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

abstract class DocumentElement{
    private final AttributeObject attributes;
    private final static String errorMessage;
    
    static{
        // This runs once at class load, so every throw from write and kind reuses the same
        // interned string.
        errorMessage = decode(45, toPaddedChars(""));                
    }
            
    private DocumentElement(AttributeObject attributes)
    {
        this.attributes = attributes;
    }
    
    void write(DocumentWriter writer)
    {
        throw new GeneratorException(errorMessage);
    }
    
     byte kind()
    {
        throw new GeneratorException(errorMessage);
    }
    
    /**
     * Each char is XORed with b and with a key chosen by its position modulo 7, so the keys repeat
     * every seven chars. The rebuilt string is then interned.
     */
    private static String decode(int b, char[] chars)
    {
        for(int counter = 0; counter < chars.length; counter ++)
        {
            char decodeChar = chars[counter];
            switch(counter % 7)
            {
                case 0:
                    decodeChar = (char)(decodeChar ^ b ^ 34);
                    break;

                case 1:
                    decodeChar = (char)(decodeChar ^ b ^ 97);
                    break;

                case 2:
                    decodeChar = (char)(decodeChar ^ b ^ 39);
                    break;

                case 3:
                    decodeChar = (char)(decodeChar ^ b ^ 195);
                    break;

                case 4:
                    decodeChar = (char)(decodeChar ^ b ^ 24);
                    break;

                case 5:
                    decodeChar = (char)(decodeChar ^ b ^ 12);
                    break;

                case 6:
                    decodeChar = (char)(decodeChar ^ b ^ 79);
                    break;
            }
            chars[counter] = decodeChar;
        }
        String decoded = new String(chars);
        return decoded.intern();
    }
    
    private static char[] toPaddedChars(String chars)
    {
        char ciphered[] = chars.toCharArray();
        if(ciphered.length < 2)
        {
            // An input shorter than two chars also has its first char XORed with 79 before decode
            // runs.
            ciphered[0] ^= 79;
        }
        return ciphered;
    }
    
}
