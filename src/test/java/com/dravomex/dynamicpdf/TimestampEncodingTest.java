/*
 * Exercises the DER encoding used for timestamp requests: object identifiers from dotted text and
 * back, short and long length forms, the field order of a request, and a response status.
 * readInteger expects the stream to sit on an INTEGER tag (0x02). It reads the length with
 * DerLengthReader and passes the content bytes to AsnIntegerDecoder, so tests call it only where
 * an INTEGER comes next.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

public class TimestampEncodingTest {

	private static int readInteger(ByteArrayInputStream in) throws Exception {
		assertEquals(0x02, in.read());
		byte[] value = new byte[DerLengthReader.readLength(in)];
		in.read(value, 0, value.length);
		return new AsnIntegerDecoder().decode(value);
	}

	@Test
	public void encodesObjectIdentifiers() {
		byte[] oid = new StringDecoder().decode("1.2.840.113549.1.7.2");
		assertArrayEquals(new byte[] { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01,
				0x07, 0x02 }, oid);
		assertEquals("1.2.840.113549.1.7.2", StringDecoder.toDotted(Arrays.copyOfRange(oid, 2, oid.length)));
	}

	@Test
	public void longLengthsTakeLengthBytes() throws Exception {
		byte[] encoded = DerLengthReader.encode(0x04, new byte[300]);
		assertEquals(304, encoded.length);
		// 300 is above the short form's limit of 127, so 0x82 says two length bytes follow (0x01
		// 0x2C); 1 tag + 3 length + 300 content = 304 bytes.
		assertEquals(0x82, encoded[1] & 0xFF);
		assertEquals(300, DerLengthReader.readLength(new ByteArrayInputStream(encoded, 1, 3)));
	}

	@Test
	public void requestCarriesImprintAndNonce() throws Exception {
		TimestampRequest request = new TimestampRequest("http://127.0.0.1/tsa", "data".getBytes(), true, 12345);
		ByteArrayInputStream in = new ByteArrayInputStream(request.getEncoded());
		assertEquals(0x30, in.read());
		// The left operand is evaluated first, so available() still counts the single length byte
		// that readLength then consumes; hence the minus one.
		assertEquals(in.available() - 1, DerLengthReader.readLength(in));
		assertEquals(1, readInteger(in));
		assertEquals(0x30, in.read());
		ContentData imprint = new ContentData();
		imprint.parse(in, DerLengthReader.readLength(in));
		assertEquals(request.getHashOid(), imprint.getHashOid());
		assertArrayEquals(request.getHashedMessage(), imprint.getHashedMessage());
		assertEquals(20, imprint.getHashedMessage().length);
		assertEquals(12345, readInteger(in));
		// The request ends with a BOOLEAN true: tag 1, length 1, value 0xFF.
		assertArrayEquals(new byte[] { 1, 1, (byte) 0xFF }, new byte[] { (byte) in.read(), (byte) in.read(),
				(byte) in.read() });
	}

	@Test
	public void readsResponseStatus() throws Exception {
		TimestampStatus status = new TimestampStatus();
		status.parse(new ByteArrayInputStream(new byte[] { 0x02, 0x01, 0x02 }), 3);
		assertEquals(2, status.getStatus());
	}
}
