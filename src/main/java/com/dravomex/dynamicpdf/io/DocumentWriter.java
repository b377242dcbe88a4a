package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.Security;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

/**
 * Writes the objects of a PDF document to an output stream.
 */
public class DocumentWriter {
	private static String[] stateFlags;
	private static String[] controlFlags;
	private static final byte[] objStart = {' ', '0', ' ', 'o', 'b', 'j', '\n'};
	private static final byte[] objEnd = {'\n', 'e', 'n', 'd', 'o', 'b', 'j', '\n'};
	private static final byte[] refEnd = {' ', '0', ' ', 'R'};

	protected OutputStream outputStream;
	protected byte[] buffer = new byte[8192];
	protected int position;
	protected int bytesWritten;
	protected boolean separatorNeeded;
	protected int objectNumber;
	protected Encrypter encrypter;
	protected byte[] streamStart = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
	protected byte[] streamEnd = {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
	private Document document;
	private DocumentResourceList resources;
	private int nextObjectNumber = 1;
	private int[] offsets = new int[64];
	private int[] pageObjects = new int[0];

	public DocumentWriter(OutputStream stream, Document document) {
		this.outputStream = stream;
		this.document = document;
	}

	/**
	 * Gets a writer for the document: one that encrypts strings and streams when the document's security asks for it.
	 */
	public static DocumentWriter create(OutputStream stream, Document document) {
		Security security = document.getSecurity();
		if (security != null && security.isEncryptionEnabled()) {
			return new EncryptingWriter(stream, document, security.getEncryptionMode());
		}
		return new DocumentWriter(stream, document);
	}

	public static String[] getStateFlags() {
		return stateFlags;
	}

	public static void setStateFlags(String[] flags) {
		stateFlags = flags;
	}

	public static String[] getControlFlags() {
		return controlFlags;
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * Gets the list that numbers the resources the document refers to.
	 */
	public DocumentResourceList getResources() {
		return resources;
	}

	/**
	 * Sets the list that numbers the resources and the object numbers of the pages (index 0 = page 1).
	 */
	public void setResources(DocumentResourceList resources, int[] pageObjects) {
		this.resources = resources;
		this.pageObjects = pageObjects;
	}

	/**
	 * Whether embedded files tell their relation to the document (AFRelationship, PDF/A-3 on PDF 1.7).
	 */
	public boolean isRelationshipEnabled() {
		return document.getPdfVersion().getValue() >= 17;
	}

	public void setEncrypter(Encrypter encrypter) {
		this.encrypter = encrypter;
	}

	public int getPosition() {
		return bytesWritten + position;
	}

	/**
	 * Gets the byte offset at which the given object begins, or -1 if it was not written.
	 */
	public int getOffset(int objectNumber) {
		return objectNumber < offsets.length && offsets[objectNumber] > 0 ? offsets[objectNumber] : -1;
	}

	/**
	 * Gets the number of the next object to be written.
	 */
	public int getNextObjectNumber() {
		return nextObjectNumber;
	}

	/**
	 * Gets the object number of a page, counted from 1.
	 */
	public int getPageObject(int pageNumber) {
		return pageNumber > 0 && pageNumber <= pageObjects.length ? pageObjects[pageNumber - 1] : -1;
	}

	/**
	 * Gets the number of the object <code>offset</code> places after the current one.
	 */
	public int getObjectNumber(int offset) {
		return objectNumber + offset;
	}

	/**
	 * Gets the object number given to a resource, or -1 if it has none.
	 */
	public int getObjectNumber(Resource resource) {
		Object number = resources == null ? null : resources.getUidMap().get(new Long(resource.getUid()));
		return number == null ? -1 : ((Integer) number).intValue();
	}

	protected void ensureCapacity(int length) {
		if (position + length > buffer.length) {
			flushBuffer();
			if (length > buffer.length) {
				buffer = new byte[length];
			}
		}
	}

	protected void flushBuffer() {
		try {
			outputStream.write(buffer, 0, position);
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
		bytesWritten += position;
		position = 0;
	}

	/**
	 * Writes what is still buffered to the output stream.
	 */
	public void flush() {
		flushBuffer();
		try {
			outputStream.flush();
		} catch (IOException e) {
			throw new GeneratorException(e.toString());
		}
	}

	protected void writeRaw(byte[] bytes, int offset, int length) {
		ensureCapacity(length);
		System.arraycopy(bytes, offset, buffer, position, length);
		position += length;
	}

	protected void writeSeparator() {
		if (separatorNeeded) {
			ensureCapacity(1);
			buffer[position++] = ' ';
		}
		separatorNeeded = true;
	}

	private void writeDigits(int value) {
		ensureCapacity(11);
		if (value < 0) {
			buffer[position++] = '-';
			value = -value;
		}
		int start = position;
		do {
			buffer[position++] = (byte) ('0' + value % 10);
			value /= 10;
		} while (value > 0);
		for (int i = start, j = position - 1; i < j; i++, j--) {
			byte b = buffer[i];
			buffer[i] = buffer[j];
			buffer[j] = b;
		}
	}

	protected void writeEscapedByte(byte b) {
		ensureCapacity(2);
		if (b == '(' || b == ')' || b == '\\') {
			buffer[position++] = '\\';
		} else if (b == '\r') {
			buffer[position++] = '\\';
			b = 'r';
		}
		buffer[position++] = b;
	}

	/**
	 * Gets the single byte a character is written as, or 0 if it needs two bytes.
	 */
	protected static byte toSingleByte(char c) {
		return c > 0 && c < 256 ? (byte) c : 0;
	}

	public void writeName(byte[] name) {
		ensureCapacity(name.length + 1);
		buffer[position++] = '/';
		System.arraycopy(name, 0, buffer, position, name.length);
		position += name.length;
		separatorNeeded = true;
	}

	public void writeName(byte name) {
		ensureCapacity(2);
		buffer[position++] = '/';
		buffer[position++] = name;
		separatorNeeded = true;
	}

	public void writeName(byte prefix, int number) {
		writeName(prefix);
		writeDigits(number);
	}

	public void writeName(String name) {
		ensureCapacity(name.length() * 3 + 1);
		buffer[position++] = '/';
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c > 32 && c < 127 && "()<>[]{}/%#".indexOf(c) < 0) {
				buffer[position++] = (byte) c;
			} else {
				buffer[position++] = '#';
				buffer[position++] = (byte) Character.forDigit((c >> 4) & 15, 16);
				buffer[position++] = (byte) Character.forDigit(c & 15, 16);
			}
		}
		separatorNeeded = true;
	}

	public void writeNumber(int value) {
		writeSeparator();
		writeDigits(value);
	}

	public void writeNumber(float value) {
		writeNumber(value, 10000);
	}

	/**
	 * Writes a colour component, to three decimal places.
	 */
	public void writeNumberColor(float value) {
		writeNumber(value, 1000);
	}

	private void writeNumber(float value, int scale) {
		long scaled = Math.round((double) value * scale);
		writeSeparator();
		ensureCapacity(24);
		if (scaled < 0) {
			buffer[position++] = '-';
			scaled = -scaled;
		}
		writeDigits((int) (scaled / scale));
		int fraction = (int) (scaled % scale);
		if (fraction != 0) {
			buffer[position++] = '.';
			for (int unit = scale / 10; fraction != 0; unit /= 10) {
				buffer[position++] = (byte) ('0' + fraction / unit);
				fraction %= unit;
			}
		}
	}

	public void writeNumber0() {
		writeNumber(0);
	}

	public void writeNumber1() {
		writeNumber(1);
	}

	public void writeNumberNeg1() {
		writeNumber(-1);
	}

	public void writeBoolean(boolean value) {
		writeSeparator();
		byte[] text = value ? new byte[] {'t', 'r', 'u', 'e'} : new byte[] {'f', 'a', 'l', 's', 'e'};
		writeRaw(text, 0, text.length);
	}

	public void writeNull() {
		writeSeparator();
		writeRaw(new byte[] {'n', 'u', 'l', 'l'}, 0, 4);
	}

	private void writeDelimiter(char first, char second) {
		ensureCapacity(2);
		buffer[position++] = (byte) first;
		if (second != 0) {
			buffer[position++] = (byte) second;
		}
		separatorNeeded = false;
	}

	public void writeDictionaryOpen() {
		writeDelimiter('<', '<');
	}

	public void writeDictionaryClose() {
		writeDelimiter('>', '>');
	}

	public void writeArrayOpen() {
		writeDelimiter('[', (char) 0);
	}

	public void writeArrayClose() {
		writeDelimiter(']', (char) 0);
	}

	/**
	 * Begins the next object and notes where it starts.
	 */
	public void writeBeginObject() {
		objectNumber = nextObjectNumber++;
		if (objectNumber >= offsets.length) {
			int[] grown = new int[Math.max(objectNumber + 1, offsets.length * 2)];
			System.arraycopy(offsets, 0, grown, 0, offsets.length);
			offsets = grown;
		}
		offsets[objectNumber] = getPosition();
		separatorNeeded = false;
		writeDigits(objectNumber);
		writeRaw(objStart, 0, objStart.length);
	}

	public void writeEndObject() {
		writeRaw(objEnd, 0, objEnd.length);
		separatorNeeded = false;
	}

	public void writeReference(int number) {
		writeNumber(number);
		writeRaw(refEnd, 0, refEnd.length);
	}

	/**
	 * Writes a reference to an object whose number is already known.
	 */
	public void writeReferenceShallow(int number) {
		writeReference(number);
	}

	public void writeReference(Resource resource) {
		writeReference(resources.add(resource));
	}

	/**
	 * Writes a reference to a new object for the resource, even if it was added before.
	 */
	public void writeReferenceUnique(Resource resource) {
		writeReference(resources.addUnique(resource));
	}

	public void writeLength(int length) {
		writeNumber(length);
	}

	public void writeStreamLength(int length) {
		writeLength(length);
	}

	public void writeStream(byte[] bytes, int length) {
		writeStream(bytes, 0, length);
	}

	public void writeStream(byte[] bytes, int offset, int length) {
		draw(bytes, offset, length);
	}

	public void writeEncryptedStream(byte[] bytes, int length) {
		writeStream(bytes, length);
	}

	/**
	 * Writes a stream as it is, without encryption.
	 */
	public void draw(byte[] bytes, int length) {
		draw(bytes, 0, length);
	}

	private void draw(byte[] bytes, int offset, int length) {
		writeRaw(streamStart, 0, streamStart.length);
		writeRaw(bytes, offset, length);
		writeRaw(streamEnd, 0, streamEnd.length);
		separatorNeeded = false;
	}

	/**
	 * Writes a Flate compressed stream and returns its length.
	 */
	public int writeStreamWithCompression(byte[] bytes, int length) {
		Deflater deflater = new Deflater();
		deflater.setInput(bytes, 0, length);
		deflater.finish();
		byte[] out = new byte[length + length / 500 + 64];
		int count = 0;
		while (!deflater.finished()) {
			if (count == out.length) {
				byte[] grown = new byte[out.length * 2];
				System.arraycopy(out, 0, grown, 0, count);
				out = grown;
			}
			count += deflater.deflate(out, count, out.length - count);
		}
		deflater.end();
		draw(out, 0, count);
		return count;
	}

	public void finishStream(ContentBody body) {
		writeRaw(streamStart, 0, streamStart.length);
		flushBuffer();
		body.writeTo(outputStream);
		bytesWritten += body.getLength();
		writeRaw(streamEnd, 0, streamEnd.length);
		separatorNeeded = false;
	}

	public void writeText(String text) {
		boolean unicode = false;
		for (int i = 0; i < text.length(); i++) {
			if (toSingleByte(text.charAt(i)) == 0) {
				unicode = true;
			}
		}
		if (!unicode) {
			byte[] bytes = new byte[text.length()];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) text.charAt(i);
			}
			writeTextWithoutEncryption(bytes);
			return;
		}
		byte[] bytes = new byte[text.length() * 2 + 2];
		bytes[0] = (byte) 0xFE;
		bytes[1] = (byte) 0xFF;
		for (int i = 0, j = 2; i < text.length(); i++) {
			bytes[j++] = (byte) (text.charAt(i) >> 8);
			bytes[j++] = (byte) text.charAt(i);
		}
		writeTextWithoutEncryption(bytes);
	}

	public void writeText(byte[] bytes) {
		writeTextWithoutEncryption(bytes);
	}

	public void writeTextWithoutEncryption(byte[] bytes) {
		ensureCapacity(bytes.length * 2 + 2);
		buffer[position++] = '(';
		for (int i = 0; i < bytes.length; i++) {
			writeEscapedByte(bytes[i]);
		}
		buffer[position++] = ')';
		separatorNeeded = false;
	}

	/**
	 * Writes a string as it was read from a source document, delimiters included.
	 */
	public void writeTextRawWithoutEncryption(byte[] data, int offset, int length) {
		writeSeparator();
		writeRaw(data, offset, length);
		separatorNeeded = false;
	}
}
