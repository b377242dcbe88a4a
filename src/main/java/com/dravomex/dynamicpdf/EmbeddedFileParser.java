/*
 * Fills embedded-file metadata from a file specification dictionary of a merged PDF. The
 * constructor walks that dictionary once, sets the file name and description on the EmbeddedFile
 * base, and descends into nested dictionaries for compressed content and a modification date. The
 * ObjectResolver passed in is kept so that reference entries met during the walk can be resolved.
 * fileName and getDescription repeat the walk only while metadataLoaded is false. drawReference
 * writes a reference to the source dictionary whenever one is set.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedImageStream;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObjectType;
import com.dravomex.dynamicpdf.merger.PdfStringObject;
import com.dravomex.dynamicpdf.merger.ReferenceObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class EmbeddedFileParser extends EmbeddedFile{
    
    /**
     * Set at the end of loadFileSpec only when a non-null dictionary was walked; with no
     * dictionary it stays false, so each getter call tries again.
     */
    private boolean metadataLoaded = false;
    /**
     * Pattern handed to SimpleDateFormat when loadDictionary parses the modification date.
     */
    private static final String dateFormatPattern = decode2 (0xb2, "");
    private ObjectResolver fileSpec = null;
    private PdfDictionary dictionary;
    
    EmbeddedFileParser(DocumentContext documentContext, PdfDictionary dictionary, ObjectResolver fileSpec) throws ParseException{
        super(documentContext);
        this.dictionary = dictionary;
        this.fileSpec   = fileSpec;
        loadFileSpec(this.fileSpec);
    }
    
    private void loadFileSpec(ObjectResolver fileSpec) throws ParseException{
        // With a flag of zero, each case stops after its own work and every entry is visited. A
        // nonzero flag lets a case fall into the next one and ends the loop after the first entry.
        int flag = Enums.getFlowFlag();
        PdfDictionary dictionary = this.dictionary;
        if (dictionary != null) { 
            DictionaryEntry currentEntry = dictionary.getFirstEntry(); 
            while (currentEntry != null) { 
                switch (currentEntry.getName ().getId()) { 
                    // Entry id 1350 is read as a string and becomes the file name; a null value
                    // leaves the name unchanged.
                    case (int) 1350 :
                        PdfStringObject nameObj = (PdfStringObject)currentEntry.getValue ();
                        if (nameObj == null) {
                            break;
                        }
                        super.setFileName (((PdfStringObject)nameObj).getText ());
                        if (flag == 0) {
                            break;
                        }
                    // Id 326 is scanned by loadDictionary only when its value is a dictionary; any
                    // other type is skipped.
                    case (int) 326 :
                        if (currentEntry.getValue().getType () != PdfObjectType.DICTIONARYOBJECT) {
                            break;
                        }
                        loadDictionary ((PdfDictionary)currentEntry.getValue() ); 
                        if (flag == 0) {
                            break;
                        }
                    // Id 1203427 supplies the description text when its value is non-null.
                    case (int) 1203427 :
                        PdfStringObject strObj = (PdfStringObject)currentEntry.getValue ();
                        if (strObj != null) {
                            super.setDescription (((PdfStringObject)strObj).getText ());  
                        }
                      break;                   
                }
                currentEntry = currentEntry.getNext (); 
                if (flag != 0) {
                    break;
                }
            } 
            metadataLoaded = true;
        }
    } 
    
    private void loadDictionary(PdfDictionary dictionary) throws ParseException{
        int flag = Enums.getFlowFlag();
        // A stream dictionary's data is compressed with deflate2 and stored as the content before
        // its own entries are scanned.
        if (dictionary.isStream ()) {
            super.setContent(deflate2 (((MergedImageStream)dictionary).getData(), 0, ((MergedImageStream)dictionary).getData().length));
        }
        DictionaryEntry currentEntry = dictionary.getFirstEntry(); 
        while (currentEntry != null) { 
            switch (currentEntry.getName ().getId()) { 
                case (int) 230575108:
                    PdfStringObject dateObj = (PdfStringObject)currentEntry.getValue (); 
                    String url = dateObj.getText ();       
                    DateFormat dateFormatter = new SimpleDateFormat (dateFormatPattern);
                    try {
                        // Two chars are dropped from each end before parsing; for a 20-char value,
                        // substring(2, 18) passes the 16 chars at indexes 2 to 17. A parse failure
                        // is printed and not rethrown.
                        super.setModified (dateFormatter.parse (url.substring (2, (url.length () - 2))));
                        break;
                    } catch (ParseException ex) {
                        ex.printStackTrace ();
                        if (flag == 0) {
                            break;
                        }
                    } 
                // Id 6 counts only when the value is a reference; it is resolved through fileSpec
                // and scanned recursively.
                case (int) 6:
                    if (!(currentEntry.getValue() instanceof ReferenceObject)) {
                        break;
                    }
                    loadDictionary ((PdfDictionary)currentEntry.getValue().resolve (fileSpec) );                  
                    if (flag == 0) {
                        break;
                    }
                // Id 277293150 holds an inline dictionary that is scanned by the same method.
                case (int) 277293150:
                    if (currentEntry.getValue() instanceof PdfDictionary) {                    
                        loadDictionary ((PdfDictionary)currentEntry.getValue() ); 
                    }                    
                    break;
            }
            currentEntry = currentEntry.getNext (); 
            if (flag != 0) {
                break;
            }
        } 
    } 
    
    /**
     * Same scheme as the other decoders: XOR with b and a key chosen by position modulo 7, then
     * intern the result.
     */
    private static String decode2(int b, String str){
        char r[] = toPaddedChars(str);
        int i = 0, j = r.length;
        for(; j > i; i++) {
            char c = r[i];
            switch(i % 7) {
            	case 0:  c = (char)(r[i] ^ 59 ^ b); break;
            	case 1:  c = (char)(r[i] ^ 219 ^ b); break;
            	case 2:  c = (char)(r[i] ^ 26 ^ b); break;
            	case 3:  c = (char)(r[i] ^ 168 ^ b); break;
            	case 4:  c = (char)(r[i] ^ 139 ^ b); break;
            	case 5:  c = (char)(r[i] ^ 139 ^ b); break;
            	case 6:  c = (char)(r[i] ^ 29 ^ b); break;
            }
            r[i] = c;
        }
        String deobf0 = new String(r);
        return deobf0.intern();
    }  
    
   private static char[] toPaddedChars(String chars) {
       char[] ciphered = chars.toCharArray();
       if(ciphered.length < 2)
           ciphered[0] ^= 0x1d;
       return ciphered;
    }
    
    @Override
    public void drawReference(DocumentWriter documentwriter) {
        // With a dictionary set, a FileSpecReference to it is written. A nonzero flag returns
        // there, while a zero flag goes on to the base drawing as well. With no dictionary, only
        // the base drawing runs.
        int flag = Enums.getBranchFlag();
        PdfDictionary dictionary = this.dictionary;
        if (dictionary != null) {
            documentwriter.writeReferenceUnique (new FileSpecReference(dictionary));
            if (flag != 0) {
                return;
            }
        }
        super.drawReference(documentwriter);
    }  
    
    @Override
    public String fileName() throws ParseException{
        // Loading happens on first use: a failed or skipped walk is retried here before the base
        // value is read.
        if (!metadataLoaded) {
            loadFileSpec (this.fileSpec);
        }
        return super.fileName();
    }
    
    @Override
    public String getDescription() throws ParseException{
        if (!metadataLoaded) {
            loadFileSpec (this.fileSpec);
        }
        return super.getDescription();
    }
    
  
   private static byte[] deflate2(byte buffer[], int offset, int length) {
        java.util.zip.Deflater compressor = new java.util.zip.Deflater();
        compressor.setInput(buffer, offset, length);
        compressor.finish();
        
        // Output is sized to length * 1.002 + 12; 1000 input bytes give 1014. A single deflate
        // call fills it, so only the bytesWritten bytes are copied into the returned array.
        byte output[] = new byte[(int)(1.002F * length + 12F)];
        int bytesWritten = compressor.deflate(output);
         
        byte returnBuffer[] = new byte[bytesWritten];
        System.arraycopy(output, 0, returnBuffer, 0, bytesWritten);
        return returnBuffer;
    }
    
    
}
