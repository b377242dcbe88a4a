/*
 * Gives each color space resource used on a page a short name /C<n> and later writes the
 * dictionary that maps those names to references. add writes the name through a PageWriter and
 * keeps one entry per uid, and writeDictionary writes the entries in first-use order through a
 * DocumentWriter. Call setStartingNameNumber before the first add: stored numbers are fixed when
 * they are assigned, but drawEntries counts from the current value.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageColorSpaceList
{
	private static final String errorPrefix = decodeString((char)0xdb, toXorChars(""));
	private static byte[] namePrefix = new byte[] {(byte)'/',(byte)'C'};
	private static byte[] dictionaryName = new byte[] {};
	
	/**
	 * Null until the first add, so writeDictionary and size can tell that nothing was added.
	 */
	private ArrayList entries = null;
	/**
	 * Maps a resource uid (Long) to the number already written for it (Integer).
	 */
	private Hashtable indexByUid = null;
	private int startingNameNumber = 0;
	
	PageColorSpaceList() {
	}
	
	private static String decodeString(char key, char[] xorChars) {
        for (int i = 0,l = xorChars.length; i < l; i++) {
            char ch = xorChars[i];
            switch (i % 7) {
                case 0: ch ^= 250; break;
                case 1: ch ^= 57; break;
                case 2: ch ^= 9; break;
                case 3: ch ^= 242; break;
                case 4: ch ^= 31; break;
                case 5: ch ^= 189; break;
                default: ch ^= 202; break;
            }
            ch ^= key;
            xorChars[i] = ch;
        }
        return new String(xorChars).intern();
    }
	
	private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)((int)0xca ^ (int)chars[0]);
        }
        return chars;
    }
	
	void writeDictionary(DocumentWriter writer)
	{
		if(this.entries != null)
		{
			writer.writeName(PageColorSpaceList.dictionaryName);
			writer.writeDictionaryOpen();
			this.drawEntries(writer);
			writer.writeDictionaryClose();
		}
	}

	public void add(Resource resource, PageWriter writer)
	{
		if(this.entries == null)
		{
			this.entries = new ArrayList();
			this.indexByUid = new Hashtable();
		}

		writer.write(PageColorSpaceList.namePrefix);
		Long uid = new Long(resource.getUid());
		try 
		{
	
			// For a repeated uid the earlier number is written again and no entry is added. With
			// startingNameNumber 3, adding A writes /C3, adding B writes /C4, and adding A again
			// writes /C3.
			if(this.indexByUid.containsKey(uid))
			{
				writer.write(((Integer)this.indexByUid.get(uid)).intValue());
				return;
			}
			this.entries.add(resource);		
			int index = (this.entries.size() - 1) + this.startingNameNumber;
			this.indexByUid.put(uid, new Integer(index));
	
			writer.write(index);
		}
		catch (NullPointerException e) {
			throw new GeneratorException(PageColorSpaceList.errorPrefix + e);
		}
	}

	public void drawEntries(DocumentWriter writer)
	{
		int index = this.startingNameNumber;
		// Needs at least one earlier add, since entries is null before that. 67 is ASCII 'C', so
		// each key matches a name written by add.
		for(int i = 0; i < this.entries.size(); i++)
		{
			Resource res = (Resource)this.entries.get(i);
			writer.writeName((byte)67, index++);
			writer.writeReference(res);
		}
	}

	public void setStartingNameNumber(int number)
	{
		this.startingNameNumber = number;
	}
	
	public int size()
	{
		return this.entries == null? 0: this.entries.size();
	}
}
