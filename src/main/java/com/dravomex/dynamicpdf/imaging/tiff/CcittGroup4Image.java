package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;

/**
 * TIFF image coded with CCITT Group 4 (compression 4), passed to the PDF unchanged.
 */
public class CcittGroup4Image extends CcittImage {

	public CcittGroup4Image(TiffImageData imageData, ImageFileDirectory ifd) {
		super(imageData, ifd);
	}
}
