/*
 * Names the fonts used on a page /F<n> and writes the font dictionary that maps those names to the
 * fonts. add writes the name into the page content and records each font uid once, and
 * writeDictionary writes the entries in insertion order. Unlike the other page resource lists,
 * each entry's value is written by the font itself and not as a plain reference. The numbering
 * depends on startingNameNumber, which must be set before the first add.
 */
package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.text.OpenTypeFont;
import com.dravomex.dynamicpdf.text.Type1Font;

import java.util.ArrayList;
import java.util.Hashtable;

public class PageFontList
{
	private static final String errorPrefix = decodeString((char)0x44, toXorChars(""));
	private static byte[] namePrefix = new byte[] {(byte)'/',(byte)'F'};
	private static byte[] dictionaryName = new byte[] {};
	
	private ArrayList entries = null;
	/**
	 * Holds the name number already given to each font uid, so a repeated font reuses its name.
	 */
	private Hashtable indexByUid = null;
	private int startingNameNumber = 0;
	
	PageFontList() {
	}
	
	private static String decodeString(char key, char[] xorChars) {
        for (int i = 0,l = xorChars.length; i < l; i++) {
            char ch = xorChars[i];
            switch (i % 7) {
                case 0: ch ^= 146; break;
                case 1: ch ^= 130; break;
                case 2: ch ^= 221; break;
                case 3: ch ^= 254; break;
                case 4: ch ^= 67; break;
                case 5: ch ^= 174; break;
                default: ch ^= 211; break;
            }
            ch ^= key;
            xorChars[i] = ch;
        }
        return new String(xorChars).intern();
    }
	
	private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char)((int)0xd3 ^ (int)chars[0]);
        }
        return chars;
    }

	void writeDictionary(DocumentWriter writer)
	{
		if(this.entries != null)
		{
			writer.writeName(PageFontList.dictionaryName);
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

		// OpenType and Type1 fonts call writer.requireLicense(1) on every add, including repeated
		// ones, before the name is written.
		if (resource instanceof OpenTypeFont || (resource instanceof Type1Font || resource instanceof OpenTypeFont)) 
		{
			writer.requireLicense(1);
		}
		
		writer.write(PageFontList.namePrefix);
		Long uid = new Long(resource.getUid());
		try
		{
			// Duplicate uid: the stored number is written and the list stays the same. With
			// startingNameNumber 2, fonts X, Y, X give /F2, /F3, /F2.
			if(this.indexByUid.containsKey(uid))
			{
				writer.write(((Integer)this.indexByUid.get(uid)).intValue());
				return;
			}
			this.entries.add(resource);

			// The first new font gets startingNameNumber itself, and each later new font gets one
			// more.
			int index = (this.entries.size() - 1) + this.startingNameNumber;
			this.indexByUid.put(uid, new Integer(index));
	
			writer.write(index);
		}
		catch (NullPointerException e) {
			throw new GeneratorException(PageFontList.errorPrefix + e);
		}
	}

	public void drawEntries(DocumentWriter writer)
	{
		try
		{
			int index = this.startingNameNumber;
			// This loop needs an earlier add, because entries is null until then. 70 is ASCII 'F',
			// so keys match the names that add wrote.
			for(int i = 0; i < this.entries.size(); i++)
			{
				Resource res = (Resource)this.entries.get(i);
				writer.writeName((byte)70, index++);
				// resource type 112 is a font
				if (res.getResourceType().getValue() == 112) {
					// Only a resource whose type value is 112 writes its own value through
					// writeFontReference. For any other type the key is written with no value
					// after it.
					Font font = (Font) res;
					font.writeFontReference(writer);
				}
			}
		}catch(NullPointerException e) {
        	throw e;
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
