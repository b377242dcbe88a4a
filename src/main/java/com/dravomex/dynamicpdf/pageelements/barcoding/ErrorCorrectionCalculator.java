package com.dravomex.dynamicpdf.pageelements.barcoding;

/**
 * Reed-Solomon error correction codewords of PDF417 (arithmetic modulo 929).
 */
class ErrorCorrectionCalculator {

	/**
	 * Returns the 2^(level+1) error correction codewords of the data, lowest degree first
	 * (the symbol holds them last to first).
	 */
	static int[] calculate(int[] data, ErrorCorrection level) {
		int k = 1 << (level.getValue() + 1);
		// generator polynomial (x - 3)(x - 3^2)...(x - 3^k), coefficients lowest degree first
		int[] g = new int[k + 1];
		g[0] = 1;
		int root = 1;
		for (int i = 1; i <= k; i++) {
			root = root * 3 % 929;
			for (int j = i; j >= 0; j--) {
				g[j] = ((j > 0 ? g[j - 1] : 0) + 929 - g[j] * root % 929) % 929;
			}
		}
		int[] e = new int[k];
		for (int d : data) {
			int t = (d + e[k - 1]) % 929;
			for (int j = k - 1; j > 0; j--) {
				e[j] = (e[j - 1] + 929 - t * g[j] % 929) % 929;
			}
			e[0] = (929 - t * g[0] % 929) % 929;
		}
		for (int j = 0; j < k; j++) {
			if (e[j] != 0) {
				e[j] = 929 - e[j];
			}
		}
		return e;
	}
}
