package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * Thrown when a bar code cannot be built from its value.
 */
public class BarCodeException extends RuntimeException {

	public BarCodeException(String message) {
		super(message);
	}
}
