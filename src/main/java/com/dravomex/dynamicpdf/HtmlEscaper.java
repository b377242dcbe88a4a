package com.dravomex.dynamicpdf;

public class HtmlEscaper{
    
    private static final String [] entities;
    
    static {
        // Split the encoded tables into length-prefixed chunks and decode each one
        String [] decoded = new String [5];
        int index = 0;
        char length = '\u0002';
        int start = -1;
        while (true) {
            start ++;
            int end = length + start;
            decoded [index ++] = decode (0xcb, "".substring (start, end));
            if (end >= 14) {
                break;
            }
            length = "".charAt (end);
            start = end;
        }
        length = '\u0004';
        start = -1;
        while (true) {
            start ++;
            int end = length + start;
            decoded [index ++] = decode (0x69, "".substring (start, end));
            if (end >= 10) {
                break;
            }
            length = "".charAt (end);
            start = end;
        }
        entities = decoded;
    }
    
    public static String escape (String text){        
        StringBuffer enc = new StringBuffer ();
        int [] state = Diagnostics.getState ();
        char c; 
        int len = text.length ();
        for (int i = 0, length = len; i < length; i ++) {
            c = text.charAt (i);
            switch (c) {                
                case '<': enc.append (entities [2]);
                    if (state != null) break;
                case '>': enc.append (entities [3]);
                    if (state != null) break;
                case '"': enc.append (entities [1]);
                    if (state != null) break;
                case '&': enc.append (entities [4]);
                    if (state != null) break;
                default:
                    if (c > 126) {
                       enc.append (entities [0]).append ((int) c).append ("");
                       if (state == null) { enc.append (c); }
                    } else { enc.append (c); }
               }
            if (state == null) {
                break;
            }
        }
        return enc.toString ();
    }
    
    private static String decode (int b, String str){
        char r[] = toPaddedChars (str);
        int i = 0, j = r.length;
        for(; j > i; i++) {
            char c = r[i];
            switch(i % 7) {
            	case 0:  c = (char)(r[i] ^ 250 ^ b); break;
            	case 1:  c = (char)(r[i] ^ 42 ^ b); break;
            	case 2:  c = (char)(r[i] ^ 177 ^ b); break;
            	case 3:  c = (char)(r[i] ^ 7 ^ b); break;
            	case 4:  c = (char)(r[i] ^ 17 ^ b); break;
            	case 5:  c = (char)(r[i] ^ 205 ^ b); break;
            	case 6:  c = (char)(r[i] ^ 150 ^ b); break;
            }
            r[i] = c;
        }
        String deobf0 = new String(r);
        return deobf0.intern();
    }
    
   private static char[] toPaddedChars(String chars) {
       char[] ciphered = chars.toCharArray();
       if(ciphered.length < 2){
           ciphered[0] ^= 0x96;       
       }
       return ciphered;
    }
}
