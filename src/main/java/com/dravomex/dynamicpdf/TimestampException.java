package com.dravomex.dynamicpdf;

/**
 * Thrown when a timestamp server gives no valid answer.
 */
public class TimestampException extends RuntimeException {

	public TimestampException(String message) {
		super(message);
	}
}
