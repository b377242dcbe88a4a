/*
 * Turns barcode byte data into PDF417 codewords by packing each run of six bytes into five base
 * 900 values, copying a shorter tail byte by byte and padding with the value 900. encodeCodewords
 * reads its bytes and limits from the shared Pdf417Encoder and writes the consumed offset back, so
 * a later call resumes where the last one stopped. The two encodeBytes overloads work on a
 * caller's array, one without limit and one within a per-row codeword budget whose leftover it
 * reports to the encoder. All three grow their output with doubleCapacity and trim it to the count
 * written.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.GeneratorException;

class Pdf417Compactor {
    private static final String[] messages = new String[2];
    /**
     * Shared encoder that supplies the data, row width and row count, and receives the updated row
     * width, data length and remaining rows.
     */
    private Pdf417Encoder context;
    Pdf417Compactor(Pdf417Encoder context) {
        this.context = context;
    }

    // Converts a number into five base 900 digits, most significant first.
    private int[] toBase900(long number) {
        // Six bytes are at most 256^6 - 1 = 281474976710655, below 900^5 = 590490000000000, so
        // five digits always hold a six-byte group. For example, 901 is collected as [1, 1, 0, 0,
        // 0] and returned as [0, 0, 0, 1, 1].
        int[] contents = new int[5];
        int count = 0;

        for (int digit = 0; digit < 5; digit++) {
            long remainder = number % 900L;
            number /= 900L;
            contents[count] = (int) remainder;
            count++;
        }

        int[] dest = new int[count];
        System.arraycopy(contents, 0, dest, 0, count);
        int[] reversed = new int[dest.length];
        for (int from = dest.length - 1, to = 0; from >= 0; from--, to++) {
            reversed[to] = dest[from];
        }
        return reversed;
    }

    /**
     * Copies into an array twice as long; callers start at 128 entries and call this just before a
     * write would pass the end.
     */
    private int[] doubleCapacity(int[] vals) {
        int[] t = new int[vals.length * 2];
        System.arraycopy(vals, 0, t, 0, vals.length);
        return t;
    }

    int[] encodeCodewords() {
        // Bytes before the current row width were used by earlier calls and are skipped; each
        // signed byte is shifted into 0..255 by adding 256.
        byte[] bytes = context.getData();
        int[] ints = new int[128];
        int totalCodewords = context.getRowCount();
        int rowWidth = context.getRowWidth();
        int remaining = bytes.length - rowWidth;
        int[] bytesWithoutFirstRow = new int[remaining];
        int j = 0;

        for (int index = rowWidth; index < bytes.length; index++) {
            if (bytes[index] < 0) {
                bytesWithoutFirstRow[j++] = bytes[index] + 256;
            } else {
                bytesWithoutFirstRow[j++] = bytes[index];
            }
        }
        for (int i = 0; i < bytesWithoutFirstRow.length; i++) {
            if (bytesWithoutFirstRow[i] < 0 || bytesWithoutFirstRow[i] > 255) {
                throw new GeneratorException(messages[1]);
            }
        }

        // One codeword of the row count is held back; the rest is split into five-codeword groups
        // plus a remainder filled with 900. For example, a row count of 13 leaves 12, giving 2
        // groups and 2 padding codewords.
        totalCodewords--;
        int groupsLeft = totalCodewords / 5;
        int padding = totalCodewords % 5;
        if (groupsLeft > 0) {
            int count = 0;
            int dataIndex = 0;
            // Each pass uses up one group whether it packs six bytes into five codewords or copies
            // a shorter tail, so the loop stops when the data or the groups run out.
            while (remaining > 0 && groupsLeft > 0) {
                if (remaining >= 6) {
                    // Six bytes become five base 900 codewords.
                    long value = 0L;
                    int exponent = 5;
                    for (int k = dataIndex; k < dataIndex + 6; k++) {
                        // Bytes are weighted big-endian, first byte times 256^5; these powers of
                        // two are exact in a double.
                        value += (long) bytesWithoutFirstRow[k] * (long) Math.pow(256.0, exponent);
                        exponent--;
                    }
                    int[] base900 = toBase900(value);
                    for (int k = 0; k < base900.length; k++) {
                        if (count >= ints.length) {
                            ints = doubleCapacity(ints);
                        }
                        ints[count++] = base900[k];
                    }
                    remaining -= 6;
                    dataIndex += 6;
                } else {
                    // Fewer than six bytes are copied as they are.
                    int copied = 0;
                    for (int k = dataIndex; k < bytesWithoutFirstRow.length; k++) {
                        if (count >= ints.length) {
                            ints = doubleCapacity(ints);
                        }
                        ints[count++] = bytesWithoutFirstRow[k];
                        copied++;
                    }
                    remaining -= copied;
                    dataIndex += copied;
                }
                groupsLeft--;
            }

            // Padding is added only when every group was used; if the data ran out first, the
            // output stays shorter.
            if (padding > 0 && groupsLeft == 0) {
                for (int k = 0; k < padding; k++) {
                    if (count >= ints.length) {
                        ints = doubleCapacity(ints);
                    }
                    ints[count++] = 900;
                }
            }

            // Advances the offset by the bytes consumed here so the next call starts after them.
            context.setRowWidth(rowWidth + dataIndex);
            context.setDataLength(dataIndex);
            int[] result = new int[count];
            System.arraycopy(ints, 0, result, 0, count);
            return result;
        }
        // Reached when the row count leaves fewer than five codewords, not enough for one group.
        throw new GeneratorException(messages[0]);
    }

    /**
     * Encodes the whole input with no codeword limit. For example, 14 bytes give two packed groups
     * of five plus two copied bytes, 12 codewords.
     */
    int[] encodeBytes(byte[] input) {
        int bytesLength = input.length;
        int[] ints = new int[128];
        int[] intValues = new int[bytesLength];

        for (int m = 0; m < input.length; m++) {
            if (input[m] < 0) {
                intValues[m] = input[m] + 256;
            } else {
                intValues[m] = input[m];
            }
        }
        for (int m = 0; m < intValues.length; m++) {
            if (intValues[m] < 0 || intValues[m] > 255) {
                throw new GeneratorException(messages[1]);
            }
        }

        int inputIndex = 0;
        int currentValuesIndex = 0;
        while (bytesLength > 0) {
            if (bytesLength >= 6) {
                long value = 0L;
                int exponent = 5;
                for (int k = inputIndex; k < inputIndex + 6; k++) {
                    value += (long) intValues[k] * (long) Math.pow(256.0, exponent);
                    exponent--;
                }
                int[] base900 = toBase900(value);
                for (int k = 0; k < base900.length; k++) {
                    if (currentValuesIndex >= ints.length) {
                        ints = doubleCapacity(ints);
                    }
                    ints[currentValuesIndex++] = base900[k];
                }
            } else {
                for (int k = inputIndex; k < intValues.length; k++) {
                    if (currentValuesIndex >= ints.length) {
                        ints = doubleCapacity(ints);
                    }
                    ints[currentValuesIndex++] = intValues[k];
                }
            }
            // In the tail branch this drives the count to zero or below, which ends the loop after
            // the short copy.
            bytesLength -= 6;
            inputIndex += 6;
        }

        int[] encodedValues = new int[currentValuesIndex];
        System.arraycopy(ints, 0, encodedValues, 0, currentValuesIndex);
        return encodedValues;
    }

    /**
     * Encodes as much of the input as fits in the given number of codewords, counting down the
     * budget as it writes.
     */
    int[] encodeBytes(byte[] input, int numberOfCodeWordsPerRow) {
        int codeWordCount = numberOfCodeWordsPerRow;
        int bytesLength = input.length;
        int[] ints = new int[128];
        int[] intValues = new int[bytesLength];

        for (int m = 0; m < input.length; m++) {
            if (input[m] < 0) {
                intValues[m] = input[m] + 256;
            } else {
                intValues[m] = input[m];
            }
        }
        for (int m = 0; m < intValues.length; m++) {
            if (intValues[m] < 0 || intValues[m] > 255) {
                throw new GeneratorException(messages[1]);
            }
        }

        int currentValuesIndex = 0;
        int inputIndex = 0;
        while (bytesLength > 0 && codeWordCount > 0) {
            if (bytesLength >= 6) {
                // A packed group needs five codewords of budget. For example, 14 bytes with a
                // budget of 8 pack one group (budget 3), then the remaining 8 bytes cannot be
                // packed, so three 900s fill the budget and the loop ends.
                if (codeWordCount >= 5) {
                    long value = 0L;
                    int exponent = 5;
                    for (int k = inputIndex; k < inputIndex + 6; k++) {
                        value += (long) intValues[k] * (long) Math.pow(256.0, exponent);
                        exponent--;
                    }
                    int[] base900 = toBase900(value);
                    for (int k = 0; k < base900.length; k++) {
                        if (currentValuesIndex >= ints.length) {
                            ints = doubleCapacity(ints);
                        }
                        ints[currentValuesIndex++] = base900[k];
                    }
                    bytesLength -= 6;
                    codeWordCount -= base900.length;
                    inputIndex += 6;
                    continue;
                }
                // No room for a full group: fill the rest with 900.
                int padded = 0;
                while (padded < codeWordCount) {
                    if (currentValuesIndex >= ints.length) {
                        ints = doubleCapacity(ints);
                    }
                    ints[currentValuesIndex++] = 900;
                    padded++;
                }
                codeWordCount -= padded;
                continue;
            }
            // Fewer than six bytes remain: they are copied one per codeword until the budget is
            // spent; bytes past the budget stay unconsumed.
            int copied = 0;
            for (int k = inputIndex; k < intValues.length; k++) {
                if (copied < codeWordCount) {
                    if (currentValuesIndex >= ints.length) {
                        ints = doubleCapacity(ints);
                    }
                    ints[currentValuesIndex++] = intValues[k];
                    copied++;
                }
            }
            bytesLength -= copied;
            inputIndex += copied;
            codeWordCount -= copied;
        }

        // Reports the unused budget and how many input bytes were consumed, so the encoder knows
        // where the next row's data begins.
        context.setRemainingRows(codeWordCount);
        context.setRowWidth(inputIndex);
        int[] encodedValues2 = new int[currentValuesIndex];
        System.arraycopy(ints, 0, encodedValues2, 0, currentValuesIndex);
        return encodedValues2;
    }

    // XORs each character with the key and a mask that depends on its position.
    private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0: mask = 160; break;
                case 1: mask = 239; break;
                case 3: mask = 163; break;
                case 4: mask = 141; break;
                case 5: mask = 138; break;
                default: mask = 41; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x29;
        }
        return chars;
    }

    static {
        // The messages are stored as length-prefixed segments of one encoded string.
        String[] decoded = messages;
        int index = 0;
        char segmentLength = '\u008f';
        int start = -1;
        while (true) {
            start++;
            int end = segmentLength + start;
            decoded[index++] = decodeString(174, prepareChars("".substring(start, end)));
            if (end >= 166) {
                break;
            }
            segmentLength = "".charAt(end);
            start = end;
        }
    }
}
