/*
 * Collects the resources a page refers to and gives each distinct uid a number, then writes a
 * dictionary that maps those numbered names to resource references. add writes the name prefix and
 * the number into the page stream as each resource is used. writeDictionary later emits the stored
 * resources in the order they were first seen. Both read startingNameNumber, so set it before the
 * first add.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Keeps the list of resources used on a page and assigns each one a
 * numbered name.
 */
public class PagePropertiesList {
    private static final String errorPrefix = decodeString(199, toChars(""));

	/// The name prefix used to identify the dictionary entries.
    private static byte[] namePrefix = { (byte)0x2f, (byte)0x4d };

    private static byte[] dictionaryName = {};

    /**
     * Resources in first-seen order; stays null until the first add, which writeDictionary and
     * size treat as empty.
     */
    private ArrayList resources = null;
    /**
     * Maps each uid, boxed as a Long, to its assigned number so that a repeated resource reuses
     * its number.
     */
    private Hashtable indexByUid = null;
    private int startingNameNumber = 0;

    PagePropertiesList(){
    }

    void writeDictionary(DocumentWriter w){
        if(resources != null){
            w.writeName(dictionaryName);
            
            w.writeDictionaryOpen();

            drawEntries(w);

            w.writeDictionaryClose();
        }
    }

    /**
     * Adds a <Resource> to the resource list and write a name reference. 
     */
    public void add(Resource resource, PageWriter pw){
        if(resources == null){
            resources = new ArrayList();
            indexByUid = new Hashtable();
        }

        // Write out the name prefix.
        pw.write(namePrefix);

        // Obtain resource key.
        Long key = new Long(resource.getUid());

        try{
            if(indexByUid.containsKey(key)){
                // Duplicate uid: the existing number is written again and the list is left
                // unchanged.
                pw.write(((Integer)indexByUid.get(key)).intValue());
            }else{
                resources.add(resource);
                // With a starting number of 5, the first new resource gets 5 and the third gets 7.
                int index = resources.size() - 1 + this.startingNameNumber;
                indexByUid.put(key, new Integer(index));
                pw.write(index);
            }
        }catch(NullPointerException e){
            // A NullPointerException in the lookup or write is rethrown as a GeneratorException.
            throw new GeneratorException(errorPrefix + e);
        }
    }

    public void drawEntries(DocumentWriter w){
        int nameNumber = startingNameNumber;
	    
        // Precondition: add has run at least once, because resources is used here without a null
        // check.
        for(int i = 0; i < resources.size(); i++){
            Resource resource = (Resource)resources.get(i);
            // List position i gets startingNameNumber + i, which is the same number add wrote for
            // that resource.
            w.writeName((byte)0x4d, nameNumber++);
            w.writeReference(resource);
        }
    }

    /**
     * Sets the number the entry names start from.
     */
    public void setStartingNameNumber(int startNum){
        // Changing this after add has run makes the dictionary names differ from the numbers
        // already written.
        startingNameNumber = startNum;
    }

    public int size(){
        return (resources == null? 0 : resources.size());
    }
    private static String decodeString(int shift, char[] obfChars){
        int i = 0;
        int len = obfChars.length;
        while(i < len){
            char shift2;
            switch(i % 7){
                case 0: shift2 = 156; break;
                case 1: shift2 = 54; break;
                case 2: shift2 = 106; break;
                case 3: shift2 = 146; break;
                case 4: shift2 = 163; break;
                case 5: shift2 = 102; break;
                default: shift2 = 149;
            }
            // Each char is XORed with shift combined with a key that repeats every seven
            // positions.
            obfChars[i] = (char)(obfChars[i] ^ (shift ^ shift2));
            i++;
        }
        return new String(obfChars).intern();
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // For case where str.length < 2;
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 149);
        }
        return chars;
    }
}
