/*
 * Mutable pair of start and end page indexes, ordered by start. It also answers the queries of a
 * page entry in a merged structure element. Many of those queries return fixed values or delegate
 * to one another, and write, along with drawKid which calls it, throws a GeneratorException whose
 * message is decoded at class load.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

public class PageRange implements Comparable{
    private int start = 0;
    private int end = 0;
    /**
     * Holds -1 until setMarker is called; getMarker and getOrder both return it.
     */
    private int marker = -1;
    private static final String label;
    
    static{
        label = decode(38, "");
    }
    
    /**
     * start and end are stored as given, with no check that start <= end.
     */
    public PageRange(int start, int end){
        this.start = start;
        this.end = end;
    }
    
    public int getStart(){
        return start;
    }
    
    public void setStart(int start){
        this.start = start;
    }
    
    public void write(DocumentWriter writer, int pageNum){
        throw new GeneratorException( label);
    }
    
    public int getEnd(){
        return end;
    }
    
    public void setEnd(int value){
        this.end = value;
    }
    
    /**
     * XORs each char with b and a key chosen by its position modulo 7, then interns the result.
     */
    private static String decode(int b, String str){
        char r[] = toPaddedChars(str);
        int i = 0, j = r.length;
        for(; j > i; i++) {
            char c = r[i];
            switch(i % 7) {
                case 0:  c = (char)(r[i] ^ 56 ^ b); break;
                case 1:  c = (char)(r[i] ^ 66 ^ b); break;
                case 2:  c = (char)(r[i] ^ 143 ^ b); break;
                case 3:  c = (char)(r[i] ^ 220 ^ b); break;
                case 4:  c = (char)(r[i] ^ 220 ^ b); break;
                case 5:  c = (char)(r[i] ^ 205 ^ b); break;
                case 6:  c = (char)(r[i] ^ 17 ^ b); break;
            }
            r[i] = c;
        }
        String deobf0 = new String(r);
        return deobf0.intern();
    }
    
   private static char[] toPaddedChars( String chars ) {
        char[] ciphered = chars.toCharArray();
        if(ciphered.length < 2){
            ciphered[0] ^= 0x11;
        }
        return ciphered;
    }
    
    public void setMarker(int marker){
        this.marker = marker;
    }
    
    /**
     * setVisible, setLevel and setSelected keep no state, so their arguments are discarded.
     */
    public void setVisible(boolean visible){
        
    }
    
    public void setLevel(int level){
        
    }
    
    public boolean isLeaf(){
        return false;
    }
    
    public boolean isHidden(){
        return false;
    }
    
    public int getDepth(){
        return -1;
    }
    
    public boolean isRoot(){
        return false;
    }
    
    public void setSelected(boolean selected){
        
    }
    
    public ReferenceObject getContent(){
        return null;
    }
    
    public boolean isValid(){
        return true;
    }
    
    @Override
    public int compareTo(Object pageNumber) {
        // Only start is compared, so (3,9) against (3,4) gives 0 and (5,6) against (3,9) gives 1.
        // An argument that is not a PageRange throws ClassCastException.
        PageRange cmp= (PageRange)pageNumber;
        return this.start > cmp.start ? 1 : this.start < cmp.start ? -1 : 0;
    }
    
    public int getMarker(){
        return marker;
    }

    // As a page entry of a merged structure element: the page index is the start of the
    // range, the marker orders the entry among the kids and write() draws it as a kid.
    public int getPageIndex(){
        return start;
    }

    public int getOrder(){
        return marker;
    }

    public boolean isDrawable(){
        return false;
    }

    public boolean isResourceReference(){
        return false;
    }

    /**
     * isDetached, isContent and getMarkedReference forward to isHidden, isLeaf and getContent, so
     * they give false, false and null.
     */
    public boolean isDetached(){
        return isHidden();
    }

    public boolean isContent(){
        return isLeaf();
    }

    public ReferenceObject getMarkedReference(){
        return getContent();
    }

    public void drawKid(DocumentWriter writer, int pageIndex){
        // drawKid ignores its own logic and delegates to write, which always throws.
        write(writer, pageIndex);
    }
}
