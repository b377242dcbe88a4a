package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * The status of a time stamp response (RFC 3161 PKIStatusInfo).
 */
class TimestampStatus {
	private int status = -1;

	/**
	 * Reads the status from the content of the PKIStatusInfo SEQUENCE.
	 */
	void parse(InputStream stream, int length) throws IOException {
		if (stream.read() == 0x02) {
			byte[] value = new byte[DerLengthReader.readLength(stream)];
			stream.read(value, 0, value.length);
			status = new AsnIntegerDecoder().decode(value);
		}
	}

	int getStatus() {
		return status;
	}
}
