package com.dravomex.dynamicpdf;

/**
 * Thrown when a signing certificate cannot be read.
 */
public class GeneratorCertificateException extends RuntimeException {

	public GeneratorCertificateException(String message) {
		super(message);
	}
}
