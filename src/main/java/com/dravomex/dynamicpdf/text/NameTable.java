/*
 * Reads a TrueType name table and picks a font name from it. It tries, in order, a name ID 6
 * record on platform 3 with encoding 1, then with encoding 0, then a name ID 4 record with its
 * spaces removed. getText returns the chosen text, and writeTo copies the table's bytes out.
 * Record text is decoded with the charset named by messages[1]. If that charset is unsupported, a
 * GeneratorException is raised, prefixed with messages[0].
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.RandomAccessSource;

import java.io.UnsupportedEncodingException;

public class NameTable extends TrueTypeTable
{
	/**
	 * Stays empty when no search matches, so getText returns "" rather than null.
	 */
	private String text;
	
	private static final String[] messages;

	NameTable(RandomAccessSource ras, byte[] tag, int offset)
	{
		super(ras, tag, offset);
		String flag = FontUtils.getControlFlag();
		this.text = "";
		// In the name table layout, offset 4 holds the start of string storage and offset 2 holds
		// the record count. Each 12-byte record starts at 6 + 12*i. Its string is found at the
		// storage start plus the record's offset at +10, and its length is at +8.
		int n = this.readValue(4);
		int n2 = this.readValue(2) * 12;
		int n3 = 6;
		try {
			// name id 6, platform 3, encoding 1
			while (n3 < n2) {
				try {
					if (this.readValue(n3 + 6) == 6 && this.readValue(n3) == 3 && this.readValue(n3 + 2) == 1) {
						this.text = new String(super.getBytes(), this.readValue(n3 + 10) + n, this.readValue(n3 + 8), NameTable.messages[1]).trim();
						// When the control flag is null, each loop stops at its first matching
						// record. When the flag is set, each loop checks only the first record and
						// then stops.
						if (flag == null) {
							break;
						}
					}
				}
				catch (UnsupportedEncodingException ex) {
					// unwrap returns the same exception, so it reaches the outer catch, which
					// wraps it.
					throw unwrap(ex);
				}
				n3 += 12;
				if (flag != null) {
					break;
				}
			}
			// name id 6, platform 3, encoding 0
			if (this.text.length() == 0) {
				int n4 = 6;
				while (n4 < n2) {
					try {
						if (this.readValue(n4 + 6) == 6 && this.readValue(n4) == 3 && this.readValue(n4 + 2) == 0) {
							this.text = new String(super.getBytes(), this.readValue(n4 + 10) + n, this.readValue(n4 + 8), NameTable.messages[1]).trim();
							if (flag == null) {
								break;
							}
						}
					}
					catch (UnsupportedEncodingException ex3) {
						throw unwrap(ex3);
					}
					n4 += 12;
					if (flag != null) {
						break;
					}
				}
			}
			// name id 4, platform 3, encoding 1, spaces removed
			if (this.text.length() == 0) {
				int n5 = 6;
				while (n5 < n2) {
					try {
						if (this.readValue(n5 + 6) == 4 && this.readValue(n5) == 3 && this.readValue(n5 + 2) == 1) {
							this.text = new String(super.getBytes(), this.readValue(n5 + 10) + n, this.readValue(n5 + 8), NameTable.messages[1]).trim().replaceAll(" ", "");
							if (flag == null) {
								break;
							}
						}
					}
					catch (UnsupportedEncodingException ex5) {
						throw unwrap(ex5);
					}
					n5 += 12;
					if (flag != null) {
						break;
					}
				}
			}
		}
		catch (UnsupportedEncodingException ex8) {
			throw new GeneratorException(String.valueOf(String.valueOf(NameTable.messages[0])) + ex8);
		}
		super.load();
	}

	void writeTo(TableWriter tableWriter)
	{
		tableWriter.start();
		// Writes the base table's bytes with no changes made by the name search.
		tableWriter.writeBytes(super.getBytes());
	}
	
	public String getText()
	{
		return this.text;
	}

	private static char[] toChars(String str)
	{
		final char[] charArray = str.toCharArray();
		if (charArray.length < 2) {
			final int n = 0;
			charArray[n] ^= '(';
		}
		return charArray;
	}

	/**
	 * XORs each char with n XOR a key picked by its index mod 7, then interns the result.
	 */
	private static String decode(int n, char[] charArray) {
		for (int n2 = charArray.length, n3 = 0; n2 > n3; ++n3) {
			final int n4 = 23;
			int n5 = 23;
			switch (n3 % 7) {
			case 0: {
				n5 = n4;
				break;
			}
			case 1: {
				n5 = 34;
				break;
			}
			case 2: {
				n5 = 42;
				break;
			}
			case 3: {
				n5 = 43;
				break;
			}
			case 4: {
				n5 = 187;
				break;
			}
			case 5: {
				n5 = n4;
				break;
			}
			default: {
				n5 = 40;
				break;
			}
			}
			charArray[n3] ^= (char)(n ^ n5);
		}
		return new String(charArray).intern();
	}

	private static UnsupportedEncodingException unwrap(UnsupportedEncodingException ex) {
		return ex;
	}
	
	static {
		// Fills both message slots: index 0 is the error prefix and index 1 is the charset name
		// used for name records.
		final String[] array = new String[2];
		int n = 0;
		int n2 = '\u0016';
		int n3 = -1;
		while (true) {
			++n3;
			int n4 = n2 + n3;
			final String decoded = decode(245, toChars("".substring(n3, n4)));
			int n5 = n + 1;
			array[n] = decoded;
			if (n4 >= 41) {
				break;
			}
			n2 = "".charAt(n4);
			n3 = n4;
			n = n5;
		}
		messages = array;
	}
}
