/*
 * Builds an object-number index for a source PDF and reads its indirect objects on demand. The
 * constructor finds the last "startxref" keyword and follows the chain of cross-reference tables
 * and streams through their Prev and XRefStm entries. The section that startxref points to becomes
 * the trailer. Every section adds entries to xref, but the first entry read for a number is kept.
 * load turns an entry into a parsed object, either from a file offset or from inside an object
 * stream. IndirectObject instances are cached per number, so all references to one number share
 * one.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.Hashtable;

/**
 * Reads the cross-reference data of a source PDF and finds its indirect objects.
 */
public class ObjectSource {
	private PdfDocument document;
	private byte[] data;
	private ObjectResolver resolver;
	private PdfDictionary trailer;
	// object number -> {type, offset or object stream number, generation or index}
	private Hashtable xref = new Hashtable();
	private Hashtable indirectObjects = new Hashtable();

	ObjectSource(PdfDocument document, byte[] data) {
		this.document = document;
		this.data = data;
		this.resolver = new ObjectResolver(this);
		// The keyword is 9 bytes long, so scanning backwards from length - 9 finds its last
		// occurrence; a file shorter than 9 bytes starts negative and fails below.
		int start = data.length - 9;
		while (start >= 0 && !ObjectResolver.startsWith(data, start, "startxref"))
			start--;
		if (start < 0)
			throw new MergerException("The PDF has no cross-reference offset.");
		int offset = ObjectResolver.parseInt(data, ObjectResolver.skip(data, start + 9));
		Hashtable visited = new Hashtable();
		// The visited table ends the walk when a Prev chain loops back, for example 5000 -> 1200
		// -> 5000; a missing Prev or an out-of-range offset also ends it.
		while (offset >= 0 && offset < data.length && visited.put(new Integer(offset), this) == null) {
			PdfDictionary section = readSection(offset);
			if (trailer == null)
				trailer = section;
			MergedContent hybrid = section.get(407524542); // XRefStm
			if (hybrid instanceof PdfNumber)
				readSection(((PdfNumber) hybrid).getValue());
			MergedContent prev = section.get(4401526); // Prev
			offset = prev instanceof PdfNumber ? ((PdfNumber) prev).getValue() : -1;
		}
	}

	// Reads one cross-reference table with its trailer, or one cross-reference stream.
	private PdfDictionary readSection(int offset) {
		int p = ObjectResolver.skip(data, offset);
		// A handler with no document, so cross-reference data is read without decryption.
		SecurityHandler2 plain = new SecurityHandler2(null, 0, 0);
		// Anything other than the "xref" keyword must be a cross-reference stream object.
		if (!ObjectResolver.startsWith(data, p, "xref")) {
			MergedContent stream = resolver.readIndirectObject(data, p, plain);
			if (!(stream instanceof MergedImageStream))
				throw new MergerException("Invalid cross-reference data at offset " + offset + ".");
			readStreamEntries((MergedImageStream) stream);
			return (PdfDictionary) stream;
		}
		p = ObjectResolver.skip(data, p + 4);
		// Each subsection header gives the first object number and an entry count, and subsections
		// repeat until the trailer keyword.
		while (!ObjectResolver.startsWith(data, p, "trailer")) {
			int first = ObjectResolver.parseInt(data, p);
			p = ObjectResolver.skip(data, ObjectResolver.tokenEnd(data, p));
			int count = ObjectResolver.parseInt(data, p);
			p = ObjectResolver.skip(data, ObjectResolver.tokenEnd(data, p));
			for (int i = 0; i < count; i++) {
				int entryOffset = ObjectResolver.parseInt(data, p);
				p = ObjectResolver.skip(data, ObjectResolver.tokenEnd(data, p));
				int generation = ObjectResolver.parseInt(data, p);
				p = ObjectResolver.skip(data, ObjectResolver.tokenEnd(data, p));
				// An 'n' marks an entry in use (type 1, file offset, generation); any other marker
				// is stored as a free entry (type 0).
				if (data[p] == 'n')
					addEntry(first + i, 1, entryOffset, generation);
				else
					addEntry(first + i, 0, 0, 0);
				p = ObjectResolver.skip(data, p + 1);
			}
		}
		// Skips the 7 bytes of "trailer" to parse the dictionary after it.
		return (PdfDictionary) resolver.readObject(data, p + 7, plain);
	}

