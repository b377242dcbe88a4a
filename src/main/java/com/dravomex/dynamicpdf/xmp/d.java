/*
 * Builds one XMP schema block from a table of labels decoded once when the class loads. The static
 * initializer fills the shared LABELS array in two runs, and draw then reads fixed slots of it to
 * wrap the keywords, PDF version and producer taken from the writer, so every slot must be filled
 * before draw runs.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.ax;

class d extends XmpSchema {

    private static final String[] LABELS;

    static {
        // Each entry is stored with its length in the preceding character.
        String[] strArr = new String[8];
        // Each entry's length sits in the character just after the previous entry: the first entry
        // spans 0 to 18, the next length is read at 18, and start moves on to 19.
        int secondStart = -1;
        char length = '\u0012';
        int index = 0;
        int start = -1;
        int next;
        while (true) {
            start++;
            int end = length + start;
            String str = decodeChars(132, toXorChars(""
                    .substring(start, end)));
            next = index + 1;
            strArr[index] = str;
            if (end >= 104) {
                break;
            }
            length = ""
                    .charAt(end);
            index = next;
            start = end;
        }
        // The second run continues at index next, where the first run stopped, filling the same
        // eight-slot array with a different key.
        char secondLength = '\u0010';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String str = decodeChars(237, toXorChars(""
                    .substring(secondStart, end)));
            int following = next + 1;
            strArr[next] = str;
            if (end >= 33) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            next = following;
            secondStart = end;
        }
        LABELS = strArr;
    }

    // XORs each character with a position-dependent mask and the given key.
    private static String decodeChars(int i, char[] cArr) {
        int mask;
        int length = cArr.length;
        for (int i2 = 0; length > i2; i2++) {
            char c = cArr[i2];
            // The mask is chosen by position modulo seven, so the pattern repeats every seven
            // characters, and it is combined with the key before the XOR.
            switch (i2 % 7) {
                case 0:
                    mask = 179;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 192;
                    break;
                case 3:
                    mask = 43;
                    break;
                case 4:
                    mask = 153;
                    break;
                case 5:
                    mask = 144;
                    break;
                default:
                    mask = 182;
                    break;
            }
            cArr[i2] = (char) (c ^ (mask ^ i));
        }
        return new String(cArr).intern();
    }

    private static char[] toXorChars(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ 182);
        }
        return toCharArray;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        xmpWriter.beginDescription(LABELS[3], LABELS[2], " ");
        // The keywords entry is written only when the writer has keywords, while the version and
        // producer entries are always written.
        if (xmpWriter.getKeywords() != null) {
            xmpWriter.draw(LABELS[4] + ax.a(xmpWriter.getKeywords()) + LABELS[1]);
        }
        StringBuilder append = new StringBuilder().append(LABELS[5]);
        String[] strArr = LABELS;
        xmpWriter.draw(append.append(xmpWriter.getPdfVersion()).append(strArr[0]).toString());
        xmpWriter.draw(strArr[6] + ax.a(xmpWriter.getProducer()) + strArr[7]);
        // This closes the description opened at the start and must follow every draw for this
        // block.
        xmpWriter.endDescription();
    }
}
