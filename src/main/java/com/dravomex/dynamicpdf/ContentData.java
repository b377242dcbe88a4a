package com.dravomex.dynamicpdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The message imprint of a time stamp token: the hash algorithm and the hash.
 */
class ContentData {
	private String hashOid = "";
	private byte[] hashedMessage;

	/**
	 * Reads the content of the MessageImprint SEQUENCE.
	 */
	void parse(InputStream stream, int length) throws IOException {
		byte[] content = new byte[length];
		stream.read(content, 0, length);
		ByteArrayInputStream in = new ByteArrayInputStream(content);
		while (in.available() > 0) {
			int tag = in.read();
			byte[] value = new byte[DerLengthReader.readLength(in)];
			in.read(value, 0, value.length);
			if (tag == 0x30) {
				ByteArrayInputStream algorithm = new ByteArrayInputStream(value);
				algorithm.read();
				byte[] oid = new byte[DerLengthReader.readLength(algorithm)];
				algorithm.read(oid, 0, oid.length);
				hashOid = StringDecoder.toDotted(oid);
			} else if (tag == 0x04) {
				hashedMessage = value;
			}
		}
	}

	String getHashOid() {
		return hashOid;
	}

	byte[] getHashedMessage() {
		return hashedMessage;
	}
}
