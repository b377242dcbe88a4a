package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.CodewordBuffer;

import java.util.Arrays;
import java.util.BitSet;

import org.junit.Test;

public class BarcodeRulesTest {

	// PDF417: the data followed by the error correction codewords (last one first, as the
	// symbol holds them) is a multiple of the generator, so it vanishes at 3, 3^2, ..., 3^k.
	@Test
	public void pdf417ErrorCorrectionCodewordsMakeAReedSolomonCodeword() {
		int[] data = {6, 453, 178, 121, 239, 900};
		ErrorCorrection[] levels = {ErrorCorrection.LEVEL1, ErrorCorrection.LEVEL3};
		for (ErrorCorrection level : levels) {
			int[] ec = ErrorCorrectionCalculator.calculate(data, level);
			assertEquals(1 << (level.getValue() + 1), ec.length);
			int root = 1;
			for (int i = 1; i <= ec.length; i++) {
				root = root * 3 % 929;
				long value = 0;
				for (int d : data) {
					value = (value * root + d) % 929;
				}
				for (int j = ec.length - 1; j >= 0; j--) {
					value = (value * root + ec[j]) % 929;
				}
				assertEquals(0, value);
			}
		}
	}

	// Modules become one bit a sample, most significant bit first, repeated across and down;
	// each image row is padded to a whole byte.
	@Test
	public void imageDataScalesModulesAndPadsRows() {
		BitSet bits = new BitSet();
		bits.set(0);
		bits.set(2);
		bits.set(4);
		assertArrayEquals(new byte[] {(byte) 0xA0, 0x40}, BarCode.toImageData(bits, 6, 3, 2));
		assertArrayEquals(new byte[] {(byte) 0xE3, (byte) 0x80, (byte) 0xE3, (byte) 0x80, 0x1C, 0x00, 0x1C, 0x00},
				BarCode.createImageData(bits, 3, 2, 3, 2));
	}

	// QR: values in their bit widths, a 4-bit terminator, zero padding to a byte, then the
	// codewords filled up with the pad bytes 236 and 17.
	@Test
	public void qrCodewordEncoderPacksBitsAndPads() {
		CodewordEncoder encoder = new CodewordEncoder(5, null) {
		};
		int[] bits = encoder.packBits(new int[] {1, 5}, new byte[] {4, 10});
		assertEquals(24, bits.length);
		short[] codewords = encoder.packCodewords(bits);
		assertArrayEquals(new short[] {0x10, 0x14, 0x00, 236, 17}, codewords);
	}

	// Data Matrix C40/Text: three values make two codewords, 1600 v1 + 40 v2 + v3 + 1; a last
	// incomplete triple is padded with zeros.
	@Test
	public void dataMatrixTripletsPackIntoTwoCodewords() {
		BaseDataMatrixEncoder encoder = new BaseDataMatrixEncoder(10, null, false, false, false) {
		};
		CodewordBuffer values = new CodewordBuffer();
		byte[] v = {14, 15, 16, 3, 1};
		for (byte b : v) {
			values.add(b);
		}
		CodewordBuffer out = new CodewordBuffer();
		encoder.writeValues(values, out);
		assertEquals(4, encoder.getCodewordCount(values.getLength()));
		assertEquals(4, out.getLength());
		int first = 1600 * 14 + 40 * 15 + 16 + 1;
		int second = 1600 * 3 + 40 * 1 + 1;
		assertArrayEquals(new byte[] {(byte) (first / 256), (byte) (first % 256), (byte) (second / 256),
				(byte) (second % 256)}, Arrays.copyOf(out.getData(), 4));
	}
}
