package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.HtmlEscaper;

import java.net.URL;

public class XmpJob extends XmpCollection {
    private static final String[] markup;

        private String[] values;
    private int count = 0;

    // Decodes the markup strings from two packed, length-prefixed runs.
    static {
        String[] decoded = new String[11];
        int secondStart = -1;
        char length = '\u000e';
        int index = 0;
        int start = -1;
        int nextIndex;
        while (true) {
            start++;
            int end = length + start;
            String s = decode(103,
                    toChars(""
                    .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = s;
            if (end >= 150) {
                break;
            }
            length = ""
                    .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = 'Y';
        while (true) {
            secondStart++;
            int end = secondLength + secondStart;
            String s = decode(239,
                    toChars(""
                    .substring(secondStart, end)));
            int following = nextIndex + 1;
            decoded[nextIndex] = s;
            if (end >= 103) {
                break;
            }
            secondLength = ""
                    .charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        markup = decoded;
    }

    XmpJob() {
    }

    private static String decode(int key, char[] chars) {
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int slot = pos % 7;
            chars[pos] = (char) (ch ^ ((slot != 0
                    ? slot != 1 ? slot != 2 ? slot != 3 ? slot != 4 ? slot != 5 ? 8 : 48 : 26 : 133 : 165 : 105 : 72) ^ key));
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 8;
        }
        return chars;
    }

    private void ensureCapacity(int numItems) {
        if (values.length - count < numItems) {
            String[] newArray = new String[values.length * 2];
            System.arraycopy(values, 0, newArray, 0, values.length);
            values = newArray;
        }
    }

    private void writeEntries(XmpWriter w) {
        int flag = XmpDataType.getLoopFlag();
        for (int i = 0, index = 0; i < this.size(); i++) {
            w.draw(markup[9]);
            w.draw(new StringBuffer().append(markup[1]).append(HtmlEscaper.escape(values[index++])).append(markup[5]).toString());
            w.draw(new StringBuffer().append(markup[7]).append(HtmlEscaper.escape(values[index++])).append(markup[6]).toString());
            w.draw(new StringBuffer().append(markup[8]).append(HtmlEscaper.escape(values[index++])).append(markup[4]).toString());
            w.draw(markup[2]);
            w.draw(markup[0]);
            if (flag != 0) {
                break;
            }

        }
    }
/**
 * Adds a job metadata item to the internal array.
 * @param id An identifier.
 * @param name The name associated with the identfier.
 * @param url The url associated with the job.
 */
    public void add(String id, String name, URL url) {
        int flag = XmpDataType.getBranchFlag();
        if (this.values == null) {
            this.values = new String[3];
        }
        this.ensureCapacity(3);
        this.values[count++] = id;
        this.values[count++] = name;
        if (url != null) {
            this.values[count++] = url.toString();
            if (flag != 0) {
                return;
            }
        } else {
            this.values[count++] = "";
        }
    }
/**
 * Draws the job metdata to the XMP document.
 * @param w The XMP writer object to write the metadata to.
 */
    @Override
    public void draw(XmpWriter w) {
        if (values != null) {
            w.draw(markup[10]);
            this.writeEntries(w);
            w.draw(markup[3]);
        }
    }
/**
 * Gets the count of items included in the internal array of metadata.
 * @return An integer representing the count of items in the array.
 */
    @Override
    public int size() {
        return count / 3;
    }
}