	private void readStreamEntries(MergedImageStream stream) {
		PdfArray w = (PdfArray) stream.get(23); // W
		MergedContent index = stream.get(163203448); // Index
		// Widths missing from W stay 0, so that field reads as 0.
		int[] widths = new int[3];
		for (int i = 0; i < 3 && i < w.size(); i++)
			widths[i] = ((PdfNumber) w.get(i)).getValue();
		// Index holds pairs of first number and count; without it, one range covers 0 to Size.
		int[] ranges = index instanceof PdfArray ? new int[((PdfArray) index).size()]
				: new int[] { 0, ((PdfNumber) stream.get(5152421)).getValue() }; // Size
		for (int i = 0; index instanceof PdfArray && i < ranges.length; i++)
			ranges[i] = ((PdfNumber) ((PdfArray) index).get(i)).getValue();
		byte[] entries = stream.getData();
		int p = 0;
		for (int r = 0; r + 1 < ranges.length; r += 2) {
			// Stops early once the remaining bytes cannot hold a whole entry.
			for (int i = 0; i < ranges[r + 1] && p + widths[0] + widths[1] + widths[2] <= entries.length; i++) {
				int[] fields = new int[3];
				for (int f = 0; f < 3; f++) {
					for (int k = 0; k < widths[f]; k++)
						fields[f] = fields[f] << 8 | (entries[p++] & 0xFF);
				}
				// A zero-width type field means every entry has type 1.
				addEntry(ranges[r] + i, widths[0] == 0 ? 1 : fields[0], fields[1], fields[2]);
			}
		}
	}

	// Sections are read newest first, so an entry already present is kept.
	private void addEntry(int objectNumber, int type, int location, int detail) {
		Integer key = new Integer(objectNumber);
		if (!xref.containsKey(key))
			xref.put(key, new int[] { type, location, detail });
	}

	PdfDictionary getTrailer() {
		return trailer;
	}

	public ObjectResolver getResolver() {
		return resolver;
	}

	public PdfDocument getDocument() {
		return document;
	}

	public IndirectObject getIndirectObject(ReferenceObject reference) {
		return getIndirectObject(reference.getObjectNumber());
	}

	/**
	 * Creating and caching on first request keeps one IndirectObject per number; it does not check
	 * whether xref has the number.
	 */
	IndirectObject getIndirectObject(int objectNumber) {
		Integer key = new Integer(objectNumber);
		IndirectObject result = (IndirectObject) indirectObjects.get(key);
		if (result == null) {
			result = new IndirectObject(this, objectNumber);
			indirectObjects.put(key, result);
		}
		return result;
	}

	// Reads an indirect object from its place in the file or in an object stream.
	MergedContent load(int objectNumber) {
		int[] entry = (int[]) xref.get(new Integer(objectNumber));
		// Unknown and free objects give null.
		if (entry == null || entry[0] == 0)
			return null;
		if (entry[0] == 1)
			return resolver.readIndirectObject(data, entry[1], new SecurityHandler2(document, objectNumber, entry[2]));
		// For type 2, location is the number of the object stream, which is loaded through this
		// same cache and can recurse into load.
		MergedContent container = getIndirectObject(entry[1]).getTarget();
		if (!(container instanceof MergedImageStream))
			throw new MergerException("Object stream " + entry[1] + " not found.");
		MergedImageStream objectStream = (MergedImageStream) container;
		byte[] objects = objectStream.getData();
		// N is the number of number/offset pairs at the start of the decoded data, and First is
		// where the object bodies begin.
		int count = ((PdfNumber) objectStream.get(14)).getValue(); // N
		int first = ((PdfNumber) objectStream.get(111619316)).getValue(); // First
		int p = 0;
		for (int i = 0; i < count; i++) {
			p = ObjectResolver.skip(objects, p);
			int number = ObjectResolver.parseInt(objects, p);
			p = ObjectResolver.skip(objects, ObjectResolver.tokenEnd(objects, p));
			int offset = ObjectResolver.parseInt(objects, p);
			p = ObjectResolver.tokenEnd(objects, p);
			if (number == objectNumber)
				return resolver.readObject(objects, first + offset, new SecurityHandler2(null, objectNumber, 0));
		}
		// An object number that the stream does not list gives null.
		return null;
	}
}
