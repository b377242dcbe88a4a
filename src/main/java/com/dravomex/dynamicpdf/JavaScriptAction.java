/*
 * Document JavaScript read on demand from a dictionary of a merged PDF. While the dictionary field
 * is set, getJavaScript reloads the script through loadJavaScript and drawReference writes a
 * DictionaryReference to that dictionary. setJavaScript clears the dictionary, so later reads
 * return the stored text and drawing falls back to the base class. Two strings decoded at class
 * load supply the exception prefix and the charset name used for streams that begin with a byte
 * order mark.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ByteDecoder;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.MergedContent;
import com.dravomex.dynamicpdf.merger.MergedImageStream;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObjectType;
import com.dravomex.dynamicpdf.merger.PdfStringObject;

import java.io.UnsupportedEncodingException;

/**
 * Document JavaScript that is read on demand from a dictionary of a merged document.
 */
class JavaScriptAction extends DocumentJavaScript{
    
    /**
     * Non-null while the script still comes from the source PDF. setJavaScript clears it, and so
     * does the fallback branch of loadJavaScript.
     */
    private PdfDictionary dictionary;
    private static final String [] messages;
    
    static {
        // Split the encoded table into length-prefixed chunks and decode each one
        String [] decoded = new String [2];
        int index = 0;
        char length = '\u001d';
        int start = -1;
        while (true) {
            start ++;
            int end = length + start;
            decoded [index ++] = decode (0x6b, "".substring (start, end));
            if (end >= 48) {
                break;
            }
            length = "".charAt (end);
            start = end;
        }
        messages = decoded;
    }
    
    /**
     * Creates a new <b>JavaScriptAction</b> object
     */
    JavaScriptAction(DocumentContext context,PdfDictionary dictionary) {  
        super(context);
        this.dictionary = dictionary;
    } 
    
    /**
     * XORs each char with b and a key chosen by its position modulo 7, then interns the resulting
     * string.
     */
    private static String decode(int b, String str){
        char r[] = toPaddedChars(str);
        int i = 0, j = r.length;
        for(; j > i; i++) {
            char c = r[i];
            switch(i % 7) {
            	case 0:  c = (char)(r[i] ^ 74 ^ b); break;
            	case 1:  c = (char)(r[i] ^ 199 ^ b); break;
            	case 2:  c = (char)(r[i] ^ 41 ^ b); break;
            	case 3:  c = (char)(r[i] ^ 205 ^ b); break;
            	case 4:  c = (char)(r[i] ^ 254 ^ b); break;
            	case 5:  c = (char)(r[i] ^ 19 ^ b); break;
            	case 6:  c = (char)(r[i] ^ 81 ^ b); break;
            }
            r[i] = c;
        }
        String deobf0 = new String(r);
        return deobf0.intern();
    }  
    
   private static char[] toPaddedChars(String chars) {
       char[] ciphered = chars.toCharArray();
       if(ciphered.length < 2)
           ciphered[0] ^= 0x51;
       return ciphered;
    }
     
    private void loadJavaScript() {
        // With a flag of zero, every entry is scanned and the last one with id 659 wins. A nonzero
        // flag stops after the first entry.
        int flag = Enums.getFlowFlag();
        PdfDictionary dict = dictionary;    
        DictionaryEntry entry = dict.getFirstEntry();
        MergedContent javaScriptContent = null;
        while (entry != null) {
            switch (entry.getName().getId()) {
                case (int) 659:
                    javaScriptContent = entry.getValue();
                    break;
            } 
            entry = entry.getNext();
            if (flag != 0) {
                break;
            }
        }  
        if (javaScriptContent.getType() == PdfObjectType.STRINGOBJECT) {
            super.setJavaScript (((PdfStringObject)javaScriptContent).getText ());        
            return;
        }
        // A reference is resolved through the resolver of the source document's reader, and that
        // resolver is released right after use.
        if (javaScriptContent.getType()  == PdfObjectType.REFERENCEOBJECT)  {
            ObjectResolver resolver = dictionary.getSource().getDocument().getReader().getResolver (); 
            javaScriptContent = javaScriptContent.resolve (resolver);
            resolver.release();            
        }          
        if (javaScriptContent.getType() == PdfObjectType.STRINGOBJECT) {
            super.setJavaScript (((PdfStringObject)javaScriptContent).getText ());
            return;            
        }
        else if (javaScriptContent instanceof MergedImageStream) {
            byte [] stream = ((MergedImageStream)javaScriptContent).getData();
            // A leading FE FF byte order mark selects the encoded-text path
            if(stream.length>1 && stream[0] == (byte)0xFE && stream[1] == (byte)0xFF) {
                try {                    
                    // Skips the two marker bytes and decodes the rest with the charset named by
                    // messages[1]. An unsupported charset is rethrown as a GeneratorException.
                    super.setJavaScript(new String(stream,2,stream.length-2, messages [1]));
                }
                catch(UnsupportedEncodingException e) {
                    throw new GeneratorException(messages [0] + e); 
                }
            }
            else {
                // Streams without the marker are turned into text by ByteDecoder.
                super.setJavaScript(ByteDecoder.decode(stream));
            }
            return;            
        }
        // Any other value type yields an empty script. Only this branch clears the dictionary, so
        // the string and stream branches are reloaded on every getJavaScript call.
        super.setJavaScript("");
        this.dictionary = null;
    }
    
    @Override
    public void drawReference(DocumentWriter writer) {
        // With a dictionary and a flag of zero, only the DictionaryReference is written. A nonzero
        // flag writes it and then the base reference too.
        int flag = Enums.getFlowFlag();
        if (dictionary != null) {
            writer.writeReferenceUnique (new DictionaryReference (dictionary));
            if (flag == 0) {
                return;
            }
        }
        super.drawReference(writer);
    }
    
    /**
     * Returns the Contents of the DocumentJavaScript for this Action
     *@return String Contents of the document JavaScript for this action
     */
    @Override
    public String getJavaScript() {
        // While a dictionary is held, the script is reloaded before the stored value is returned.
        if (dictionary != null) { 
            loadJavaScript();
        }          
        return super.getJavaScript();        
    }

    @Override
    public void setJavaScript(String javaScript) {
        // Clearing the dictionary makes this text final: getJavaScript no longer reloads, and
        // drawReference uses the base class.
        super.setJavaScript(javaScript);
        this.dictionary = null;
    }
}
