/*
 * Checks the PDF writer's output byte for byte: object headers, names with # escapes, integers and
 * reals, colours cut to three decimals, arrays, references, literal strings with escapes, UTF-16
 * text, and streams written plain and Flate-compressed. written flushes the writer before reading
 * the buffer, so each assertion sees everything written up to that point.
 */
package com.dravomex.dynamicpdf.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import org.junit.Test;

public class DocumentWriterTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final DocumentWriter writer = new DocumentWriter(out, null);

	private String written() {
		writer.flush();
		return new String(out.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	@Test
	public void writesEachObjectKind() {
		// These two bytes make object 1 start at offset 2, which getOffset(1) reports; object 3
		// was never begun, so its offset is -1.
		writer.writeTextRawWithoutEncryption(new byte[] {'%', '\n'}, 0, 2);
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Type".getBytes());
		writer.writeName("A b#");
		writer.writeName((byte) 'F', 12);
		writer.writeNumber(-42);
		writer.writeNumber(2.5f);
		writer.writeNumberColor(1f / 3);
		writer.writeName((byte) 'K');
		writer.writeArrayOpen();
		writer.writeNumber0();
		writer.writeBoolean(true);
		writer.writeNull();
		writer.writeReference(writer.getObjectNumber(2));
		writer.writeArrayClose();
		writer.writeName((byte) 'T');
		writer.writeText("a(b)\\");
		// The euro sign is outside Latin-1, so the text goes out as UTF-16BE after FE FF; its
		// bytes 20 AC show as a space and ¬ when read as ISO-8859-1.
		writer.writeText("\u20ac");
		writer.writeDictionaryClose();
		writer.writeEndObject();
		writer.writeBeginObject();
		assertEquals("%\n1 0 obj\n<</Type/A#20b#23/F12 -42 2.5 0.333/K[0 true null 3 0 R]/T(a\\(b\\)\\\\)(\u00fe\u00ff \u00ac)>>"
				+ "\nendobj\n2 0 obj\n", written());
		assertEquals(2, writer.getOffset(1));
		assertEquals(-1, writer.getOffset(3));
	}

	@Test
	public void wrapsAndCompressesStreams() throws Exception {
		writer.writeDictionaryClose();
		writer.writeStream(new byte[] {'x', 'y'}, 2);
		assertEquals(">>stream\nxy\nendstream", written());
		byte[] data = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa".getBytes();
		int length = writer.writeStreamWithCompression(data, data.length);
		written();
		byte[] all = out.toByteArray();
		Inflater inflater = new Inflater();
		// The compressed data is followed by a newline and endstream, 10 bytes, so it starts
		// length + 10 bytes before the end of the output.
		inflater.setInput(all, all.length - length - 10, length);
		byte[] inflated = new byte[data.length];
		assertEquals(data.length, inflater.inflate(inflated));
		assertArrayEquals(data, inflated);
	}
}
