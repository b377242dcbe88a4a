package com.dravomex.dynamicpdf;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A time stamp request (RFC 3161 TimeStampReq) for the SHA-1 hash of some data.
 */
class TimestampRequest {
	private static final String sha1Oid = "1.3.14.3.2.26";
	private final byte[] hashedMessage;
	private final boolean certificateRequested;
	private final int nonce;

	/**
	 * @param url the address of the time stamp authority the request is for.
	 * @param data the data to time stamp.
	 * @param certificateRequested whether the authority is asked to add its certificate.
	 * @param nonce the number the answer must repeat.
	 */
	TimestampRequest(String url, byte[] data, boolean certificateRequested, int nonce) {
		try {
			this.hashedMessage = MessageDigest.getInstance("SHA-1").digest(data);
		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(e.toString());
		}
		this.certificateRequested = certificateRequested;
		this.nonce = nonce;
	}

	byte[] getEncoded() {
		AsnIntegerDecoder integers = new AsnIntegerDecoder();
		byte[] algorithm = HashCalculator.hash(concat(new StringDecoder().decode(sha1Oid), new byte[] { 5, 0 }));
		byte[] imprint = HashCalculator.hash(concat(algorithm, new SignatureEncoder().encode(hashedMessage)));
		byte[] request = concat(concat(integers.encode(1), imprint), integers.encode(nonce));
		if (certificateRequested) {
			request = concat(request, new byte[] { 1, 1, (byte) 0xFF });
		}
		return HashCalculator.hash(request);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] joined = new byte[a.length + b.length];
		System.arraycopy(a, 0, joined, 0, a.length);
		System.arraycopy(b, 0, joined, a.length, b.length);
		return joined;
	}

	int getNonce() {
		return nonce;
	}

	byte[] getHashedMessage() {
		return hashedMessage;
	}

	String getHashOid() {
		return sha1Oid;
	}
}
