package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of a signed time stamp token: its TSTInfo.
 */
class AuthAttributes {
	private ResponseReader timestampInfo;

	/**
	 * Reads the OCTET STRING that holds the TSTInfo, after the [0] tag of the content.
	 */
	void parse(InputStream stream) throws IOException {
		if (stream.read() == 0x04) {
			DerLengthReader.readLength(stream);
			if (stream.read() == 0x30) {
				DerLengthReader.readLength(stream);
				timestampInfo = new ResponseReader();
				timestampInfo.parse(stream);
			}
		}
	}

	ResponseReader getTimestampInfo() {
		return timestampInfo;
	}
}
