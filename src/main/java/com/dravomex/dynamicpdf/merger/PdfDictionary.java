package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * A dictionary object read from a source PDF.
 */
public class PdfDictionary extends DirectObject {
	private DictionaryEntry firstEntry;
	private ObjectSource source;

	PdfDictionary(byte[] data, int offset, DictionaryEntry firstEntry, int end, ObjectSource source) {
		super(data, offset, end);
		this.firstEntry = firstEntry;
		this.source = source;
	}

	public DictionaryEntry getFirstEntry() {
		return firstEntry;
	}

	public DictionaryEntry getEntries() {
		return firstEntry;
	}

	// Returns the value of the entry with the given key hash, or null.
	MergedContent get(int keyHash) {
		for (DictionaryEntry e = firstEntry; e != null; e = e.getNext()) {
			if (e.getKey().getHash() == keyHash)
				return e.getValue();
		}
		return null;
	}

	public ObjectSource getSource() {
		return source;
	}

	public boolean isStream() {
		return false;
	}

	public void drawEntries(DocumentWriter writer) {
		for (DictionaryEntry e = firstEntry; e != null; e = e.getNext())
			e.draw(writer);
	}

	@Override
	public PdfObjectType getType() {
		return PdfObjectType.DICTIONARYOBJECT;
	}

	@Override
	public void draw(DocumentWriter writer) {
		if (!isWritable())
			return;
		writer.writeDictionaryOpen();
		drawEntries(writer);
		writer.writeDictionaryClose();
	}

	// Resource names such as /F3 or /Im12 end in a number; returns the highest of
	// these numbers and the given one, so that added resources get new names.
	public int updateSequence(int sequence) {
		for (DictionaryEntry e = firstEntry; e != null; e = e.getNext()) {
			String name = e.getKey().getName();
			int i = name.length();
			while (i > 0 && Character.isDigit(name.charAt(i - 1)))
				i--;
			if (i < name.length() && name.length() - i < 10)
				sequence = Math.max(sequence, Integer.parseInt(name.substring(i)));
		}
		return sequence;
	}
}
