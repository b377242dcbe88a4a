package com.dravomex.dynamicpdf.merger;

/**
 * Thrown when an existing PDF cannot be read or merged.
 */
public class MergerException extends RuntimeException {

	public MergerException(String message) {
		super(message);
	}
}
