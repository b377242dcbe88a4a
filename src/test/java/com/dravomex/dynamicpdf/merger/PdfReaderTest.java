/*
 * Builds small PDF files as text and reads them back through the merger's parser. parse reads one
 * direct object, addObjects and addXref write numbered objects and a classic cross-reference table
 * with trailer, startxref and %%EOF, and stream wraps a dictionary and data into a stream body.
 * The tests cover dictionary keys compared by hash, incremental updates chained by /Prev, an
 * indirect stream length, an inherited page attribute given by reference, object streams indexed
 * by a predicted xref stream, and ToUnicode and PDFDocEncoding text decoding.
 */
package com.dravomex.dynamicpdf.merger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public class PdfReaderTest {

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	private static MergedContent parse(String text) {
		return new ObjectResolver(null).readObject(bytes(text), 0, new SecurityHandler2(null, 0, 0));
	}

	private static byte[] deflate(byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(out);
		deflater.write(data);
		deflater.close();
		return out.toByteArray();
	}

	// Appends "n 0 obj ... endobj" for each body (null skips a number) and returns the offsets.
	private static int[] addObjects(ByteArrayOutputStream out, int first, Object[] bodies) throws Exception {
		int[] offsets = new int[bodies.length];
		for (int i = 0; i < bodies.length; i++) {
			// A skipped body still takes its object number and leaves offset 0 in the returned
			// table.
			if (bodies[i] == null)
				continue;
			offsets[i] = out.size();
			out.write(bytes((first + i) + " 0 obj\n"));
			out.write(bodies[i] instanceof byte[] ? (byte[]) bodies[i] : bytes((String) bodies[i]));
			out.write(bytes("\nendobj\n"));
		}
		return offsets;
	}

	private static int addXref(ByteArrayOutputStream out, int first, int[] offsets, String trailer) throws Exception {
		int start = out.size();
		out.write(bytes("xref\n" + first + " " + offsets.length + "\n"));
		// Each entry is exactly 20 bytes: a 10-digit offset, a space, a 5-digit generation, a
		// space, n, then CR LF.
		for (int i = 0; i < offsets.length; i++)
			out.write(bytes(String.format("%010d 00000 n\r\n", offsets[i])));
		out.write(bytes("trailer\n" + trailer + "\nstartxref\n" + start + "\n%%EOF\n"));
		return start;
	}

	private static byte[] stream(String dictionary, byte[] data) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream keyword ends with CR LF, and a newline separates the data from endstream.
		out.write(bytes(dictionary + "stream\r\n"));
		out.write(data);
		out.write(bytes("\nendstream"));
		return out.toByteArray();
	}

	@Test
	public void readsDirectObjectsWithTheKeyHashesTheMergerSwitchesOn() {
		// The input mixes a comment ended by CR LF, reals written as -0.5 and .25, a reference and
		// a name with an escaped space; the first two hashes checked are those of the keys Filter
		// and Length.
		PdfDictionary dictionary = (PdfDictionary) parse(
				"<</Filter/FlateDecode /Length 12%comment\r\n/Decode [1 -0.5 .25 true false null 3 0 R]/A#20B<<>>>>");
		DictionaryEntry entry = dictionary.getFirstEntry();
		assertEquals(111594775, entry.getKey().getHash());
		assertEquals("FlateDecode", ((PdfName) entry.getValue()).getName());
		entry = entry.getNext();
		assertEquals(211216860, entry.getKey().getHash());
		assertEquals(12, ((PdfNumber) entry.getValue()).getValue());
		PdfArray array = (PdfArray) entry.getNext().getValue();
		assertEquals(7, array.size());
		assertEquals(-0.5f, ((PdfNumber) array.get(1)).getFloatValue(), 0);
		assertEquals(0.25f, ((PdfNumber) array.get(2)).getFloatValue(), 0);
		assertTrue(((PdfBoolean) array.get(3)).getValue());
		assertFalse(((PdfBoolean) array.get(4)).getValue());
		assertTrue(array.get(5) instanceof PdfNull);
		assertEquals(3, ((ReferenceObject) array.get(6)).getObjectNumber());
		entry = entry.getNext().getNext();
		assertEquals("A B", entry.getKey().getName());
		assertNull(((PdfDictionary) entry.getValue()).getFirstEntry());
		assertNull(entry.getNext());
		// Each must raise MergerException: a number where a key should be, a stray closing
		// parenthesis, and an array that never closes.
		for (String bad : new String[] { "<< 5 /x >>", ")", "[1 2" }) {
			try {
				parse(bad);
				fail(bad);
			} catch (MergerException expected) {
			}
		}
	}

	@Test
	public void readsPagesAndStreamsThroughUpdatedXrefTables() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes("%PDF-1.4\n"));
		byte[] old = deflate(bytes("old content"));
		// Object 6 holds the length of object 5's compressed data, so the reader must resolve an
		// indirect /Length.
		int[] offsets = addObjects(out, 1, new Object[] { "<</Type/Catalog/Pages 2 0 R>>",
				"<</Type/Pages/Kids[3 0 R 4 0 R]/Count 2>>", "<</Type/Page/Parent 2 0 R>>",
				"<</Type/Page/Parent 2 0 R/Contents 5 0 R>>",
				stream("<</Length 6 0 R/Filter/FlateDecode>>", old), "" + old.length });
		int first = addXref(out, 1, offsets, "<</Size 7/Root 1 0 R>>");
		// The update replaces object 5 with an uncompressed stream and its trailer points back at
		// the first table through /Prev; getData returning new shows that the newer entry wins.
		int[] update = addObjects(out, 5, new Object[] { stream("<</Length 3>>", bytes("new")) });
		addXref(out, 5, update, "<</Size 7/Root 1 0 R/Prev " + first + ">>");

		ObjectSource reader = new PdfDocument(out.toByteArray()).getReader();
		// Page numbers follow the order of Kids; the catalog is no page, so getPage gives null.
		assertEquals(1, reader.getIndirectObject(3).getPage().getPageNumber());
		assertEquals(2, reader.getIndirectObject(4).getPage().getPageNumber());
		assertNull(reader.getIndirectObject(1).getPage());
		assertArrayEquals(bytes("new"), ((MergedImageStream) reader.getIndirectObject(5).getTarget()).getData());
		try {
			// A file without an xref table or startxref is refused.
			new PdfDocument(bytes("%PDF-1.4\n1 0 obj\n<<>>\nendobj\n"));
			fail();
		} catch (MergerException expected) {
		}
	}

	@Test
	public void drawsAPageWhoseInheritedRotateIsAReference() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes("%PDF-1.4\n"));
		// The Pages node gives /Rotate as a reference to object 4, which holds 90, and the page
		// inherits it.
		int[] offsets = addObjects(out, 1, new Object[] { "<</Type/Catalog/Pages 2 0 R>>",
				"<</Type/Pages/Kids[3 0 R]/Count 1/Rotate 4 0 R>>", "<</Type/Page/Parent 2 0 R>>", "90" });
		addXref(out, 1, offsets, "<</Size 5/Root 1 0 R>>");

		ByteArrayOutputStream written = new ByteArrayOutputStream();
		DocumentWriter writer = new DocumentWriter(written, null);
		new PdfDocument(out.toByteArray()).getReader().getIndirectObject(3).getPage().draw(writer);
		writer.flush();
		// The page drawn through the new writer becomes object 1 and keeps only /Type.
		assertEquals("1 0 obj\n<</Type/Page>>\nendobj\n", new String(written.toByteArray(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void readsObjectStreamsThroughAPredictedXrefStream() throws Exception {
		// The header pairs give object 1 at offset 0 and object 2 at offset 30 of the data after
		// /First; 1 0 2 30 with its trailing space is 9 bytes, and the catalog text is 29 bytes
		// plus a space.
		String objects = "1 0 2 30 <</Type/Catalog/Pages 2 0 R>> <</Type/Pages/Kids[]/Count 0>>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(bytes("%PDF-1.5\n"));
		byte[] packed = deflate(bytes(objects));
		int[] offsets = addObjects(out, 3, new Object[] {
				stream("<</Type/ObjStm/N 2/First 9/Filter/FlateDecode/Length " + packed.length + ">>", packed) });
		int xrefOffset = out.size();
		// rows of W [1 2 1]: free 0, objects 1 and 2 in stream 3, object 3 at its offset, object 4 here
		int[][] rows = { { 0, 0, 0, 0 }, { 2, 0, 3, 0 }, { 2, 0, 3, 1 },
				{ 1, offsets[0] >> 8, offsets[0] & 0xFF, 0 }, { 1, xrefOffset >> 8, xrefOffset & 0xFF, 0 } };
		ByteArrayOutputStream predicted = new ByteArrayOutputStream();
		// Rows follow W [1 2 1], splitting offsets into high and low bytes. Predictor 12 is PNG
		// Up: each row starts with filter 2 and stores its difference from the row above, the
		// first row against zeros. write keeps the low 8 bits, so negative differences wrap and
		// adding bytes back undoes them.
		for (int r = 0; r < rows.length; r++) {
			predicted.write(2);
			for (int i = 0; i < 4; i++)
				predicted.write(rows[r][i] - (r == 0 ? 0 : rows[r - 1][i]));
		}
		byte[] xref = deflate(predicted.toByteArray());
		addObjects(out, 4, new Object[] { stream("<</Type/XRef/Size 5/W[1 2 1]/Root 1 0 R/Filter/FlateDecode"
				+ "/DecodeParms<</Predictor 12/Columns 4>>/Length " + xref.length + ">>", xref) });
		// startxref points at object 4, the xref stream, whose last row gives its own offset.
		out.write(bytes("startxref\n" + xrefOffset + "\n%%EOF\n"));

		ObjectSource reader = new PdfDocument(out.toByteArray()).getReader();
		PdfDictionary pages = (PdfDictionary) reader.getIndirectObject(2).getTarget();
		// The third key of the Pages dictionary is Count, and get looks it up by the same hash,
		// finding 0.
		assertEquals(62872500, pages.getFirstEntry().getNext().getNext().getKey().getHash());
		assertEquals(0, ((PdfNumber) pages.get(62872500)).getValue());
		// Object 1 is read out of the object stream through its type 2 row rather than from a file
		// offset.
		assertEquals("Catalog", ((PdfName) ((PdfDictionary) reader.getIndirectObject(1).getTarget()).get(5479461)).getName());
	}

	@Test
	public void decodesTextThroughToUnicodeMapsAndPdfDocEncoding() {
		// bfchar maps code 1 to A and code 2 to ff; the first bfrange maps 0x10 to 0x12 onto a, b,
		// c, and the second maps 0x20 and 0x21 onto X and Y through an array.
		ContentStream map = new ContentStream(bytes("1 begincodespacerange <0000> <FFFF> endcodespacerange\n"
				+ "2 beginbfchar <0001> <0041> <0002> <00660066> endbfchar\n"
				+ "2 beginbfrange <0010> <0012> <0061> <0020> <0021> [<0058> <0059>] endbfrange"));
		// The octal escapes give the two-byte codes 0x0001, 0x0002, 0x0011, 0x0021 and 0x0005,
		// decoded as A, ff, b, Y and, with no mapping, a space.
		TextRun run = new TextRun("F1", 12, "\0\1\0\2\0\21\0\41\0\5", false, true, 0, false, Float.MIN_VALUE, null, null);
		assertEquals("AffbY ", map.decodeText(run, null));
		// PDFDocEncoding differs from Latin-1 here: 0x80 is a bullet, 0xA0 the euro sign and 0x18
		// a breve.
		assertEquals("a\u2022\u20AC\u02D8", ByteDecoder.decode(new byte[] { 'a', (byte) 0x80, (byte) 0xA0, 0x18 }));
	}
}
