package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;

/**
 * Encodes object identifiers given in dotted form, such as 1.2.840.113549.1.7.2.
 */
class StringDecoder {

	byte[] decode(String oid) {
		String[] parts = oid.split("\\.");
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		// The first two arcs share one value, 40 times the first plus the second, so 1.2 becomes
		// 42.
		writeArc(content, Long.parseLong(parts[0]) * 40 + Long.parseLong(parts[1]));
		for (int i = 2; i < parts.length; i++) {
			writeArc(content, Long.parseLong(parts[i]));
		}
		return DerLengthReader.encode(0x06, content.toByteArray());
	}

	byte[] decodeBytes(String oid) {
		return decode(oid);
	}

	private static void writeArc(ByteArrayOutputStream out, long arc) {
		// Starts at 63 and drops by 7 until a set bit is reached; 840 stops at 7 and is written as
		// 0x86 0x48, where the high bit means more bytes follow.
		int shift = 63 / 7 * 7;
		while (shift > 0 && (arc >> shift) == 0) {
			shift -= 7;
		}
		for (; shift > 0; shift -= 7) {
			out.write((int) (arc >> shift & 0x7F | 0x80));
		}
		out.write((int) (arc & 0x7F));
	}

	/**
	 * Gets the dotted form of the content bytes of an OBJECT IDENTIFIER.
	 */
	static String toDotted(byte[] content) {
		StringBuffer oid = new StringBuffer();
		long arc = 0;
		for (int i = 0; i < content.length; i++) {
			arc = arc << 7 | content[i] & 0x7F;
			if ((content[i] & 0x80) == 0) {
				if (oid.length() == 0) {
					// The first arc is capped at 2, so 42 gives 1.2, 88 gives 2.8 and 120 gives
					// 2.40.
					int first = (int) Math.min(arc / 40, 2);
					oid.append(first).append('.').append(arc - first * 40);
				} else {
					oid.append('.').append(arc);
				}
				arc = 0;
			}
		}
		return oid.toString();
	}
}
