/*
 * Writes the dictionary of a Group 3 fax image with CCITTFaxDecode parameters taken from the TIFF
 * directory and the image data. K comes from T4Options and Columns from the width.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.imaging.TiffImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * TIFF image coded with CCITT Group 3 (compression 3), passed to the PDF unchanged.
 */
public class CcittGroup3Image extends TiffRasterImage {
	private TiffImageData imageData;
	private int k;

	public CcittGroup3Image(TiffImageData imageData, ImageFileDirectory ifd) {
		super(ifd, imageData.getWidth(), imageData.getHeight());
		this.imageData = imageData;
		// bit 0 of T4Options (tag 292) marks two-dimensional coding
		k = ifd.moveTo(292) && (ifd.readLong() & 1) == 1 ? 1 : 0;
	}

	@Override
	public void draw(DocumentWriter writer) {
		writeImageStart(writer, imageData.getInterpolate(), 1, text_DeviceGray);
		writer.writeName(text_Filter);
		writer.writeName(text_CCITTFaxDecode);
		writer.writeName(text_DecodeParms);
		writer.writeDictionaryOpen();
		writer.writeName((byte) 75/*K*/);
		// K is 1 when bit 0 of T4Options is set and 0 otherwise, so a T4Options of 5 gives 1.
		writer.writeNumber(k);
		writer.writeName(text_Columns);
		writer.writeNumber(getWidth());
		// BlackIs1 is written only when it is true; otherwise the entry is left out.
		if (getBlackIsOne()) {
			writer.writeName(text_BlackIs1);
			writer.writeBoolean(true);
		}
		writer.writeDictionaryClose();
		writeImageEnd(writer);
	}
}
