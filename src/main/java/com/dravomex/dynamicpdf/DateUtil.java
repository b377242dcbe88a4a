package com.dravomex.dynamicpdf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility methods for handling dates.
 */
public class DateUtil{
    
    private static final String [] literals;
    static {
        // Split the encoded table into length-prefixed chunks and decode each one
        String [] decoded = new String [2];
        int index = 0;
        char length = '\u0003';
        int start = -1;
        while (true) {
            start ++;
            int end = length + start;
            decoded [index ++] = decode (0x84, toPaddedChars ("".substring (start, end)));
            if (end >= 30) {
                break;
            }
            length = "".charAt (end);
            start = end;
        }
        literals = decoded;
    }
    private static SimpleDateFormat formatter = new SimpleDateFormat ();
    
    /**
     * Returns the current date as a formatted string.
     * @param format The format of the returned string.
     * @return The current date as a formatted string
     */
    public static synchronized String utcDate (String format){      
        formatter.applyPattern (format);
        TimeZone timeZone = TimeZone.getTimeZone (literals [0]);
        formatter.setTimeZone (timeZone);
        return formatter.format (new Date ());
    }
    
    public static synchronized String utcDate (String format, Date date){      
        formatter.applyPattern (format);
        TimeZone timeZone = TimeZone.getTimeZone (literals [0]);
        formatter.setTimeZone (timeZone);
        return formatter.format (date);
    }
    
    public static synchronized String w3cDate (Date date){
        formatter.applyPattern (literals [1]);
        Diagnostics.getState ();
        StringBuffer dateString = new StringBuffer (formatter.format (date));
        // Insert ':' two characters before the end of the formatted date
        dateString.insert (dateString.length () - 2, ':');        
        String dateS = dateString.toString ();
        if (Resource.getFlag () != 0){
            Diagnostics.setState (new int [2]);
        }
        return dateS;
    }
    
     private static String decode (int b, char [] chars){
        for (int count = 0, length = chars.length; count < length; count ++){
            char decodeChar = chars [count];
            switch (count % 7){
                case 0: decodeChar = (char) (decodeChar ^ 0xef ^ b); break;
                case 1: decodeChar = (char) (decodeChar ^ 0x5f ^ b); break;
                case 2: decodeChar = (char) (decodeChar ^ 0x30 ^ b); break;
                case 3: decodeChar = (char) (decodeChar ^ 0x0b ^ b); break;                    
                case 4: decodeChar = (char) (decodeChar ^ 0xa5 ^ b); break;
                case 5: decodeChar = (char) (decodeChar ^ 0x78 ^ b); break;
                case 6: decodeChar = (char) (decodeChar ^ 0x1 ^ b); break;
            }
            chars [count] = decodeChar;
        }
        String decode = new String (chars);
        return decode.intern ();
    }
     
    private static char[] toPaddedChars(String chars) {
        char[] ciphered = chars.toCharArray();
        if(ciphered.length < 2)
            ciphered[0] ^= 0x01;
        return ciphered;
    }
}
