/*
 * Builds a code-to-text table from the bfchar and bfrange sections of a CMap and decodes text runs
 * with it. The constructor first splits the data into tokens: hex strings without white space,
 * brackets, and every other token prefixed with a slash. It then walks those tokens, and map reads
 * the bytes of each run as big-endian codes of codeLength bytes.
 */
package com.dravomex.dynamicpdf.merger;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A ToUnicode CMap stream: maps the character codes of a font to text.
 */
class ContentStream {
	private Hashtable map = new Hashtable();
	/**
	 * Set from the hex length of the last source code stored, so "0041" gives 2 bytes.
	 */
	private int codeLength = 1;

	// Reads the bfchar and bfrange sections; codes and text are hex strings.
	ContentStream(byte[] data) {
		ArrayList tokens = new ArrayList();
		int p = 0;
		while ((p = ObjectResolver.skip(data, p)) < data.length) {
			if (data[p] == '<') {
				int end = p + 1;
				while (end < data.length && data[end] != '>')
					end++;
				tokens.add(new String(data, p + 1, end - p - 1).replaceAll("\\s", ""));
				p = end + 1;
			} else if (data[p] == '[' || data[p] == ']') {
				tokens.add(String.valueOf((char) data[p++]));
			} else {
				// Math.max forces at least one byte of progress, so the loop always ends.
				int end = Math.max(ObjectResolver.tokenEnd(data, p), p + 1);
				tokens.add("/" + new String(data, p, end - p));
				p = end;
			}
		}
		for (int i = 0; i < tokens.size(); i++) {
			String t = (String) tokens.get(i);
			if (t.equals("/beginbfchar")) {
				for (i++; i + 1 < tokens.size() && !tokens.get(i).equals("/endbfchar"); i += 2)
					put(Integer.parseInt((String) tokens.get(i), 16), (String) tokens.get(i), (String) tokens.get(i + 1));
			} else if (t.equals("/beginbfrange")) {
				for (i++; i + 2 < tokens.size() && !tokens.get(i).equals("/endbfrange"); i += 3) {
					String low = (String) tokens.get(i);
					int first = Integer.parseInt(low, 16);
					int last = Integer.parseInt((String) tokens.get(i + 1), 16);
					if (tokens.get(i + 2).equals("[")) {
						int k = i + 3;
						for (int code = first; code <= last && !tokens.get(k).equals("]"); code++)
							put(code, low, (String) tokens.get(k++));
						while (!tokens.get(k).equals("]"))
							k++;
						// With i = k - 2, the loop's i += 3 lands just past the closing bracket.
						i = k - 2;
					} else {
						String text = toText((String) tokens.get(i + 2));
						for (int code = first; code <= last; code++) {
							// Only the last UTF-16 unit is incremented: the range <0014> <0016>
							// <0041> maps 0x14, 0x15 and 0x16 to "A", "B" and "C".
							map.put(new Integer(code), text.substring(0, text.length() - 1)
									+ (char) (text.charAt(text.length() - 1) + code - first));
						}
						codeLength = Math.max(1, low.length() / 2);
					}
				}
			}
		}
	}

	private void put(int code, String source, String hex) {
		map.put(new Integer(code), toText(hex));
		codeLength = Math.max(1, source.length() / 2);
	}

	// The destination of a mapping is UTF-16BE.
	private static String toText(String hex) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i + 4 <= hex.length(); i += 4)
			sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
		if (sb.length() == 0 && hex.length() > 0)
			sb.append((char) Integer.parseInt(hex, 16));
		return sb.toString();
	}

	private String map(byte[] codes) {
		StringBuffer sb = new StringBuffer();
		// Trailing bytes too few for a whole code are dropped, and unmapped codes become a space.
		for (int i = 0; i + codeLength <= codes.length; i += codeLength) {
			int code = 0;
			for (int k = 0; k < codeLength; k++)
				code = code << 8 | (codes[i + k] & 0xFF);
			String text = (String) map.get(new Integer(code));
			sb.append(text == null ? " " : text);
		}
		return sb.toString();
	}

	/**
	 * The decoder argument is not used.
	 */
	String decode(TextRun run, FontTextDecoder decoder) {
		return map(run.getBytes());
	}

	String decodeText(TextRun run, PdfStringDecoder decoder) {
		return map(run.getBytes());
	}
}
