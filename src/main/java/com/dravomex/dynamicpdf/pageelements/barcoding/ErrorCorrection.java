package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * PDF417 error correction level: level n adds 2^(n+1) error correction codewords; AUTO chooses
 * the level from the number of data codewords.
 */
public final class ErrorCorrection extends Enums {
	public static final ErrorCorrection AUTO = new ErrorCorrection(-1);
	public static final ErrorCorrection LEVEL1 = new ErrorCorrection(1);
	public static final ErrorCorrection LEVEL2 = new ErrorCorrection(2);
	public static final ErrorCorrection LEVEL3 = new ErrorCorrection(3);
	public static final ErrorCorrection LEVEL4 = new ErrorCorrection(4);
	public static final ErrorCorrection LEVEL5 = new ErrorCorrection(5);
	public static final ErrorCorrection LEVEL6 = new ErrorCorrection(6);
	public static final ErrorCorrection LEVEL7 = new ErrorCorrection(7);
	public static final ErrorCorrection LEVEL8 = new ErrorCorrection(8);

	private ErrorCorrection(int value) {
		super(value);
	}

	@Override
	public String getName() {
		return getValue() < 0 ? "AUTO" : "LEVEL" + getValue();
	}
}
