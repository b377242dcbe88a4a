package com.dravomex.dynamicpdf.imaging;

/**
 * Thrown when image data cannot be read.
 */
public class ImageParsingException extends RuntimeException {

	public ImageParsingException(String message) {
		super(message);
	}
}
