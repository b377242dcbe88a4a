package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * Keeps the list of XObject resources used on a page and assigns each one
 * a numbered name.
 */
public class PageXObjectList {
    private static final String errorPrefix = decodeString(37, toChars(""));

	/// The name prefix used to identify the dictionary entries.
    private static byte[] namePrefix = { (byte)0x2f, (byte)0x58 };

    private static byte[] dictionaryName = {};

    private ArrayList resources = null;
    private Hashtable indexByUid = null;
    private int startingNameNumber = 0;

    int registerResource(Resource resource){
        if(resources == null){
            resources = new ArrayList();
            indexByUid = new Hashtable();
        }

        // Obtain resource key.
        Long key = new Long(resource.getUid());
	    
        try{
            if(indexByUid.containsKey(key)){
				return ((Integer)indexByUid.get(key)).intValue();
            }
            resources.add(resource);
            int index = resources.size() - 1 + startingNameNumber;
            indexByUid.put(key, new Integer(index));
            return index;
        }catch(NullPointerException e){
            throw new GeneratorException(errorPrefix + e);
        }
    }
	
    /**
     * Adds a <Resource> to the resource list and write a name reference. 
     */
    public void add(Resource resource, OperatorWriter ow){
        if(resources == null){
            resources = new ArrayList();
            indexByUid = new Hashtable();
        }

        // Write out the name prefix.
        ow.write(namePrefix);

        // Obtain resource key.
        Long key = new Long(resource.getUid());

        try{
            if(indexByUid.containsKey(key)){
                ow.write(((Integer)indexByUid.get(key)).intValue());
            }else{
                resources.add(resource);
                int index = resources.size() - 1 + startingNameNumber;
                indexByUid.put(key, new Integer(index));
                ow.write(index);
            }
        }catch(NullPointerException e){
            throw new GeneratorException(errorPrefix + e);
        }
    }

    public void draw(DocumentWriter w){
        if(resources != null){
            w.writeName(dictionaryName);
            w.writeDictionaryOpen();
            drawEntries(w);
            w.writeDictionaryClose();
        }
    }

	public void drawEntries(DocumentWriter w){
        int nameNumber = startingNameNumber;
	    
        for(int i = 0; i < resources.size(); i++){
            Resource resource = (Resource)resources.get(i);
            w.writeName((byte)0x58, nameNumber++);
            w.writeReference(resource);
        }
    }

    /**
     * Sets the number the entry names start from.
     *
     * @param startNum the first name number
     */
    public void setStartingNameNumber(int startNum){
        this.startingNameNumber = startNum;
    }

    /**
     * Returns the number of list entries.
     *
     * @return int
     */
    public int size(){
        return (resources == null? 0 : resources.size());
    }
    private static String decodeString(int shift, char[] obfChars){
        int i = 0;
        int len = obfChars.length;
        while(i < len){
            char shift2;
            switch(i % 7){
                case 0: shift2 = 67; break;
                case 1: shift2 = 243; break;
                case 2: shift2 = 99; break;
                case 3: shift2 = 76; break;
                case 4: shift2 = 24; break;
                case 5: shift2 = 155; break;
                default: shift2 = 100;
            }
            obfChars[i] = (char)(obfChars[i] ^ (shift ^ shift2));
            i++;
        }
        return new String(obfChars).intern();
    }

    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        // For case where str.length < 2;
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 100);
        }
        return chars;
    }
}
